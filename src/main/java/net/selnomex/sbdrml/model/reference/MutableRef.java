/*
 * Holds one value that can be read and replaced in place, with no null check. Jackson builds and
 * writes it through a single "value" property, and Mutable's update replaces the value through
 * set.
 */
package net.selnomex.sbdrml.model.reference;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MutableRef<V> implements Mutable<V> {

    private V v;

    @JsonCreator
    public MutableRef(@JsonProperty("value") final V v) {
        this.v = v;
    }

    @Override
    @JsonProperty
    public final V value() {
        return v;
    }

    @Override
    public final void set(final V value) {
        v = value;
    }

    @Override
    public final String toString() {
        return "MutableRef{" + v + "}";
    }
}
