package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Doubles;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Modifiable implementation of {@link InlineStyle}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "InlineStyle", generator = "Modifiables")
@NotThreadSafe
public final class InlineStyleVar implements InlineStyle {
    private static final long INIT_BIT_FONT_SIZE_PX = 0x1L;
    private static final long INIT_BIT_FONT_COLOUR = 0x2L;
    private static final long INIT_BIT_STROKE_WIDTH_PX = 0x4L;
    private static final long INIT_BIT_STROKE_COLOUR = 0x8L;
    private static final long INIT_BIT_BACKGROUND = 0x10L;
    private long initBits = 0x1f;

    private double fontSizePx;
    private String fontColour;
    private double strokeWidthPx;
    private String strokeColour;
    private String background;

    private InlineStyleVar() {}

    /**
     * Construct a modifiable InlineStyle with all attributes set.
     *
     * @return A new InlineStyleVar instance
     */
    public static InlineStyleVar create(
            double fontSizePx,
            String fontColour,
            double strokeWidthPx,
            String strokeColour,
            String background) {
        return new InlineStyleVar()
                .setFontSizePx(fontSizePx)
                .setFontColour(fontColour)
                .setStrokeWidthPx(strokeWidthPx)
                .setStrokeColour(strokeColour)
                .setBackground(background);
    }

    /**
     * Construct an empty modifiable InlineStyle with no attributes set.
     *
     * @return A new InlineStyleVar instance
     */
    public static InlineStyleVar create() {
        return new InlineStyleVar();
    }

    /**
     * @return The value of the {@code fontSizePx} attribute
     */
    @JsonProperty("fontSizePx")
    @Override
    public final double fontSizePx() {
        if (!fontSizePxIsSet()) {
            checkRequiredAttributes();
        }
        return fontSizePx;
    }

    /**
     * @return The value of the {@code fontColour} attribute
     */
    @JsonProperty("fontColour")
    @Override
    public final String fontColour() {
        if (!fontColourIsSet()) {
            checkRequiredAttributes();
        }
        return fontColour;
    }

    /**
     * @return The value of the {@code strokeWidthPx} attribute
     */
    @JsonProperty("strokeWidthPx")
    @Override
    public final double strokeWidthPx() {
        if (!strokeWidthPxIsSet()) {
            checkRequiredAttributes();
        }
        return strokeWidthPx;
    }

    /**
     * @return The value of the {@code strokeColour} attribute
     */
    @JsonProperty("strokeColour")
    @Override
    public final String strokeColour() {
        if (!strokeColourIsSet()) {
            checkRequiredAttributes();
        }
        return strokeColour;
    }

    /**
     * @return The value of the {@code background} attribute
     */
    @JsonProperty("background")
    @Override
    public final String background() {
        if (!backgroundIsSet()) {
            checkRequiredAttributes();
        }
        return background;
    }

    /**
     * Clears all attributes. Brings the modifiable object to initial empty state.
     * <p>
     * Use {@link #from(InlineStyle)} to set multiple attributes at once.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar clear() {
        initBits = 0x1f;
        fontSizePx = 0;
        fontColour = null;
        strokeWidthPx = 0;
        strokeColour = null;
        background = null;
        return this;
    }

    /**
     * Set the values of the specified attributes, as they appear in
     * the {@link InlineStyle InlineStyle}
     * instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    public InlineStyleVar from(InlineStyle instance) {
        Objects.requireNonNull(instance, "instance");
        if (instance instanceof InlineStyleVar) {
            from((InlineStyleVar) instance);
            return this;
        }
        setFontSizePx(instance.fontSizePx());
        setFontColour(instance.fontColour());
        setStrokeWidthPx(instance.strokeWidthPx());
        setStrokeColour(instance.strokeColour());
        setBackground(instance.background());
        return this;
    }

    /**
     * Set the values of the specified attributes, as they appear in
     * the {@link InlineStyleVar InlineStyleVar}
     * instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    public InlineStyleVar from(InlineStyleVar instance) {
        Objects.requireNonNull(instance, "instance");
        if (instance.fontSizePxIsSet()) {
            setFontSizePx(instance.fontSizePx());
        }
        if (instance.fontColourIsSet()) {
            setFontColour(instance.fontColour());
        }
        if (instance.strokeWidthPxIsSet()) {
            setStrokeWidthPx(instance.strokeWidthPx());
        }
        if (instance.strokeColourIsSet()) {
            setStrokeColour(instance.strokeColour());
        }
        if (instance.backgroundIsSet()) {
            setBackground(instance.background());
        }
        return this;
    }

    /**
     * Assigns the value to the {@link InlineStyle#fontSizePx() fontSizePx} attribute.
     *
     * @param fontSizePx The value for fontSizePx
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar setFontSizePx(double fontSizePx) {
        this.fontSizePx = fontSizePx;
        initBits &= ~INIT_BIT_FONT_SIZE_PX;
        return this;
    }

    /**
     * Assigns the value to the {@link InlineStyle#fontColour() fontColour} attribute.
     *
     * @param fontColour The value for fontColour
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar setFontColour(String fontColour) {
        this.fontColour = Objects.requireNonNull(fontColour, "fontColour");
        initBits &= ~INIT_BIT_FONT_COLOUR;
        return this;
    }

    /**
     * Assigns the value to the {@link InlineStyle#strokeWidthPx() strokeWidthPx} attribute.
     *
     * @param strokeWidthPx The value for strokeWidthPx
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar setStrokeWidthPx(double strokeWidthPx) {
        this.strokeWidthPx = strokeWidthPx;
        initBits &= ~INIT_BIT_STROKE_WIDTH_PX;
        return this;
    }

    /**
     * Assigns the value to the {@link InlineStyle#strokeColour() strokeColour} attribute.
     *
     * @param strokeColour The value for strokeColour
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar setStrokeColour(String strokeColour) {
        this.strokeColour = Objects.requireNonNull(strokeColour, "strokeColour");
        initBits &= ~INIT_BIT_STROKE_COLOUR;
        return this;
    }

    /**
     * Assigns the value to the {@link InlineStyle#background() background} attribute.
     *
     * @param background The value for background
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public InlineStyleVar setBackground(String background) {
        this.background = Objects.requireNonNull(background, "background");
        initBits &= ~INIT_BIT_BACKGROUND;
        return this;
    }

    /**
     * Checks if the specified attribute is set.
     *
     * @return {@code true} if the attribute is set
     */
    public final boolean fontSizePxIsSet() {
        return (initBits & INIT_BIT_FONT_SIZE_PX) == 0;
    }

