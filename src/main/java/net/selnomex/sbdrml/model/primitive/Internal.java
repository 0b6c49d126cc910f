/*
 * Marks a data primitive as internal. It takes its name, type and "name: type" symbol from Data,
 * and Jackson reads and writes it as InternalVal.
 */
package net.selnomex.sbdrml.model.primitive;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * Internal data primitive.
 *
 */
@JsonSerialize(as = InternalVal.class)
@JsonDeserialize(as = InternalVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface Internal extends Data<Internal> {
    @Override
    default PrimitiveKind kind() {
        return PrimitiveKind.INTERNAL;
    }
}
