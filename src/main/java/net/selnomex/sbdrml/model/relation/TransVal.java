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

/**
 * Immutable implementation of {@link Trans}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code TransVal.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "Trans", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class TransVal<C> implements Trans<C> {
  private final ImmutableList<C> conditions;

  private TransVal(Iterable<? extends C> conditions) {
    this.conditions = ImmutableList.copyOf(conditions);
  }

  private TransVal(TransVal<C> original, ImmutableList<C> conditions) {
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
   * Copy the current immutable object with elements that replace the content of {@link Trans#conditions() conditions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final TransVal<C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new TransVal<>(this, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Trans#conditions() conditions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <em>If an equals check is preferred, use {@code .withConditions(ImmutableList.copyOf(elements))} instead.</em>
   * @param elements An iterable of conditions elements to set
   * @return A modified copy of {@code this} object
   */
  public final TransVal<C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new TransVal<>(this, newValue);
  }

  /**
   * This instance is equal to all instances of {@code TransVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TransVal<?>
        && equalTo((TransVal<?>) another);
  }

  private boolean equalTo(TransVal<?> another) {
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
   * Prints the immutable value {@code Trans} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Trans")
        .omitNullValues()
        .add("conditions", conditions)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Trans", generator = "Immutables")
  static final class Json<C> implements Trans<C> {
    @Nullable
    ImmutableList<C> conditions = ImmutableList.of();
    @JsonProperty("conditions")
    public void setConditions(ImmutableList<C> conditions) {
      this.conditions = conditions;
    }
    @Override
    public ImmutableList<C> conditions() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <C> TransVal<C> fromJson(Json<C> json) {
    Builder<C> builder = builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    return builder.build();
  }

  /**
   * Creates an immutable instance of {@link Trans}.
   * @param <C> generic parameter C
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Trans instance
   */
  public static <C> TransVal<C> of(ImmutableList<C> conditions) {
    return of((Iterable<? extends C>) conditions);
  }

  /**
   * Creates an immutable instance of {@link Trans}.
   * @param <C> generic parameter C
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Trans instance
   */
  public static <C> TransVal<C> of(Iterable<? extends C> conditions) {
    return new TransVal<>(conditions);
  }

  /**
   * Creates an immutable copy of a {@link Trans} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <C> generic parameter C
   * @param instance The instance to copy
   * @return A copied immutable Trans instance
   */
  public static <C> TransVal<C> copyOf(Trans<C> instance) {
    if (instance instanceof TransVal<?>) {
      return (TransVal<C>) instance;
    }
    return TransVal.<C>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TransVal TransVal}.
   * <pre>
   * TransVal.&amp;lt;C&amp;gt;builder()
   *    .addConditions|conditions(C) // {@link Trans#conditions() conditions} elements
   *    .build();
   * </pre>
   * @param <C> generic parameter C
   * @return A new TransVal builder
   */
  public static <C> Builder<C> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link TransVal TransVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Trans", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Trans} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<C> from(Trans<C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      return this;
    }

    /**
     * Adds one element to {@link Trans#conditions() conditions} list.
     * @param element A conditions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Trans#conditions() conditions} list.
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
     * Sets or replaces all elements for {@link Trans#conditions() conditions} list.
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
     * Adds elements to {@link Trans#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link TransVal TransVal}.
     * @return An immutable instance of Trans
     */
    public TransVal<C> build() {
      return new TransVal<>(null, conditions.build());
    }
  }
}
