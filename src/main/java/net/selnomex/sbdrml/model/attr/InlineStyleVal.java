package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Doubles;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link InlineStyle}.
 */
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@Generated(from = "InlineStyle", generator = "Immutables")
public final class InlineStyleVal implements InlineStyle {
    private final double fontSizePx;
    private final String fontColour;
    private final double strokeWidthPx;
    private final String strokeColour;
    private final String background;

    private InlineStyleVal(
            double fontSizePx,
            String fontColour,
            double strokeWidthPx,
            String strokeColour,
            String background) {
        this.fontSizePx = fontSizePx;
        this.fontColour = Objects.requireNonNull(fontColour, "fontColour");
        this.strokeWidthPx = strokeWidthPx;
        this.strokeColour = Objects.requireNonNull(strokeColour, "strokeColour");
        this.background = Objects.requireNonNull(background, "background");
    }

    private InlineStyleVal(
            InlineStyleVal original,
            double fontSizePx,
            String fontColour,
            double strokeWidthPx,
            String strokeColour,
            String background) {
        this.fontSizePx = fontSizePx;
        this.fontColour = fontColour;
        this.strokeWidthPx = strokeWidthPx;
        this.strokeColour = strokeColour;
        this.background = background;
    }

    /**
     * @return The value of the {@code fontSizePx} attribute
     */
    @JsonProperty("fontSizePx")
    @Override
    public double fontSizePx() {
        return fontSizePx;
    }

    /**
     * @return The value of the {@code fontColour} attribute
     */
    @JsonProperty("fontColour")
    @Override
    public String fontColour() {
        return fontColour;
    }

    /**
     * @return The value of the {@code strokeWidthPx} attribute
     */
    @JsonProperty("strokeWidthPx")
    @Override
    public double strokeWidthPx() {
        return strokeWidthPx;
    }

    /**
     * @return The value of the {@code strokeColour} attribute
     */
    @JsonProperty("strokeColour")
    @Override
    public String strokeColour() {
        return strokeColour;
    }

