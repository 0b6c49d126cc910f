/*
 * Meta-annotation that bundles an Immutables style with Jackson binding markers.
 */
package net.selnomex.sbdrml.model.annotation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * Generated immutable classes take the Repr suffix.
 */
@Value.Style(
    typeImmutable = "*Repr"
)
@JsonSerialize
@JsonDeserialize
public @interface ReprType {
}
