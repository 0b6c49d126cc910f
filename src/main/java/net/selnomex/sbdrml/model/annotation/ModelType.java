/*
 * Meta-annotation that bundles an Immutables naming style with Jackson binding markers for model
 * types.
 */
package net.selnomex.sbdrml.model.annotation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * Generated immutable classes take the Val suffix, for example Text becomes TextVal.
 */
@Value.Style(
    typeImmutable = "*Val", typeImmutableEnclosing = "*Val", typeModifiable = "*Var"
)
@JsonSerialize
@JsonDeserialize
public @interface ModelType {
}
