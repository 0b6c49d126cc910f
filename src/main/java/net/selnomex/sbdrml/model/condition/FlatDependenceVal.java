package net.selnomex.sbdrml.model.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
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

import net.selnomex.sbdrml.model.attr.NodeAttr;

import org.immutables.value.Generated;

@Generated(from = "FlatDependence", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class FlatDependenceVal implements FlatDependence {
  private final boolean or;
  private final Long behavior;
  private final @Nullable NodeAttr attribute;

  private FlatDependenceVal(boolean or, Long behavior) {
    this.or = or;
    this.behavior = Objects.requireNonNull(behavior, "behavior");
    this.attribute = null;
  }

  private FlatDependenceVal(boolean or, Long behavior, @Nullable NodeAttr attribute) {
    this.or = or;
    this.behavior = behavior;
    this.attribute = attribute;
  }

  /**
   * @return The value of the {@code or} attribute
   */
  @JsonProperty("or")
  @Override
  public boolean or() {
    return or;
  }

  /**
   * @return The value of the {@code behavior} attribute
   */
  @JsonProperty("behavior")
  @Override
  public Long behavior() {
    return behavior;
  }

  /**
   * @return The value of the {@code attribute} attribute
   */
  @JsonProperty("attribute")
  @Override
  public Optional<NodeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatDependence#or() or} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final FlatDependenceVal withOr(boolean value) {
    if (this.or == value) return this;
    return new FlatDependenceVal(value, this.behavior, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatDependence#behavior() behavior} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for behavior
   * @return A modified copy of the {@code this} object
   */
  public final FlatDependenceVal withBehavior(Long value) {
    Long newValue = Objects.requireNonNull(value, "behavior");
    if (this.behavior.equals(newValue)) return this;
    return new FlatDependenceVal(this.or, newValue, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FlatDependence#attribute() attribute} attribute.
   * @param value The value for attribute
   * @return A modified copy of {@code this} object
   */
  public final FlatDependenceVal withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new FlatDependenceVal(this.or, this.behavior, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FlatDependence#attribute() attribute} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final FlatDependenceVal withAttribute(Optional<? extends NodeAttr> optional) {
    NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new FlatDependenceVal(this.or, this.behavior, value);
  }

  /**
   * This instance is equal to all instances of {@code FlatDependenceVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FlatDependenceVal
        && equalTo((FlatDependenceVal) another);
  }

  private boolean equalTo(FlatDependenceVal another) {
    return or == another.or
        && behavior.equals(another.behavior)
        && Objects.equals(attribute, another.attribute);
  }

  /**
   * Computes a hash code from attributes: {@code or}, {@code behavior}, {@code attribute}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(or);
    h += (h << 5) + behavior.hashCode();
    h += (h << 5) + Objects.hashCode(attribute);
    return h;
  }

  /**
   * Prints the immutable value {@code FlatDependence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FlatDependence")
        .omitNullValues()
        .add("or", or)
        .add("behavior", behavior)
        .add("attribute", attribute)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "FlatDependence", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements FlatDependence {
    boolean or;
    boolean orIsSet;
    @Nullable Long behavior;
    @Nullable Optional<NodeAttr> attribute = Optional.empty();
    @JsonProperty("or")
    public void setOr(boolean or) {
      this.or = or;
      this.orIsSet = true;
    }
    @JsonProperty("behavior")
    public void setBehavior(Long behavior) {
      this.behavior = behavior;
    }
    @JsonProperty("attribute")
    public void setAttribute(Optional<NodeAttr> attribute) {
      this.attribute = attribute;
    }
    @Override
    public boolean or() { throw new UnsupportedOperationException(); }
    @Override
    public Long behavior() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<NodeAttr> attribute() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static FlatDependenceVal fromJson(Json json) {
    Builder builder = FlatDependenceVal.builder();
    if (json.orIsSet) {
      builder.or(json.or);
    }
    if (json.behavior != null) {
      builder.behavior(json.behavior);
    }
    if (json.attribute != null) {
      builder.attribute(json.attribute);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code FlatDependenceVal} instance.
   * @param or The value for the {@code or} attribute
   * @param behavior The value for the {@code behavior} attribute
   * @return An immutable FlatDependenceVal instance
   */
  public static FlatDependenceVal of(boolean or, Long behavior) {
    return new FlatDependenceVal(or, behavior);
  }

  /**
   * Creates an immutable copy of a {@link FlatDependence} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FlatDependenceVal instance
   */
  public static FlatDependenceVal copyOf(FlatDependence instance) {
    if (instance instanceof FlatDependenceVal) {
      return (FlatDependenceVal) instance;
    }
    return FlatDependenceVal.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FlatDependenceVal FlatDependenceVal}.
   * <pre>
   * FlatDependenceVal.builder()
   *    .or(boolean) // required {@link FlatDependence#or() or}
   *    .behavior(Long) // required {@link FlatDependence#behavior() behavior}
   *    .attribute(NodeAttr) // optional {@link FlatDependence#attribute() attribute}
   *    .build();
   * </pre>
   * @return A new FlatDependenceVal builder
   */
  public static FlatDependenceVal.Builder builder() {
    return new FlatDependenceVal.Builder();
  }

  /**
   * Builds instances of type {@link FlatDependenceVal FlatDependenceVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FlatDependence", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_BEHAVIOR = 0x2L;
    private long initBits = 0x3L;

    private boolean or;
    private @Nullable Long behavior;
    private @Nullable NodeAttr attribute;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Condition instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FlatDependence instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof Condition) {
        Condition instance = (Condition) object;
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
        Optional<NodeAttr> attributeOptional = instance.attribute();
        if (attributeOptional.isPresent()) {
          attribute(attributeOptional);
        }
      }
      if (object instanceof FlatDependence) {
        FlatDependence instance = (FlatDependence) object;
        behavior(instance.behavior());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link FlatDependence#or() or} attribute.
     * @param or The value for or 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("or")
    @CanIgnoreReturnValue 
    public final Builder or(boolean or) {
      this.or = or;
      initBits &= ~INIT_BIT_OR;
      return this;
    }

    /**
     * Initializes the value for the {@link FlatDependence#behavior() behavior} attribute.
     * @param behavior The value for behavior 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("behavior")
    @CanIgnoreReturnValue 
    public final Builder behavior(Long behavior) {
      this.behavior = Objects.requireNonNull(behavior, "behavior");
      initBits &= ~INIT_BIT_BEHAVIOR;
      return this;
    }

    /**
     * Initializes the optional value {@link FlatDependence#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link FlatDependence#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attribute")
    @CanIgnoreReturnValue 
    public final Builder attribute(Optional<? extends NodeAttr> attribute) {
      this.attribute = attribute.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link FlatDependenceVal FlatDependenceVal}.
     * @return An immutable instance of FlatDependenceVal
     * @throws IllegalStateException if any required attributes are missing
     */
    public FlatDependenceVal build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new FlatDependenceVal(or, behavior, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_BEHAVIOR) != 0) attributes.add("behavior");
      return "Cannot build FlatDependence, some of required attributes are not set " + attributes;
    }
  }
}
