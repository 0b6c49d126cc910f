package net.selnomex.sbdrml.model.reference;

/**
 * Reference to type T to allow working with generics in classes implementing reference.
 *
 * @param <T> Type of value in the reference
 */
public interface Reference<T> {

    /**
     * Get the value of the reference.
     *
     * @return value of type T
     */
    T value();

}
