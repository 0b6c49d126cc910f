package net.selnomex.sbdrml.model.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import net.selnomex.sbdrml.model.attr.NodeAttr;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Always", generator = "Immutables")
@Immutable
public final class AlwaysVal implements Always {
    private final boolean or;
    @Nullable
    private final NodeAttr attribute;

    private AlwaysVal(boolean or) {
        this.or = or;
        attribute = null;
    }

    private AlwaysVal(boolean or, @Nullable NodeAttr attribute) {
        this.or = or;
        this.attribute = attribute;
    }

    @Override
    @JsonProperty("or")
    public boolean or() {
        return or;
    }

    @Override
    @JsonProperty("attribute")
    public Optional<NodeAttr> attribute() {
        return Optional.ofNullable(attribute);
    }

    public final AlwaysVal withOr(boolean value) {
        if (or == value) {
            return this;
        }
        return new AlwaysVal(value, attribute);
    }

    public final AlwaysVal withAttribute(NodeAttr value) {
        NodeAttr newValue = Objects.requireNonNull(value, "attribute");
        if (attribute == newValue) {
            return this;
        }
        return new AlwaysVal(or, newValue);
    }

    public final AlwaysVal withAttribute(Optional<? extends NodeAttr> optional) {
        NodeAttr value = optional.orElse(null);
        if (attribute == value) {
            return this;
        }
        return new AlwaysVal(or, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof AlwaysVal && equalTo((AlwaysVal) another);
    }

    private boolean equalTo(AlwaysVal another) {
        return or == another.or && Objects.equals(attribute, another.attribute);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Booleans.hashCode(or);
        h += (h << 5) + Objects.hashCode(attribute);
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("Always").omitNullValues().add("or", or).add("attribute", attribute)
                .toString();
    }

    @Deprecated
    @JsonDeserialize
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "Always", generator = "Immutables")
    static final class Json implements Always {
        boolean or;
        boolean orIsSet;
        @Nullable
        Optional<NodeAttr> attribute = Optional.empty();

        @JsonProperty("or")
        public void setOr(boolean or) {
            this.or = or;
            orIsSet = true;
        }

        @JsonProperty("attribute")
        public void setAttribute(Optional<NodeAttr> attribute) {
            this.attribute = attribute;
        }

        @Override
        public boolean or() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<NodeAttr> attribute() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static AlwaysVal fromJson(Json json) {
        AlwaysVal instance = of(json.or);
        if (json.attribute != null) {
            instance = instance.withAttribute(json.attribute);
        }
        return instance;
    }

    public static AlwaysVal of(boolean or) {
        return new AlwaysVal(or);
    }

    public static AlwaysVal copyOf(Always instance) {
        if (instance instanceof AlwaysVal) {
            return (AlwaysVal) instance;
        }
        return of(instance.or()).withAttribute(instance.attribute());
    }
}
