package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.collect.ImmutableSet;
import com.google.common.graph.ImmutableNetwork;

import io.atlassian.fugue.Pair;

import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import net.selnomex.sbdrml.model.condition.ValueCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.reference.Ref;
import net.selnomex.sbdrml.model.relation.Relation;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Bdrml", generator = "Immutables")
@Immutable
public final class BdrmlVal
        extends Bdrml {
    private final ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network;
    private final ImmutableSet<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity;

    private BdrmlVal(ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network, Iterable<? extends Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity) {
        this.network = Objects.requireNonNull(network, "network");
        this.identity = ImmutableSet.copyOf(identity);
    }

    private BdrmlVal(BdrmlVal original, ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network, ImmutableSet<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity) {
        this.network = network;
        this.identity = identity;
    }

    /**
     * @return The value of the {@code network} attribute
     */
    @Override
    @JsonProperty("network")
    public ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network() {
        return network;
    }

    /**
     * @return The value of the {@code identity} attribute
     */
    @Override
    @JsonProperty("identity")
    public ImmutableSet<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity() {
        return identity;
    }

    /**
     * Copy current immutable object by setting a value for the {@link Bdrml#network() network} attribute.
     * A shallow reference equality check is used to detect whether an update is needed.
     *
     * @param value A new value for network
     * @return A modified copy of the {@code this} object
     */
    public final BdrmlVal withNetwork(ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> value) {
        if (this.network == value) {
            return this;
        }
        ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> newValue = Objects.requireNonNull(value, "network");
        return new BdrmlVal(this, newValue, this.identity);
    }

    /**
     * Copy current immutable object with elements that replace content of {@link Bdrml#identity() identity}.
     *
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    @SafeVarargs

    public final BdrmlVal withIdentity(Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>... elements) {
        ImmutableSet<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> newValue = ImmutableSet.copyOf(elements);
        return new BdrmlVal(this, this.network, newValue);
    }

    /**
     * Copy current immutable object with elements that replace content of {@link Bdrml#identity() identity}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param elements An iterable of identity elements to set
     * @return A modified copy of {@code this} object
     */
    public final BdrmlVal withIdentity(Iterable<? extends Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> elements) {
        if (this.identity == elements) {
            return this;
        }
        ImmutableSet<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> newValue = ImmutableSet.copyOf(elements);
        return new BdrmlVal(this, this.network, newValue);
    }

    /**
     * This instance is equal to all instances of {@code BdrmlVal} that have an equal {@code identity} attribute.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof BdrmlVal
                && equalTo((BdrmlVal) another);
    }

    private boolean equalTo(BdrmlVal another) {
        return identity.equals(another.identity);
    }

    /**
     * Computes a hash code from the {@code identity} attribute.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + identity.hashCode();
        return h;
    }

    /**
     * Construct a new immutable {@code BdrmlVal} instance.
     *
     * @param network  The value for the {@code network} attribute
     * @param identity The value for the {@code identity} attribute
     * @return An immutable BdrmlVal instance
     */
    public static BdrmlVal of(ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network, Set<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity) {
        return of(network, (Iterable<? extends Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>>) identity);
    }

    /**
     * Construct a new immutable {@code BdrmlVal} instance.
     *
     * @param network  The value for the {@code network} attribute
     * @param identity The value for the {@code identity} attribute
     * @return An immutable BdrmlVal instance
     */
    public static BdrmlVal of(ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network, Iterable<? extends Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity) {
        return new BdrmlVal(network, identity);
    }

    /**
     * Creates an immutable copy of a {@link Bdrml} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable Bdrml instance
     */
    public static BdrmlVal copyOf(Bdrml instance) {
        if (instance instanceof BdrmlVal) {
            return (BdrmlVal) instance;
        }
        return BdrmlVal.of(instance.network(), instance.identity());
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "Bdrml", generator = "Immutables")
    static final class Json
            extends Bdrml {
        @Nullable
        ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network;
        @Nullable
        Set<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity = ImmutableSet.of();

        @JsonProperty("network")
        public void setNetwork(ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network) {
            this.network = network;
        }

        @JsonProperty("identity")
        public void setIdentity(Set<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity) {
            this.identity = identity;
        }

        @Override
        public ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static BdrmlVal fromJson(Json json) {
        BdrmlVal instance = BdrmlVal.of(json.network, json.identity);
        return instance;
    }
}
