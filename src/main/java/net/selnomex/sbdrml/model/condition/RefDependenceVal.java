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

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Behavior;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link RefDependence}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "RefDependence", generator = "Immutables")
@Immutable
public final class RefDependenceVal<A>
    implements RefDependence<A>
{
  private final boolean or;
  private final Elem<Behavior, A> behavior;
  @Nullable
  private final NodeAttr attribute;

  private RefDependenceVal(boolean or, Elem<Behavior, A> behavior) {
    this.or = or;
    this.behavior = Objects.requireNonNull(behavior, "behavior");
    this.attribute = null;
  }

  private RefDependenceVal(boolean or, Elem<Behavior, A> behavior, @Nullable NodeAttr attribute) {
    this.or = or;
    this.behavior = behavior;
    this.attribute = attribute;
  }

  @JsonProperty("or")
  @Override
  public boolean or() {
    return or;
  }

  @JsonProperty("behavior")
  @Override
  public Elem<Behavior, A> behavior() {
    return behavior;
  }

  @JsonProperty("attribute")
  @Override
  public Optional<NodeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefDependence#or() or} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final RefDependenceVal<A> withOr(boolean value) {
    if (this.or == value) return this;
    return new RefDependenceVal<>(value, this.behavior, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefDependence#behavior() behavior} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for behavior
   * @return A modified copy of the {@code this} object
   */
  public final RefDependenceVal<A> withBehavior(Elem<Behavior, A> value) {
    if (this.behavior == value) return this;
    Elem<Behavior, A> newValue = Objects.requireNonNull(value, "behavior");
    return new RefDependenceVal<>(this.or, newValue, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefDependence#attribute() attribute} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attribute
   * @return A modified copy of {@code this} object
   */
  public final RefDependenceVal<A> withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new RefDependenceVal<>(this.or, this.behavior, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RefDependence#attribute() attribute} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final RefDependenceVal<A> withAttribute(Optional<? extends NodeAttr> optional) {
    @Nullable NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new RefDependenceVal<>(this.or, this.behavior, value);
  }

  /**
   * This instance is equal to all instances of {@code RefDependenceVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RefDependenceVal<?>
        && equalTo((RefDependenceVal<?>) another);
  }

  private boolean equalTo(RefDependenceVal<?> another) {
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
   * Prints the immutable value {@code RefDependence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RefDependence")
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
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RefDependence", generator = "Immutables")
  static final class Json<A>
      implements RefDependence<A>
  {
    boolean or;
    boolean orIsSet;
    @Nullable
    Elem<Behavior, A> behavior;
    @Nullable
    Optional<NodeAttr> attribute = Optional.empty();
    @JsonProperty("or")
    public void setOr(boolean or) {
      this.or = or;
      this.orIsSet = true;
    }
    @JsonProperty("behavior")
    public void setBehavior(Elem<Behavior, A> behavior) {
      this.behavior = behavior;
    }
    @JsonProperty("attribute")
    public void setAttribute(Optional<NodeAttr> attribute) {
      this.attribute = attribute;
    }
    @Override
    public boolean or() { throw new UnsupportedOperationException(); }
    @Override
    public Elem<Behavior, A> behavior() { throw new UnsupportedOperationException(); }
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
  static <A> RefDependenceVal<A> fromJson(Json<A> json) {
    Builder<A> builder = RefDependenceVal.builder();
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
   * Construct a new immutable {@code RefDependenceVal} instance.
   * @param <A> generic parameter A
   * @param or The value for the {@code or} attribute
   * @param behavior The value for the {@code behavior} attribute
   * @return An immutable RefDependenceVal instance
   */
  public static <A> RefDependenceVal<A> of(boolean or, Elem<Behavior, A> behavior) {
    return new RefDependenceVal<>(or, behavior);
  }

  /**
   * Creates an immutable copy of a {@link RefDependence} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <A> generic parameter A
   * @param instance The instance to copy
   * @return A copied immutable RefDependenceVal instance
   */
  public static <A> RefDependenceVal<A> copyOf(RefDependence<A> instance) {
    if (instance instanceof RefDependenceVal<?>) {
      return (RefDependenceVal<A>) instance;
    }
    return RefDependenceVal.<A>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefDependenceVal RefDependenceVal}.
   * <pre>
   * RefDependenceVal.&lt;String&gt;builder()
   *    .or(boolean) // required {@link RefDependence#or() or}
   *    .behavior(net.selnomex.sbdrml.model.Elem&amp;lt;net.selnomex.sbdrml.model.primitive.Behavior, A&amp;gt;) // required {@link RefDependence#behavior() behavior}
   *    .attribute(<a href="http://docs.oracle.com/javase/8/docs/api/java/util/Optional.html?is-external=true">Optional</a>&lt;net.selnomex.sbdrml.model.attr.NodeAttr&gt;) // optional {@link RefDependence#attribute() attribute}
   *    .build();
   * </pre>
   * @param <A> generic parameter A
   * @return A new RefDependenceVal builder
   */
  public static <A> Builder<A> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link RefDependenceVal RefDependenceVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RefDependence", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<A> {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_BEHAVIOR = 0x2L;
    private long initBits = 0x3L;

    private boolean or;
    private @Nullable Elem<Behavior, A> behavior;
    private @Nullable NodeAttr attribute;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code net.selnomex.sbdrml.model.condition.Condition} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<A> from(Condition instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code net.selnomex.sbdrml.model.condition.RefDependence<A>} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<A> from(RefDependence<A> instance) {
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
      if (object instanceof RefDependence<?>) {
        @SuppressWarnings("unchecked")
        RefDependence<A> instance = (RefDependence<A>) object;
        behavior(instance.behavior());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link RefDependence#or() or} attribute.
     * @param or The value for or 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("or")
    @CanIgnoreReturnValue 
    public final Builder<A> or(boolean or) {
      this.or = or;
      initBits &= ~INIT_BIT_OR;
      return this;
    }

    /**
     * Initializes the value for the {@link RefDependence#behavior() behavior} attribute.
     * @param behavior The value for behavior 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("behavior")
    @CanIgnoreReturnValue 
    public final Builder<A> behavior(Elem<Behavior, A> behavior) {
      this.behavior = Objects.requireNonNull(behavior, "behavior");
      initBits &= ~INIT_BIT_BEHAVIOR;
      return this;
    }

    /**
     * Initializes the value for the {@link RefDependence#attribute() attribute} attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<A> attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link RefDependence#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attribute")
    @CanIgnoreReturnValue 
    public final Builder<A> attribute(Optional<? extends NodeAttr> attribute) {
      this.attribute = attribute.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link RefDependenceVal RefDependenceVal}.
     * @return An immutable instance of RefDependence
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public RefDependenceVal<A> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new RefDependenceVal<>(or, behavior, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_BEHAVIOR) != 0) attributes.add("behavior");
      return "Cannot build RefDependence, some of required attributes are not set " + attributes;
    }
  }
}
