package net.selnomex.sbdrml.model.relation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Receive", generator = "Immutables")
@Immutable
public final class ReceiveVal<C> implements Receive<C> {
  private final ImmutableList<C> conditions;

  private ReceiveVal(Iterable<? extends C> conditions) {
    this.conditions = ImmutableList.copyOf(conditions);
  }

  private ReceiveVal(ReceiveVal<C> original, ImmutableList<C> conditions) {
    this.conditions = conditions;
  }

  /**
   * @return The value of the {@code conditions} attribute
   */
  @JsonProperty("conditions")
  @Override
  public ImmutableList<C> conditions() {
    return conditions;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Receive#conditions() conditions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final ReceiveVal<C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new ReceiveVal<C>(this, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Receive#conditions() conditions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of conditions elements to set
   * @return A modified copy of {@code this} object
   */
  public final ReceiveVal<C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new ReceiveVal<C>(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ReceiveVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ReceiveVal
        && equalTo((ReceiveVal<?>) another);
  }

  private boolean equalTo(ReceiveVal<?> another) {
    return conditions.equals(another.conditions);
  }

  /**
   * Computes a hash code from attributes: {@code conditions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + conditions.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Receive} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Receive")
        .omitNullValues()
        .add("conditions", conditions)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Receive", generator = "Immutables")
  static final class Json<C> implements Receive<C> {
    @Nullable ImmutableList<C> conditions = ImmutableList.of();
    @JsonProperty("conditions")
    public void setConditions(ImmutableList<C> conditions) {
      this.conditions = conditions;
    }
    @Override
    public ImmutableList<C> conditions() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <C> ReceiveVal<C> fromJson(Json<C> json) {
    ReceiveVal.Builder<C> builder = ReceiveVal.builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code Receive} instance.
   * @param <C> The generic type C
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Receive instance
   */
  public static <C> ReceiveVal<C> of(ImmutableList<C> conditions) {
    return of((Iterable<? extends C>) conditions);
  }

  /**
   * Construct a new immutable {@code Receive} instance.
   * @param <C> The generic type C
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Receive instance
   */
  public static <C> ReceiveVal<C> of(Iterable<? extends C> conditions) {
    return new ReceiveVal<C>(conditions);
  }

  /**
   * Creates an immutable copy of a {@link Receive} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <C> generic parameter C
   * @param instance The instance to copy
   * @return A copied immutable Receive instance
   */
  public static <C> ReceiveVal<C> copyOf(Receive<C> instance) {
    if (instance instanceof ReceiveVal<?>) {
      return (ReceiveVal<C>) instance;
    }
    return ReceiveVal.<C>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ReceiveVal ReceiveVal}.
   * @param <C> generic parameter C
   * @return A new ReceiveVal builder
   */
  public static <C> ReceiveVal.Builder<C> builder() {
    return new ReceiveVal.Builder<C>();
  }

  /**
   * Builds instances of type {@link ReceiveVal ReceiveVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Receive", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Receive} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> from(Receive<C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      return this;
    }

    /**
     * Adds one element to {@link Receive#conditions() conditions} list.
     * @param element A conditions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Receive#conditions() conditions} list.
     * @param elements An array of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    @CanIgnoreReturnValue 
    public final Builder<C> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link Receive#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("conditions")
    @CanIgnoreReturnValue 
    public final Builder<C> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    /**
     * Adds elements to {@link Receive#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ReceiveVal ReceiveVal}.
     * @return An immutable instance of Receive
     */
    public ReceiveVal<C> build() {
      return new ReceiveVal<C>(null, conditions.build());
    }
  }
}
