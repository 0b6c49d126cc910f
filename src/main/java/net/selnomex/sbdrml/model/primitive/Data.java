package net.selnomex.sbdrml.model.primitive;

import org.immutables.value.Value;

/**
 * Common base for Internal and External. The name and the type are the two arguments of the
 * generated of() factory, in that order.
 */
public interface Data<S extends Data<S>> extends Primitive {

    /**
     * Checks if the given primitive is a data.
     *
     * @param v primitive to check
     * @return true if the given object is a data, false otherwise.
     */
    static boolean isData(Primitive v) {
        // Any kind other than BEHAVIOR counts as data.
        return v.kind() == PrimitiveKind.INTERNAL || v.kind() == PrimitiveKind.EXTERNAL;
    }

    @Override
    @Value.Parameter
    String name();

    @Value.Parameter
    String type();

    @Override
    default String symbol() {
        // Line breaks are removed from the name only, so name "speed\nlimit" with type "int" gives
        // "speed limit: int".
        return name().replaceAll(NEW_LINE, " ") + ": " + type();
    }
}