    /**
     * Checks if the specified attribute is set.
     *
     * @return {@code true} if the attribute is set
     */
    public final boolean fontColourIsSet() {
        return (initBits & INIT_BIT_FONT_COLOUR) == 0;
    }

    /**
     * Checks if the specified attribute is set.
     *
     * @return {@code true} if the attribute is set
     */
    public final boolean strokeWidthPxIsSet() {
        return (initBits & INIT_BIT_STROKE_WIDTH_PX) == 0;
    }

    /**
     * Checks if the specified attribute is set.
     *
     * @return {@code true} if the attribute is set
     */
    public final boolean strokeColourIsSet() {
        return (initBits & INIT_BIT_STROKE_COLOUR) == 0;
    }

    /**
     * Checks if the specified attribute is set.
     *
     * @return {@code true} if the attribute is set
     */
    public final boolean backgroundIsSet() {
        return (initBits & INIT_BIT_BACKGROUND) == 0;
    }

    /**
     * Resets the specified attribute to be absent.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final InlineStyleVar unsetFontSizePx() {
        initBits |= INIT_BIT_FONT_SIZE_PX;
        fontSizePx = 0;
        return this;
    }

    /**
     * Resets the specified attribute to be absent.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final InlineStyleVar unsetFontColour() {
        initBits |= INIT_BIT_FONT_COLOUR;
        fontColour = null;
        return this;
    }

    /**
     * Resets the specified attribute to be absent.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final InlineStyleVar unsetStrokeWidthPx() {
        initBits |= INIT_BIT_STROKE_WIDTH_PX;
        strokeWidthPx = 0;
        return this;
    }

    /**
     * Resets the specified attribute to be absent.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final InlineStyleVar unsetStrokeColour() {
        initBits |= INIT_BIT_STROKE_COLOUR;
        strokeColour = null;
        return this;
    }

    /**
     * Resets the specified attribute to be absent.
     *
     * @return {@code this} modifiable instance for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final InlineStyleVar unsetBackground() {
        initBits |= INIT_BIT_BACKGROUND;
        background = null;
        return this;
    }

    /**
     * Check if all required attributes are set.
     * @return {@code true} if all required attributes are set
     */
    public final boolean isInitialized() {
        return initBits == 0;
    }

    private void checkRequiredAttributes() {
        if (!isInitialized()) {
            throw new IllegalStateException(formatRequiredAttributesMessage());
        }
    }

    private String formatRequiredAttributesMessage() {
        List<String> attributes = new ArrayList<>();
        if (!fontSizePxIsSet()) attributes.add("fontSizePx");
        if (!fontColourIsSet()) attributes.add("fontColour");
        if (!strokeWidthPxIsSet()) attributes.add("strokeWidthPx");
        if (!strokeColourIsSet()) attributes.add("strokeColour");
        if (!backgroundIsSet()) attributes.add("background");
        return "InlineStyle is not initialized, some of the required attributes are not set " + attributes;
    }

    /**
     * Create an immutable copy of the current value.
     *
     * @return An immutable value type
     */
    public final InlineStyleVal toImmutable() {
        checkRequiredAttributes();
        return InlineStyleVal.copyOf(this);
    }

    /**
     * This instance is compared to another object by comparing all attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        if (!(another instanceof InlineStyleVar)) return false;
        InlineStyleVar other = (InlineStyleVar) another;
        if (isInitialized() && other.isInitialized()) {
            return equalTo(other);
        }
        return false;
    }

    private boolean equalTo(InlineStyleVar another) {
        return Double.doubleToLongBits(fontSizePx) == Double.doubleToLongBits(another.fontSizePx)
                && fontColour.equals(another.fontColour)
                && Double.doubleToLongBits(strokeWidthPx) == Double.doubleToLongBits(another.strokeWidthPx)
                && strokeColour.equals(another.strokeColour)
                && background.equals(another.background);
    }

    /**
     * Computes a hash code from attributes: {@code fontSizePx}, {@code fontColour}, {@code strokeWidthPx}, {@code strokeColour}, {@code background}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Doubles.hashCode(fontSizePx);
        h += (h << 5) + Objects.hashCode(fontColour);
        h += (h << 5) + Doubles.hashCode(strokeWidthPx);
        h += (h << 5) + Objects.hashCode(strokeColour);
        h += (h << 5) + Objects.hashCode(background);
        return h;
    }

    /**
     * Prints the modifiable {@code InlineStyleVar} with attribute values, using {@code ?} for unset ones.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("InlineStyleVar")
                .add("fontSizePx", fontSizePxIsSet() ? fontSizePx() : "?")
                .add("fontColour", fontColourIsSet() ? fontColour() : "?")
                .add("strokeWidthPx", strokeWidthPxIsSet() ? strokeWidthPx() : "?")
                .add("strokeColour", strokeColourIsSet() ? strokeColour() : "?")
                .add("background", backgroundIsSet() ? background() : "?")
                .toString();
    }
}
