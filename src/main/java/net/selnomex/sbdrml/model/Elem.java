/*
 * Holds a value and an attribute, each in its own MutableRef, under a numeric id that alone
 * decides equality and hashing, so an element keeps its identity while its contents change in
 * place. The noRefEq factories and copy take a fresh id from one static counter, while the JSON
 * constructor and copyUnsafe reuse an existing id. If setCounter moves the counter to or below an
 * id already in use, later factory calls can hand out that id again and make distinct elements
 * compare equal.
 */
package net.selnomex.sbdrml.model;

import static java.util.Objects.requireNonNull;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.UnaryOperator;

import net.selnomex.sbdrml.model.reference.MutableRef;

@JsonSerialize
@JsonDeserialize
public final class Elem<T, A> implements ElemView<T, A> {
    /**
     * Static, so every Elem of any type parameters draws from one sequence; getAndIncrement
     * returns the old value, so with the counter at 7 the new element gets id 7 and the counter
     * becomes 8.
     */
    private static final AtomicLong COUNTER = new AtomicLong();

    private final long id;

    private MutableRef<T> val;
    private MutableRef<A> attr;

    /**
     * Takes the id as given and leaves the counter untouched, so deserialized elements keep their
     * saved identity.
     */
    @JsonCreator
    public Elem(@JsonProperty("id") final long id, @JsonProperty("value") final MutableRef<T> val,
            @JsonProperty("attribute") final MutableRef<A> attr) {
        this.id = id;
        this.val = requireNonNull(val);
        this.attr = requireNonNull(attr);
    }

    public static <T, A> Elem<T, A> noRefEq(final T initial, final A attribute) {
        return new Elem<>(COUNTER.getAndIncrement(), new MutableRef<>(requireNonNull(initial)),
                new MutableRef<>(requireNonNull(attribute)));
    }

    public static <T, A> Elem<T, A> noRefEq(final MutableRef<T> initial, final MutableRef<A> attribute) {
        return new Elem<>(COUNTER.getAndIncrement(), requireNonNull(initial), requireNonNull(attribute));
    }

    /**
     * Unsafe, kopíruje referenci i vygenerované ID
     */
    public static <T, A> Elem<T, A> copyUnsafe(final ElemView<T, A> view) {
        // The copy shares the id, so it equals the original and has the same hash, yet it gets its
        // own refs, so calling set on one does not change what the other returns.
        return new Elem<>(view.id(), new MutableRef<>(view.value()), new MutableRef<>(view.attribute()));
    }

    public static <T, A> Elem<T, A> copy(final ElemView<T, A> view) {
        return new Elem<>(COUNTER.getAndIncrement(), new MutableRef<>(view.value()), new MutableRef<>(view.attribute()));
    }

    public static void setCounter(final long counter) {
        COUNTER.set(counter);
    }

    @Override
    @JsonProperty
    public long id() {
        return id;
    }

    @JsonProperty("value")
    public MutableRef<T> valueRef() {
        return val;
    }

    @JsonProperty("attribute")
    public MutableRef<A> attrRef() {
        return attr;
    }

    @Override
    public T value() {
        return val.value();
    }

    @Override
    public A attribute() {
        return attr.value();
    }

    /**
     * Změní hodnotu uvnitř
     */
    public Elem<T, A> set(final T newValue) {
        // Null is rejected before the ref changes; returning this lets calls chain, and the hash
        // stays put because it reads only the id.
        val.set(requireNonNull(newValue));
        return this;
    }

    /**
     * Změní hodnotu uvnitř na základě aktuální hodnoty
     */
    public Elem<T, A> update(final UnaryOperator<T> updater) {
        val.update(updater);
        return this;
    }

    public Elem<T, A> setAttr(final A attribute) {
        attr.set(requireNonNull(attribute));
        return this;
    }

    public Elem<T, A> updateAttr(final UnaryOperator<A> updater) {
        attr.update(updater);
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Elem<?, ?> elem = (Elem<?, ?>) o;
        return id == elem.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "@[" + id + "]:" + val + " where " + attr;
    }
}
