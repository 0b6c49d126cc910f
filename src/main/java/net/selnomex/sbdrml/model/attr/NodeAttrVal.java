package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "NodeAttr", generator = "Immutables")
@Immutable
public final class NodeAttrVal implements NodeAttr {
    private final Coordinate2D location;
    private final Dimension2D size;
    private final transient Dimension2D dimension;
    @Nullable
    private final InlineStyle style;

    private NodeAttrVal(Coordinate2D location, Dimension2D size) {
        this.location = Objects.requireNonNull(location, "location");
        this.size = Objects.requireNonNull(size, "size");
        style = null;
        dimension = Objects.requireNonNull(NodeAttr.super.dimension(), "dimension");
    }

    private NodeAttrVal(Coordinate2D location, Dimension2D size, @Nullable InlineStyle style) {
        this.location = location;
        this.size = size;
        this.style = style;
        dimension = Objects.requireNonNull(NodeAttr.super.dimension(), "dimension");
    }

    @Override
    @JsonProperty("location")
    public Coordinate2D location() {
        return location;
    }

    @Override
    @JsonProperty("size")
    public Dimension2D size() {
        return size;
    }

    @Override
    @JsonProperty("dimension")
    @JsonIgnore
    public Dimension2D dimension() {
        return dimension;
    }

    @Override
    @JsonProperty("style")
    public Optional<InlineStyle> style() {
        return Optional.ofNullable(style);
    }

    public final NodeAttrVal withLocation(Coordinate2D value) {
        if (location == value) {
            return this;
        }
        Coordinate2D newValue = Objects.requireNonNull(value, "location");
        return new NodeAttrVal(newValue, size, style);
    }

    public final NodeAttrVal withSize(Dimension2D value) {
        if (size == value) {
            return this;
        }
        Dimension2D newValue = Objects.requireNonNull(value, "size");
        return new NodeAttrVal(location, newValue, style);
    }

    public final NodeAttrVal withStyle(InlineStyle value) {
        InlineStyle newValue = Objects.requireNonNull(value, "style");
        if (style == newValue) {
            return this;
        }
        return new NodeAttrVal(location, size, newValue);
    }

    public final NodeAttrVal withStyle(Optional<? extends InlineStyle> optional) {
        InlineStyle value = optional.orElse(null);
        if (style == value) {
            return this;
        }
        return new NodeAttrVal(location, size, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof NodeAttrVal && equalTo((NodeAttrVal) another);
    }

    private boolean equalTo(NodeAttrVal another) {
        return location.equals(another.location) && size.equals(another.size) && dimension.equals(another.dimension)
                && Objects.equals(style, another.style);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + location.hashCode();
        h += (h << 5) + size.hashCode();
        h += (h << 5) + dimension.hashCode();
        h += (h << 5) + Objects.hashCode(style);
        return h;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("NodeAttr").omitNullValues().add("location", location).add("size", size)
                .add("dimension", dimension).add("style", style).toString();
    }

    @Deprecated
    @JsonDeserialize
    @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "NodeAttr", generator = "Immutables")
    static final class Json implements NodeAttr {
        @Nullable
        Coordinate2D location;
        @Nullable
        Dimension2D size;
        @Nullable
        Optional<InlineStyle> style = Optional.empty();

        @JsonProperty("location")
        public void setLocation(Coordinate2D location) {
            this.location = location;
        }

        @JsonProperty("size")
        public void setSize(Dimension2D size) {
            this.size = size;
        }

        @JsonProperty("style")
        public void setStyle(Optional<InlineStyle> style) {
            this.style = style;
        }

        @Override
        public Coordinate2D location() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Dimension2D size() {
            throw new UnsupportedOperationException();
        }

        @Override
        @JsonIgnore
        public Dimension2D dimension() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<InlineStyle> style() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static NodeAttrVal fromJson(Json json) {
        Builder builder = builder();
        if (json.location != null) {
            builder.location(json.location);
        }
        if (json.size != null) {
            builder.size(json.size);
        }
        if (json.style != null) {
            builder.style(json.style);
        }
        return builder.build();
    }

    public static NodeAttrVal of(Coordinate2D location, Dimension2D size) {
        return new NodeAttrVal(location, size);
    }

    public static NodeAttrVal copyOf(NodeAttr instance) {
        if (instance instanceof NodeAttrVal) {
            return (NodeAttrVal) instance;
        }
        return builder().from(instance).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Generated(from = "NodeAttr", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_LOCATION = 1L;
        private static final long INIT_BIT_SIZE = 2L;
        private long initBits = 3L;
        @Nullable
        private Coordinate2D location;
        @Nullable
        private Dimension2D size;
        @Nullable
        private InlineStyle style;

        private Builder() {}

        @CanIgnoreReturnValue
        public final Builder from(Attr instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder from(NodeAttr instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        private void from(Object object) {
            if (object instanceof Attr) {
                Attr instance = (Attr) object;
                Optional<InlineStyle> styleOptional = instance.style();
                if (styleOptional.isPresent()) {
                    style(styleOptional);
                }
            }
            if (object instanceof NodeAttr) {
                NodeAttr instance = (NodeAttr) object;
                size(instance.size());
                location(instance.location());
            }
        }

        @JsonProperty("location")
        @CanIgnoreReturnValue
        public final Builder location(Coordinate2D location) {
            this.location = Objects.requireNonNull(location, "location");
            initBits &= ~1L;
            return this;
        }

        @JsonProperty("size")
        @CanIgnoreReturnValue
        public final Builder size(Dimension2D size) {
            this.size = Objects.requireNonNull(size, "size");
            initBits &= ~2L;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder style(InlineStyle style) {
            this.style = Objects.requireNonNull(style, "style");
            return this;
        }

        @JsonProperty("style")
        @CanIgnoreReturnValue
        public final Builder style(Optional<? extends InlineStyle> style) {
            this.style = style.orElse(null);
            return this;
        }

        public NodeAttrVal build() {
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new NodeAttrVal(location, size, style);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("location");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("size");
            }
            return "Cannot build NodeAttr, some of required attributes are not set " + attributes;
        }
    }
}
