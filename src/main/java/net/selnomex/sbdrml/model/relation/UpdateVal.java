package net.selnomex.sbdrml.model.relation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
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

import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Update}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code UpdateVal.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "Update", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class UpdateVal<S extends Data<S>, C> implements Update<S, C> {
  private final ImmutableList<C> conditions;
  private final String data;
  private final @Nullable C valueCondition;

  private UpdateVal(String data, Iterable<? extends C> conditions) {
    this.data = Objects.requireNonNull(data, "data");
    this.conditions = ImmutableList.copyOf(conditions);
    this.valueCondition = null;
  }

  private UpdateVal(
      ImmutableList<C> conditions,
      String data,
      @Nullable C valueCondition) {
    this.conditions = conditions;
    this.data = data;
    this.valueCondition = valueCondition;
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
   * @return The value of the {@code data} attribute
   */
  @JsonProperty("data")
  @Override
  public String data() {
    return data;
  }

  /**
   * @return The value of the {@code valueCondition} attribute
   */
  @JsonProperty("valueCondition")
  @Override
  public Optional<C> valueCondition() {
    return Optional.ofNullable(valueCondition);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Update#conditions() conditions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final UpdateVal<S, C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new UpdateVal<>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Update#conditions() conditions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <em>If an equals check is preferred, use {@code .withConditions(ImmutableList.copyOf(elements))} instead.</em>
   * @param elements An iterable of conditions elements to set
   * @return A modified copy of {@code this} object
   */
  public final UpdateVal<S, C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new UpdateVal<>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Update#data() data} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final UpdateVal<S, C> withData(String value) {
    String newValue = Objects.requireNonNull(value, "data");
    if (this.data.equals(newValue)) return this;
    return new UpdateVal<>(this.conditions, newValue, this.valueCondition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Update#valueCondition() valueCondition} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for valueCondition
   * @return A modified copy of the {@code this} object
   */
  public final UpdateVal<S, C> withValueCondition(C value) {
    C newValue = Objects.requireNonNull(value, "valueCondition");
    if (this.valueCondition == newValue) return this;
    return new UpdateVal<>(this.conditions, this.data, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Update#valueCondition() valueCondition} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for valueCondition
   * @return A modified copy of {@code this} object
   */
  public final UpdateVal<S, C> withValueCondition(Optional<? extends C> optional) {
    C value = optional.orElse(null);
    if (this.valueCondition == value) return this;
    return new UpdateVal<>(this.conditions, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code UpdateVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof UpdateVal<?, ?>
        && equalTo((UpdateVal<?, ?>) another);
  }

  private boolean equalTo(UpdateVal<?, ?> another) {
    return conditions.equals(another.conditions)
        && data.equals(another.data)
        && Objects.equals(valueCondition, another.valueCondition);
  }

  /**
   * Computes a hash code from attributes: {@code conditions}, {@code data}, {@code valueCondition}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + conditions.hashCode();
    h += (h << 5) + data.hashCode();
    h += (h << 5) + Objects.hashCode(valueCondition);
    return h;
  }

  /**
   * Prints the immutable value {@code Update} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Update")
        .omitNullValues()
        .add("conditions", conditions)
        .add("data", data)
        .add("valueCondition", valueCondition)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Update", generator = "Immutables")
  static final class Json<S extends Data<S>, C> implements Update<S, C> {
    @Nullable
    ImmutableList<C> conditions = ImmutableList.of();
    @Nullable
    String data;
    @Nullable
    Optional<C> valueCondition = Optional.empty();
    @JsonProperty("conditions")
    public void setConditions(ImmutableList<C> conditions) {
      this.conditions = conditions;
    }
    @JsonProperty("data")
    public void setData(String data) {
      this.data = data;
    }
    @JsonProperty("valueCondition")
    public void setValueCondition(Optional<C> valueCondition) {
      this.valueCondition = valueCondition;
    }
    @Override
    public ImmutableList<C> conditions() { throw new UnsupportedOperationException(); }
    @Override
    public String data() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<C> valueCondition() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <S extends Data<S>, C> UpdateVal<S, C> fromJson(Json<S, C> json) {
    Builder<S, C> builder = UpdateVal.builder();
    if (json.conditions != null) {
      builder.addAllConditions(json.conditions);
    }
    if (json.data != null) {
      builder.data(json.data);
    }
    if (json.valueCondition != null) {
      builder.valueCondition(json.valueCondition);
    }
    return builder.build();
  }

  /**
   * Creates an immutable instance of {@link Update}.
   * @param <S> generic parameter S
   * @param <C> generic parameter C
   * @param data The value for the {@code data} attribute
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Update instance
   */
  public static <S extends Data<S>, C> UpdateVal<S, C> of(String data, ImmutableList<C> conditions) {
    return UpdateVal.<S, C>of(data, (Iterable<? extends C>) conditions);
  }

  /**
   * Creates an immutable instance of {@link Update}.
   * @param <S> generic parameter S
   * @param <C> generic parameter C
   * @param data The value for the {@code data} attribute
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Update instance
   */
  public static <S extends Data<S>, C> UpdateVal<S, C> of(String data, Iterable<? extends C> conditions) {
    return new UpdateVal<>(data, conditions);
  }

  /**
   * Creates an immutable copy of a {@link Update} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <S> generic parameter S
   * @param <C> generic parameter C
   * @param instance The instance to copy
   * @return A copied immutable Update instance
   */
  public static <S extends Data<S>, C> UpdateVal<S, C> copyOf(Update<S, C> instance) {
    if (instance instanceof UpdateVal<?, ?>) {
      return (UpdateVal<S, C>) instance;
    }
    return UpdateVal.<S, C>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link UpdateVal UpdateVal}.
   * <pre>
   * UpdateVal.&amp;lt;S, C&amp;gt;builder()
   *    .addConditions|conditions(C) // {@link Update#conditions() conditions} elements
   *    .data(String) // required {@link Update#data() data}
   *    .valueCondition(C) // optional {@link Update#valueCondition() valueCondition}
   *    .build();
   * </pre>
   * @param <S> generic parameter S
   * @param <C> generic parameter C
   * @return A new UpdateVal builder
   */
  public static <S extends Data<S>, C> Builder<S, C> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link UpdateVal UpdateVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Update", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<S extends Data<S>, C> {
    private static final long INIT_BIT_DATA = 0x1L;
    private long initBits = 0x1L;

    private ImmutableList.Builder<C> conditions = ImmutableList.builder();
    private @Nullable String data;
    private @Nullable C valueCondition;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Update} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<S, C> from(Update<S, C> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      data(instance.data());
      Optional<C> valueConditionOptional = instance.valueCondition();
      if (valueConditionOptional.isPresent()) {
        valueCondition(valueConditionOptional);
      }
      return this;
    }

    /**
     * Adds one element to {@link Update#conditions() conditions} list.
     * @param element A conditions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<S, C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Update#conditions() conditions} list.
     * @param elements An array of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    @CanIgnoreReturnValue
    public final Builder<S, C> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Update#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("conditions")
    @CanIgnoreReturnValue
    public final Builder<S, C> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    /**
     * Adds elements to {@link Update#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<S, C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link Update#data() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue
    public final Builder<S, C> data(String data) {
      this.data = Objects.requireNonNull(data, "data");
      initBits &= ~INIT_BIT_DATA;
      return this;
    }

    /**
     * Initializes the optional value {@link Update#valueCondition() valueCondition} to valueCondition.
     * @param valueCondition The value for valueCondition
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder<S, C> valueCondition(C valueCondition) {
      this.valueCondition = Objects.requireNonNull(valueCondition, "valueCondition");
      return this;
    }

    /**
     * Initializes the optional value {@link Update#valueCondition() valueCondition} to valueCondition.
     * @param valueCondition The value for valueCondition
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("valueCondition")
    @CanIgnoreReturnValue
    public final Builder<S, C> valueCondition(Optional<? extends C> valueCondition) {
      this.valueCondition = valueCondition.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link UpdateVal UpdateVal}.
     * @return An immutable instance of Update
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public UpdateVal<S, C> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new UpdateVal<>(conditions.build(), data, valueCondition);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DATA) != 0) attributes.add("data");
      return "Cannot build Update, some of required attributes are not set " + attributes;
    }
  }
}
