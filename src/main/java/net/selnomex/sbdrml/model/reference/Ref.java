/*
 * Holds one value fixed at construction, with no setter and no null check. Jackson builds and
 * writes it through a single "value" property.
 */
package net.selnomex.sbdrml.model.reference;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Ref<V> implements Reference<V> {

    private final V v;

    @JsonCreator
    public Ref(@JsonProperty("value") final V v) {
        this.v = v;
    }

    @Override
    @JsonProperty
    public final V value() {
        return v;
    }

    @Override
    public final String toString() {
        return "Ref{" + v + "}";
    }
}
