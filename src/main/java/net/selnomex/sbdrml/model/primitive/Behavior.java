package net.selnomex.sbdrml.model.primitive;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * Behavior primitive.
 *
 */
@JsonSerialize(as = BehaviorVal.class)
@JsonDeserialize(as = BehaviorVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface Behavior extends Primitive {

    /**
     * Checks if the given primitive is a behavior.
     *
     * @param v primitive to check
     * @return true if the given object is a behavior, false otherwise.
     */
    static boolean isBehavior(Primitive v) {
        // Compares the reported kind, not the class, so any Primitive whose kind() is BEHAVIOR
        // counts.
        return v.kind() == PrimitiveKind.BEHAVIOR;
    }

    @Override
    @Value.Parameter
    String name();

    @Override
    default PrimitiveKind kind() {
        return PrimitiveKind.BEHAVIOR;
    }

    @Override
    default String symbol() {
        // Each run of tabs, newlines or carriage returns becomes one space, so "Move\n\tfast"
        // gives "Move fast". Plain spaces are left as they are.
        return name().replaceAll(NEW_LINE, " ");
    }
}