    /**
     * @return The value of the {@code background} attribute
     */
    @JsonProperty("background")
    @Override
    public String background() {
        return background;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InlineStyle#fontSizePx() fontSizePx} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for fontSizePx
     * @return A modified copy of the {@code this} object
     */
    public final InlineStyleVal withFontSizePx(double value) {
        if (Double.doubleToLongBits(this.fontSizePx) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new InlineStyleVal(
                this,
                value,
                this.fontColour,
                this.strokeWidthPx,
                this.strokeColour,
                this.background);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InlineStyle#fontColour() fontColour} attribute.
     * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for fontColour
     * @return A modified copy of the {@code this} object
     */
    public final InlineStyleVal withFontColour(String value) {
        String newValue = Objects.requireNonNull(value, "fontColour");
        if (this.fontColour.equals(newValue)) {
            return this;
        }
        return new InlineStyleVal(
                this,
                this.fontSizePx,
                newValue,
                this.strokeWidthPx,
                this.strokeColour,
                this.background);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InlineStyle#strokeWidthPx() strokeWidthPx} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for strokeWidthPx
     * @return A modified copy of the {@code this} object
     */
    public final InlineStyleVal withStrokeWidthPx(double value) {
        if (Double.doubleToLongBits(this.strokeWidthPx) == Double.doubleToLongBits(value)) {
            return this;
        }
        return new InlineStyleVal(
                this,
                this.fontSizePx,
                this.fontColour,
                value,
                this.strokeColour,
                this.background);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InlineStyle#strokeColour() strokeColour} attribute.
     * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for strokeColour
     * @return A modified copy of the {@code this} object
     */
    public final InlineStyleVal withStrokeColour(String value) {
        String newValue = Objects.requireNonNull(value, "strokeColour");
        if (this.strokeColour.equals(newValue)) {
            return this;
        }
        return new InlineStyleVal(
                this,
                this.fontSizePx,
                this.fontColour,
                this.strokeWidthPx,
                newValue,
                this.background);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link InlineStyle#background() background} attribute.
     * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for background
     * @return A modified copy of the {@code this} object
     */
    public final InlineStyleVal withBackground(String value) {
        String newValue = Objects.requireNonNull(value, "background");
        if (this.background.equals(newValue)) {
            return this;
        }
        return new InlineStyleVal(
                this,
                this.fontSizePx,
                this.fontColour,
                this.strokeWidthPx,
                this.strokeColour,
                newValue);
    }

    /**
     * This instance is equal to all instances of {@code InlineStyleVal} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof InlineStyleVal
                && equalTo((InlineStyleVal) another);
    }

    private boolean equalTo(InlineStyleVal another) {
        return Double.doubleToLongBits(fontSizePx) == Double.doubleToLongBits(another.fontSizePx)
                && fontColour.equals(another.fontColour)
                && Double.doubleToLongBits(strokeWidthPx) == Double.doubleToLongBits(another.strokeWidthPx)
                && strokeColour.equals(another.strokeColour)
                && background.equals(another.background);
    }

    /**
     * Computes a hash code from attributes: {@link InlineStyle#fontSizePx() fontSizePx}, {@link InlineStyle#fontColour() fontColour}, {@link InlineStyle#strokeWidthPx() strokeWidthPx}, {@link InlineStyle#strokeColour() strokeColour}, {@link InlineStyle#background() background}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Doubles.hashCode(fontSizePx);
        h += (h << 5) + fontColour.hashCode();
        h += (h << 5) + Doubles.hashCode(strokeWidthPx);
        h += (h << 5) + strokeColour.hashCode();
        h += (h << 5) + background.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code InlineStyle} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("InlineStyle")
                .omitNullValues()
                .add("fontSizePx", fontSizePx)
                .add("fontColour", fontColour)
                .add("strokeWidthPx", strokeWidthPx)
                .add("strokeColour", strokeColour)
                .add("background", background)
                .toString();
    }

    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "InlineStyle", generator = "Immutables")
    static final class Json implements InlineStyle {
        double fontSizePx;
        boolean fontSizePxIsSet;
        @Nullable
        String fontColour;
        double strokeWidthPx;
        boolean strokeWidthPxIsSet;
        @Nullable
        String strokeColour;
        @Nullable
        String background;

        Json() {
        }

        @JsonProperty("fontSizePx")
        public void setFontSizePx(double fontSizePx) {
            this.fontSizePx = fontSizePx;
            this.fontSizePxIsSet = true;
        }

        @JsonProperty("fontColour")
        public void setFontColour(String fontColour) {
            this.fontColour = fontColour;
        }

        @JsonProperty("strokeWidthPx")
        public void setStrokeWidthPx(double strokeWidthPx) {
            this.strokeWidthPx = strokeWidthPx;
            this.strokeWidthPxIsSet = true;
        }

        @JsonProperty("strokeColour")
        public void setStrokeColour(String strokeColour) {
            this.strokeColour = strokeColour;
        }

        @JsonProperty("background")
        public void setBackground(String background) {
            this.background = background;
        }

        @Override
        public double fontSizePx() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String fontColour() {
            throw new UnsupportedOperationException();
        }

        @Override
        public double strokeWidthPx() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String strokeColour() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String background() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InlineStyleVal fromJson(Json json) {
        InlineStyleVal.Builder builder = InlineStyleVal.builder();
        if (json.fontSizePxIsSet) {
            builder.fontSizePx(json.fontSizePx);
        }
        if (json.fontColour != null) {
            builder.fontColour(json.fontColour);
        }
        if (json.strokeWidthPxIsSet) {
            builder.strokeWidthPx(json.strokeWidthPx);
        }
        if (json.strokeColour != null) {
            builder.strokeColour(json.strokeColour);
        }
        if (json.background != null) {
            builder.background(json.background);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code InlineStyle} instance.
     *
     * @param fontSizePx The value for the {@code fontSizePx} attribute
     * @param fontColour The value for the {@code fontColour} attribute
     * @param strokeWidthPx The value for the {@code strokeWidthPx} attribute
     * @param strokeColour The value for the {@code strokeColour} attribute
     * @param background The value for the {@code background} attribute
     * @return An immutable InlineStyle instance
     */
    public static InlineStyleVal of(
            double fontSizePx,
            String fontColour,
            double strokeWidthPx,
            String strokeColour,
            String background) {
        return new InlineStyleVal(fontSizePx, fontColour, strokeWidthPx, strokeColour, background);
    }

    /**
     * Creates an immutable copy of a {@link InlineStyle} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable InlineStyle instance
     */
    public static InlineStyleVal copyOf(InlineStyle instance) {
        if (instance instanceof InlineStyleVal) {
            return (InlineStyleVal) instance;
        }
        return InlineStyleVal.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InlineStyleVal InlineStyleVal}.
     *
     * @return A new InlineStyleVal builder
     */
    public static InlineStyleVal.Builder builder() {
        return new InlineStyleVal.Builder();
    }

    /**
     * Builds instances of type {@link InlineStyleVal InlineStyleVal}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     *
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "InlineStyle", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_FONT_SIZE_PX = 0x1L;
        private static final long INIT_BIT_FONT_COLOUR = 0x2L;
        private static final long INIT_BIT_STROKE_WIDTH_PX = 0x4L;
        private static final long INIT_BIT_STROKE_COLOUR = 0x8L;
        private static final long INIT_BIT_BACKGROUND = 0x10L;
        private long initBits = 0x1f;

        private double fontSizePx;
        private @Nullable String fontColour;
        private double strokeWidthPx;
        private @Nullable String strokeColour;
        private @Nullable String background;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code InlineStyleVar} instance.
         * Only attributes that are set in the given instance replace those in this builder.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(InlineStyleVar instance) {
            Objects.requireNonNull(instance, "instance");
            if (instance.fontSizePxIsSet()) {
                fontSizePx(instance.fontSizePx());
            }
            if (instance.fontColourIsSet()) {
                fontColour(instance.fontColour());
            }
            if (instance.strokeWidthPxIsSet()) {
                strokeWidthPx(instance.strokeWidthPx());
            }
            if (instance.strokeColourIsSet()) {
                strokeColour(instance.strokeColour());
            }
            if (instance.backgroundIsSet()) {
                background(instance.background());
            }
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code InlineStyle} instance.
         * Regular attribute values will be replaced with those from the given instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(InlineStyle instance) {
            Objects.requireNonNull(instance, "instance");
            if (instance instanceof InlineStyleVar) {
                return from((InlineStyleVar) instance);
            }
            fontSizePx(instance.fontSizePx());
            fontColour(instance.fontColour());
            strokeWidthPx(instance.strokeWidthPx());
            strokeColour(instance.strokeColour());
            background(instance.background());
            return this;
        }

        /**
         * Initializes the value for the {@link InlineStyle#fontSizePx() fontSizePx} attribute.
         *
         * @param fontSizePx The value for fontSizePx
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("fontSizePx")
        @CanIgnoreReturnValue
        public final Builder fontSizePx(double fontSizePx) {
            this.fontSizePx = fontSizePx;
            initBits &= ~INIT_BIT_FONT_SIZE_PX;
            return this;
        }

        /**
         * Initializes the value for the {@link InlineStyle#fontColour() fontColour} attribute.
         *
         * @param fontColour The value for fontColour
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("fontColour")
        @CanIgnoreReturnValue
        public final Builder fontColour(String fontColour) {
            this.fontColour = Objects.requireNonNull(fontColour, "fontColour");
            initBits &= ~INIT_BIT_FONT_COLOUR;
            return this;
        }

        /**
         * Initializes the value for the {@link InlineStyle#strokeWidthPx() strokeWidthPx} attribute.
         *
         * @param strokeWidthPx The value for strokeWidthPx
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("strokeWidthPx")
        @CanIgnoreReturnValue
        public final Builder strokeWidthPx(double strokeWidthPx) {
            this.strokeWidthPx = strokeWidthPx;
            initBits &= ~INIT_BIT_STROKE_WIDTH_PX;
            return this;
        }

        /**
         * Initializes the value for the {@link InlineStyle#strokeColour() strokeColour} attribute.
         *
         * @param strokeColour The value for strokeColour
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("strokeColour")
        @CanIgnoreReturnValue
        public final Builder strokeColour(String strokeColour) {
            this.strokeColour = Objects.requireNonNull(strokeColour, "strokeColour");
            initBits &= ~INIT_BIT_STROKE_COLOUR;
            return this;
        }

        /**
         * Initializes the value for the {@link InlineStyle#background() background} attribute.
         *
         * @param background The value for background
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("background")
        @CanIgnoreReturnValue
        public final Builder background(String background) {
            this.background = Objects.requireNonNull(background, "background");
            initBits &= ~INIT_BIT_BACKGROUND;
            return this;
        }

        /**
         * Builds a new {@link InlineStyleVal InlineStyleVal}.
         *
         * @return An immutable instance of InlineStyle
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public InlineStyleVal build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new InlineStyleVal(
                    null,
                    fontSizePx,
                    fontColour,
                    strokeWidthPx,
                    strokeColour,
                    background);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_FONT_SIZE_PX) != 0) {
                attributes.add("fontSizePx");
            }
            if ((initBits & INIT_BIT_FONT_COLOUR) != 0) {
                attributes.add("fontColour");
            }
            if ((initBits & INIT_BIT_STROKE_WIDTH_PX) != 0) {
                attributes.add("strokeWidthPx");
            }
            if ((initBits & INIT_BIT_STROKE_COLOUR) != 0) {
                attributes.add("strokeColour");
            }
            if ((initBits & INIT_BIT_BACKGROUND) != 0) {
                attributes.add("background");
            }
            return "Cannot build InlineStyle, some of required attributes are not set " + attributes;
        }
    }
}
