package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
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

import net.selnomex.sbdrml.model.attr.EdgeAttr;

import org.immutables.value.Generated;

@Generated(from = "Text", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class TextVal implements Text {
  private final String value;
  private final @Nullable EdgeAttr attribute;

  private TextVal(String value) {
    this.value = Objects.requireNonNull(value, "value");
    this.attribute = null;
  }

  private TextVal(
      String value,
      @Nullable EdgeAttr attribute) {
    this.value = value;
    this.attribute = attribute;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty("value")
  @Override
  public String value() {
    return value;
  }

  /**
   * @return The value of the {@code attribute} attribute
   */
  @JsonProperty("attribute")
  @Override
  public Optional<EdgeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Text#value() value} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final TextVal withValue(String value) {
    String newValue = Objects.requireNonNull(value, "value");
    if (this.value.equals(newValue)) return this;
    return new TextVal(newValue, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Text#attribute() attribute} attribute.
   * @param value The value for attribute
   * @return A modified copy of {@code this} object
   */
  public final TextVal withAttribute(EdgeAttr value) {
    EdgeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new TextVal(this.value, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Text#attribute() attribute} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final TextVal withAttribute(Optional<? extends EdgeAttr> optional) {
    @Nullable EdgeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new TextVal(this.value, value);
  }

  /**
   * This instance is equal to all instances of {@code TextVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TextVal
        && equalTo((TextVal) another);
  }

  private boolean equalTo(TextVal another) {
    return value.equals(another.value)
        && Objects.equals(attribute, another.attribute);
  }

  /**
   * Computes a hash code from attributes: {@code value}, {@code attribute}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + value.hashCode();
    h += (h << 5) + Objects.hashCode(attribute);
    return h;
  }

  /**
   * Prints the immutable value {@code Text} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Text")
        .omitNullValues()
        .add("value", value)
        .add("attribute", attribute)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Text", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Text {
    @Nullable String value;
    @Nullable Optional<EdgeAttr> attribute = Optional.empty();
    @JsonProperty("value")
    public void setValue(String value) {
      this.value = value;
    }
    @JsonProperty("attribute")
    public void setAttribute(Optional<EdgeAttr> attribute) {
      this.attribute = attribute;
    }
    @Override
    public String value() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<EdgeAttr> attribute() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static TextVal fromJson(Json json) {
    Builder builder = TextVal.builder();
    if (json.value != null) {
      builder.value(json.value);
    }
    if (json.attribute != null) {
      builder.attribute(json.attribute);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code Text} instance.
   * @param value The value for the {@code value} attribute
   * @return An immutable Text instance
   */
  public static TextVal of(String value) {
    return new TextVal(value);
  }

  /**
   * Creates an immutable copy of a {@link Text} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Text instance
   */
  public static TextVal copyOf(Text instance) {
    if (instance instanceof TextVal) {
      return (TextVal) instance;
    }
    return TextVal.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TextVal TextVal}.
   * <pre>
   * TextVal.builder()
   *    .value(String) // required {@link Text#value() value}
   *    .attribute(net.selnomex.sbdrml.model.attr.EdgeAttr) // optional {@link Text#attribute() attribute}
   *    .build();
   * </pre>
   * @return A new TextVal builder
   */
  public static TextVal.Builder builder() {
    return new TextVal.Builder();
  }

  /**
   * Builds instances of type {@link TextVal TextVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Text", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_VALUE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String value;
    private @Nullable EdgeAttr attribute;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Text} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Text instance) {
      Objects.requireNonNull(instance, "instance");
      value(instance.value());
      Optional<EdgeAttr> attributeOptional = instance.attribute();
      if (attributeOptional.isPresent()) {
        attribute(attributeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Text#value() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("value")
    @CanIgnoreReturnValue 
    public final Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Initializes the optional value {@link Text#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder attribute(EdgeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link Text#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attribute")
    @CanIgnoreReturnValue 
    public final Builder attribute(Optional<? extends EdgeAttr> attribute) {
      this.attribute = attribute.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link TextVal TextVal}.
     * @return An immutable instance of Text
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public TextVal build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new TextVal(value, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VALUE) != 0) attributes.add("value");
      return "Cannot build Text, some of required attributes are not set " + attributes;
    }
  }
}
