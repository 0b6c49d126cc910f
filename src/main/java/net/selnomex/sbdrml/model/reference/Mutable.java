package net.selnomex.sbdrml.model.reference;

import java.util.function.UnaryOperator;

/**
 * A reference whose value can be replaced after construction.
 */
public interface Mutable<T> extends Reference<T> {

    /**
     * Set the value.
     *
     * @param value value to set
     */
    void set(T value);

    /**
     * Update the reference with the given function.
     *
     * @param f function to update the value
     */
    default void update(UnaryOperator<T> f) {
        set(f.apply(value()));
    }
}
