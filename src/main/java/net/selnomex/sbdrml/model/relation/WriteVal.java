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

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Write", generator = "Immutables")
@Immutable
public final class WriteVal<C>
    implements Write<C> {
  private final ImmutableList<C> conditions;
  private final @Nullable String data;
  private final @Nullable C valueCondition;

  private WriteVal(Optional<String> data, Iterable<? extends C> conditions) {
    this.data = data.orElse(null);
    this.conditions = ImmutableList.copyOf(conditions);
    this.valueCondition = null;
  }

  private WriteVal(
      ImmutableList<C> conditions,
      @Nullable String data,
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
   * Copy the current immutable object by replacing the {@link Write#conditions() conditions} attribute with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  @SafeVarargs
  public final WriteVal<C> withConditions(C... elements) {
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new WriteVal<>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object by replacing the {@link Write#conditions() conditions} attribute with the specified elements.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of conditions elements to set
   * @return A modified copy of {@code this} object
   */
  public final WriteVal<C> withConditions(Iterable<? extends C> elements) {
    if (this.conditions == elements) return this;
    ImmutableList<C> newValue = ImmutableList.copyOf(elements);
    return new WriteVal<>(newValue, this.data, this.valueCondition);
  }

  /**
   * Copy the current immutable object with {@code data} attribute set.
   * A value equality check is used to prevent copying if the value is not changing.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final WriteVal<C> withData(String value) {
    String newValue = Objects.requireNonNull(value, "data");
    if (Objects.equals(this.data, newValue)) return this;
    return new WriteVal<>(this.conditions, newValue, this.valueCondition);
  }

  /**
   * Copy the current immutable object with {@code data} attribute set <i>optionally</i>.
   * A value equality check is used to prevent copying if the value is not changing.
   * @param optional A value for data
   * @return A modified copy of {@code this} object
   */
  public final WriteVal<C> withData(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.data, value)) return this;
    return new WriteVal<>(this.conditions, value, this.valueCondition);
  }

  /**
   * Copy the current immutable object with {@code valueCondition} attribute set.
   * @param value A new value for valueCondition
   * @return A modified copy of the {@code this} object
   */
  public final WriteVal<C> withValueCondition(C value) {
    C newValue = Objects.requireNonNull(value, "valueCondition");
    if (this.valueCondition == newValue) return this;
    return new WriteVal<>(this.conditions, this.data, newValue);
  }

  /**
   * Copy the current immutable object with {@code valueCondition} attribute set <i>optionally</i>.
   * @param optional A value for valueCondition
   * @return A modified copy of {@code this} object
   */
  public final WriteVal<C> withValueCondition(Optional<? extends C> optional) {
    @Nullable C value = optional.orElse(null);
    if (this.valueCondition == value) return this;
    return new WriteVal<>(this.conditions, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code WriteVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WriteVal<?>
        && equalTo((WriteVal<?>) another);
  }

  private boolean equalTo(WriteVal<?> another) {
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
   * Prints the immutable value {@code Write} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Write")
        .omitNullValues()
        .add("conditions", conditions)
        .add("data", data)
        .add("valueCondition", valueCondition)
        .toString();
  }

  /** @deprecated Do not use this type. For use by Jackson only. */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Write", generator = "Immutables")
  static final class Json<C>
      implements Write<C> {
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
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <C> WriteVal<C> fromJson(Json<C> json) {
    Builder<C> builder = WriteVal.builder();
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
   * Construct a new immutable {@code WriteVal} instance.
   * @param <C> An implementation-specific conditions element type
   * @param data The value of the {@code data} attribute
   * @param conditions The value of the {@code conditions} attribute
   * @return An immutable WriteVal instance
   */
  public static <C> WriteVal<C> of(Optional<String> data, ImmutableList<C> conditions) {
    return of(data, (Iterable<? extends C>) conditions);
  }

  /**
   * Construct a new immutable {@code WriteVal} instance.
   * @param <C> An implementation-specific conditions element type
   * @param data The value of the {@code data} attribute
   * @param conditions The value of the {@code conditions} attribute
   * @return An immutable WriteVal instance
   */
  public static <C> WriteVal<C> of(Optional<String> data, Iterable<? extends C> conditions) {
    return new WriteVal<>(data, conditions);
  }

  /**
   * Creates an immutable copy of a {@link Write} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <C> An implementation-specific conditions element type
   * @param instance The instance to copy
   * @return A copied immutable Write instance
   */
  public static <C> WriteVal<C> copyOf(Write<C> instance) {
    if (instance instanceof WriteVal<?>) {
      return (WriteVal<C>) instance;
    }
    return WriteVal.<C>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WriteVal WriteVal}.
   * <pre>
   * WriteVal.&lt;C&gt;builder()
   *    .addConditions|addAllConditions(C or Iterable&lt;? extends C&gt;) // {@link Write#conditions() conditions} elements
   *    .data(String) // optional {@link Write#data() data}
   *    .valueCondition(C) // optional {@link Write#valueCondition() valueCondition}
   *    .build();
   * </pre>
   * @param <C> An implementation-specific conditions element type
   * @return A new WriteVal builder
   */
  public static <C> Builder<C> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link WriteVal WriteVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Write", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<C> {
    private ImmutableList.Builder<C> conditions = ImmutableList.builder();
    private @Nullable String data;
    private @Nullable C valueCondition;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Write} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> from(Write<C> instance) {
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
     * Adds one element to {@link Write#conditions() conditions} list.
     * @param element A conditions element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> addConditions(C element) {
      this.conditions.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Write#conditions() conditions} list.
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
     * Sets or replaces all elements for {@link Write#conditions() conditions} list.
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
     * Adds elements to {@link Write#conditions() conditions} list.
     * @param elements An iterable of conditions elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> addAllConditions(Iterable<? extends C> elements) {
      this.conditions.addAll(elements);
      return this;
    }

    /**
     * Initializes the optional value {@link Write#data() data} to data.
     * @param data The value for data
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> data(String data) {
      this.data = Objects.requireNonNull(data, "data");
      return this;
    }

    /**
     * Initializes the optional value {@link Write#data() data} to data.
     * @param data The value for data
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder<C> data(Optional<String> data) {
      this.data = data.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Write#valueCondition() valueCondition} to valueCondition.
     * @param valueCondition The value for valueCondition
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<C> valueCondition(C valueCondition) {
      this.valueCondition = Objects.requireNonNull(valueCondition, "valueCondition");
      return this;
    }

    /**
     * Initializes the optional value {@link Write#valueCondition() valueCondition} to valueCondition.
     * @param valueCondition The value for valueCondition
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("valueCondition")
    @CanIgnoreReturnValue 
    public final Builder<C> valueCondition(Optional<? extends C> valueCondition) {
      this.valueCondition = valueCondition.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link WriteVal WriteVal}.
     * @return An immutable instance of Write
     */
    public WriteVal<C> build() {
      return new WriteVal<>(conditions.build(), data, valueCondition);
    }
  }
}
