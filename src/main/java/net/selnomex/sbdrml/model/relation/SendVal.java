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
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Send", generator = "Immutables")
@Immutable
public final class SendVal<C, S extends Data<S>> implements Send<C, S> {
  private final ImmutableList<C> conditions;
  private final @Nullable String data;
  private final @Nullable C valueCondition;

  private SendVal(Optional<String> data, Iterable<? extends C> conditions) {
    this.data = data.orElse(null);
    this.conditions = ImmutableList.copyOf(conditions);
    this.valueCondition = null;
  }

  private SendVal(ImmutableList<C> conditions, @Nullable String data, @Nullable C valueCondition) {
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
   * @return The value of the {@code data} attribute, may be {@code Optional.empty()}
   */
  @JsonProperty("data")
  @Override
  public Optional<String> data() {
    return Optional.ofNullable(data);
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
   * Copy the current immutable object with elements that replace the content of {@link Send#conditions() conditions}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final SendVal<C, S> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new SendVal<C, S>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Send#conditions() conditions}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of conditions elements to set
   * @return A modified copy of {@code this} object
   */
  public final SendVal<C, S> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new SendVal<C, S>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Send#data() data} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final SendVal<C, S> withData(String value) {
    String newValue = Objects.requireNonNull(value, "data");
    if (Objects.equals(this.data, newValue)) return this;
    return new SendVal<C, S>(this.conditions, newValue, this.valueCondition);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Send#data() data} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for data
   * @return A modified copy of {@code this} object
   */
  public final SendVal<C, S> withData(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.data, value)) return this;
    return new SendVal<C, S>(this.conditions, value, this.valueCondition);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Send#valueCondition() valueCondition} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for valueCondition
   * @return A modified copy of the {@code this} object
   */
  public final SendVal<C, S> withValueCondition(C value) {
    C newValue = Objects.requireNonNull(value, "valueCondition");
    if (this.valueCondition == newValue) return this;
    return new SendVal<C, S>(this.conditions, this.data, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Send#valueCondition() valueCondition} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional of valueCondition to set
   * @return A modified copy of {@code this} object
   */
  public final SendVal<C, S> withValueCondition(Optional<? extends C> optional) {
    @Nullable C value = optional.orElse(null);
    if (this.valueCondition == value) return this;
    return new SendVal<C, S>(this.conditions, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code SendVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SendVal
        && equalTo((SendVal<?, ?>) another);
  }

  private boolean equalTo(SendVal<?, ?> another) {
    return conditions.equals(another.conditions)
        && Objects.equals(data, another.data)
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
    h += (h << 5) + Objects.hashCode(data);
    h += (h << 5) + Objects.hashCode(valueCondition);
    return h;
  }

  /**
   * Prints the immutable value {@code Send} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Send")
        .omitNullValues()
        .add("conditions", conditions)
        .add("data", data)
        .add("valueCondition", valueCondition)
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
  @Generated(from = "Send", generator = "Immutables")
  static final class Json<C, S extends Data<S>> implements Send<C, S> {
    @Nullable ImmutableList<C> conditions = ImmutableList.of();
    @Nullable Optional<String> data = Optional.empty();
    @Nullable Optional<C> valueCondition = Optional.empty();
    @JsonProperty("conditions")
    public void setConditions(ImmutableList<C> conditions) {
      this.conditions = conditions;
    }
    @JsonProperty("data")
    public void setData(Optional<String> data) {
      this.data = data;
    }
    @JsonProperty("valueCondition")
    public void setValueCondition(Optional<C> valueCondition) {
      this.valueCondition = valueCondition;
    }
    @Override
    public ImmutableList<C> conditions() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> data() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<C> valueCondition() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <C, S extends Data<S>> SendVal<C, S> fromJson(Json<C, S> json) {
    SendVal.Builder<C, S> builder = SendVal.builder();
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
   * Construct a new immutable {@code Send} instance.
   * @param <C> The generic type C
   * @param <S> The generic type S
   * @param data The value for the {@code data} attribute
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Send instance
   */
  public static <C, S extends Data<S>> SendVal<C, S> of(Optional<String> data, ImmutableList<C> conditions) {
    return of(data, (Iterable<? extends C>) conditions);
  }

  /**
   * Construct a new immutable {@code Send} instance.
   * @param <C> The generic type C
   * @param <S> The generic type S
   * @param data The value for the {@code data} attribute
   * @param conditions The value for the {@code conditions} attribute
   * @return An immutable Send instance
   */
  public static <C, S extends Data<S>> SendVal<C, S> of(Optional<String> data, Iterable<? extends C> conditions) {
    return new SendVal<C, S>(data, conditions);
  }

  /**
   * Creates an immutable copy of a {@link Send} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <C> generic parameter C
   * @param <S> generic parameter S
   * @param instance The instance to copy
   * @return A copied immutable Send instance
   */
  public static <C, S extends Data<S>> SendVal<C, S> copyOf(Send<C, S> instance) {
    if (instance instanceof SendVal<?, ?>) {
      return (SendVal<C, S>) instance;
    }
    return SendVal.<C, S>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SendVal SendVal}.
   * @param <C> generic parameter C
   * @param <S> generic parameter S
   * @return A new SendVal builder
   */
  public static <C, S extends Data<S>> SendVal.Builder<C, S> builder() {
    return new SendVal.Builder<C, S>();
  }

  /**
   * Builds instances of type {@link SendVal SendVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Send", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<C, S extends Data<S>> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();
    private @Nullable String data;
    private @Nullable C valueCondition;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Send} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C, S> from(Send<C, S> instance) {
      Objects.requireNonNull(instance, "instance");
      addAllConditions(instance.conditions());
      Optional<String> dataOptional = instance.data();
      if (dataOptional.isPresent()) {
        data(dataOptional);
      }
      Optional<C> valueConditionOptional = instance.valueCondition();
      if (valueConditionOptional.isPresent()) {
        valueCondition(valueConditionOptional);
      }
      return this;
    }

    /**
     * Adds one element to {@link Send#conditions() conditions} list.
     * @param element A conditions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C, S> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Send#conditions() conditions} list.
     * @param elements An array of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @SafeVarargs
    @CanIgnoreReturnValue 
    public final Builder<C, S> addConditions(C... elements) {
      this.conditions.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link Send#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("conditions")
    @CanIgnoreReturnValue 
    public final Builder<C, S> conditions(Iterable<? extends C> elements) {
      this.conditions = ImmutableList.builder();
      return addAllConditions(elements);
    }

    /**
     * Adds elements to {@link Send#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C, S> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link Send#data() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C, S> data(String data) {
      this.data = Objects.requireNonNull(data, "data");
      return this;
    }

    /**
     * Initializes the optional value {@link Send#data() data} to data.
     * @param data The value for data
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder<C, S> data(Optional<String> data) {
      this.data = data.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Send#valueCondition() valueCondition} attribute.
     * @param valueCondition The value for valueCondition 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C, S> valueCondition(C valueCondition) {
      this.valueCondition = Objects.requireNonNull(valueCondition, "valueCondition");
      return this;
    }

    /**
     * Initializes the optional value {@link Send#valueCondition() valueCondition} to valueCondition.
     * @param valueCondition The value for valueCondition
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("valueCondition")
    @CanIgnoreReturnValue 
    public final Builder<C, S> valueCondition(Optional<? extends C> valueCondition) {
      this.valueCondition = valueCondition.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link SendVal SendVal}.
     * @return An immutable instance of Send
     */
    public SendVal<C, S> build() {
      return new SendVal<C, S>(conditions.build(), data, valueCondition);
    }
  }
}
