/*
 * Marks a data primitive as external. It takes its name, type and "name: type" symbol from Data,
 * and Jackson reads and writes it as ExternalVal.
 */
package net.selnomex.sbdrml.model.primitive;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * External data primitive.
 *
 */
@JsonSerialize(as = ExternalVal.class)
@JsonDeserialize(as = ExternalVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface External extends Data<External> {
    @Override
    default PrimitiveKind kind() {
        return PrimitiveKind.EXTERNAL;
    }
}
