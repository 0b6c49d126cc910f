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
import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Generated;

@SuppressWarnings("all")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ValueExistence", generator = "Immutables")
@Immutable
public final class ValueExistenceVal implements ValueExistence {
  private final boolean or;
  private final boolean exist;
  private final Data<?> data;
  private final @Nullable NodeAttr attribute;

  private ValueExistenceVal(boolean or, boolean exist, Data<?> data) {
    this.or = or;
    this.exist = exist;
    this.data = Objects.requireNonNull(data, "data");
    this.attribute = null;
  }

  private ValueExistenceVal(
      boolean or,
      boolean exist,
      Data<?> data,
      @Nullable NodeAttr attribute) {
    this.or = or;
    this.exist = exist;
    this.data = data;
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
   * Determines if the data exists or not.
   * @return {@code true} if the data exists, false otherwise
   */
  @JsonProperty("exist")
  @Override
  public boolean exist() {
    return exist;
  }

  /**
   * Identifies the related data.
   * @return data
   */
  @JsonProperty("data")
  @Override
  public Data<?> data() {
    return data;
  }

  /**
   * Specifies attribute in the condition.
   * @return attribute
   */
  @JsonProperty("attribute")
  @Override
  public Optional<NodeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ValueExistence#or() or} attribute.
   * @param value A new value for {@link ValueExistence#or() or}
   * @return A modified copy of the {@code this} object
   */
  public final ValueExistenceVal withOr(boolean value) {
    if (this.or == value) return this;
    return new ValueExistenceVal(value, this.exist, this.data, this.attribute);
  }

  /**
   * Determines if the data exists or not.
   * @param value A new value for {@link ValueExistence#exist() exist}
   * @return A modified copy of the {@code this} object
   */
  public final ValueExistenceVal withExist(boolean value) {
    if (this.exist == value) return this;
    return new ValueExistenceVal(this.or, value, this.data, this.attribute);
  }

  /**
   * Identifies the related data.
   * @param value A new value for {@link ValueExistence#data() data}
   * @return A modified copy of the {@code this} object
   */
  public final ValueExistenceVal withData(Data<?> value) {
    if (this.data == value) return this;
    Data<?> newValue = Objects.requireNonNull(value, "data");
    return new ValueExistenceVal(this.or, this.exist, newValue, this.attribute);
  }

  /**
   * Specifies attribute in the condition.
   * @param value A new value for {@link ValueExistence#attribute() attribute}
   * @return A modified copy of {@code this} object
   */
  public final ValueExistenceVal withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new ValueExistenceVal(this.or, this.exist, this.data, newValue);
  }

  /**
   * Specifies attribute in the condition.
   * @param optional A value for {@link ValueExistence#attribute() attribute}
   * @return A modified copy of {@code this} object
   */
  public final ValueExistenceVal withAttribute(Optional<? extends NodeAttr> optional) {
    NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new ValueExistenceVal(this.or, this.exist, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code ValueExistenceVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ValueExistenceVal
        && equalTo((ValueExistenceVal) another);
  }

  private boolean equalTo(ValueExistenceVal another) {
    return or == another.or
        && exist == another.exist
        && data.equals(another.data)
        && Objects.equals(attribute, another.attribute);
  }

  /**
   * Computes a hash code from attributes: {@code or}, {@code exist}, {@code data}, {@code attribute}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(or);
    h += (h << 5) + Booleans.hashCode(exist);
    h += (h << 5) + data.hashCode();
    h += (h << 5) + Objects.hashCode(attribute);
    return h;
  }

  /**
   * Prints the immutable value {@code ValueExistence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ValueExistence")
        .omitNullValues()
        .add("or", or)
        .add("exist", exist)
        .add("data", data)
        .add("attribute", attribute)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ValueExistence", generator = "Immutables")
  static final class Json implements ValueExistence {
    boolean or;
    boolean orIsSet;
    boolean exist;
    boolean existIsSet;
    @Nullable Data<?> data;
    @Nullable Optional<NodeAttr> attribute = Optional.empty();
    @JsonProperty("or")
    public void setOr(boolean or) {
      this.or = or;
      this.orIsSet = true;
    }
    @JsonProperty("exist")
    public void setExist(boolean exist) {
      this.exist = exist;
      this.existIsSet = true;
    }
    @JsonProperty("data")
    public void setData(Data<?> data) {
      this.data = data;
    }
    @JsonProperty("attribute")
    public void setAttribute(Optional<NodeAttr> attribute) {
      this.attribute = attribute;
    }
    @Override
    public boolean or() { throw new UnsupportedOperationException(); }
    @Override
    public boolean exist() { throw new UnsupportedOperationException(); }
    @Override
    public Data<?> data() { throw new UnsupportedOperationException(); }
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
  static ValueExistenceVal fromJson(Json json) {
    Builder builder = ValueExistenceVal.builder();
    if (json.orIsSet) {
      builder.or(json.or);
    }
    if (json.existIsSet) {
      builder.exist(json.exist);
    }
    if (json.data != null) {
      builder.data(json.data);
    }
    if (json.attribute != null) {
      builder.attribute(json.attribute);
    }
    return builder.build();
  }

  /**
   * Creates an immutable instance of {@link ValueExistence}.
   * @param or The value for the {@code or} attribute
   * @param exist Determines if the data exists or not
   * @param data Identifies the related data
   * @return An immutable ValueExistence instance
   */
  public static ValueExistenceVal of(boolean or, boolean exist, Data<?> data) {
    return new ValueExistenceVal(or, exist, data);
  }

  /**
   * Creates an immutable copy of a {@link ValueExistence} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ValueExistence instance
   */
  public static ValueExistenceVal copyOf(ValueExistence instance) {
    if (instance instanceof ValueExistenceVal) {
      return (ValueExistenceVal) instance;
    }
    return ValueExistenceVal.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ValueExistenceVal ValueExistenceVal}.
   * <pre>
   * ValueExistenceVal.builder()
   *    .or(boolean) // required {@link ValueExistence#or() or}
   *    .exist(boolean) // required {@link ValueExistence#exist() exist}
   *    .data(net.selnomex.sbdrml.model.primitive.Data&lt;?&gt;) // required {@link ValueExistence#data() data}
   *    .attribute(net.selnomex.sbdrml.model.attr.NodeAttr) // optional {@link ValueExistence#attribute() attribute}
   *    .build();
   * </pre>
   * @return A new ValueExistenceVal builder
   */
  public static ValueExistenceVal.Builder builder() {
    return new ValueExistenceVal.Builder();
  }

  /**
   * Builds instances of type {@link ValueExistenceVal ValueExistenceVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ValueExistence", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_EXIST = 0x2L;
    private static final long INIT_BIT_DATA = 0x4L;
    private long initBits = 0x7L;

    private boolean or;
    private boolean exist;
    private @Nullable Data<?> data;
    private @Nullable NodeAttr attribute;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Condition} instance.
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
     * Fill a builder with attribute values from the provided {@code ValueExistence} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ValueExistence instance) {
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
      if (object instanceof ValueExistence) {
        ValueExistence instance = (ValueExistence) object;
        exist(instance.exist());
        data(instance.data());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link ValueExistence#or() or} attribute.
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
     * Initializes the value for the {@link ValueExistence#exist() exist} attribute.
     * @param exist The value for exist 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exist")
    @CanIgnoreReturnValue 
    public final Builder exist(boolean exist) {
      this.exist = exist;
      initBits &= ~INIT_BIT_EXIST;
      return this;
    }

    /**
     * Initializes the value for the {@link ValueExistence#data() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder data(Data<?> data) {
      this.data = Objects.requireNonNull(data, "data");
      initBits &= ~INIT_BIT_DATA;
      return this;
    }

    /**
     * Initializes the optional value {@link ValueExistence#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link ValueExistence#attribute() attribute} to attribute.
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
     * Builds a new {@link ValueExistenceVal ValueExistenceVal}.
     * @return An immutable instance of ValueExistence
     * @throws IllegalStateException if any required attributes are missing
     */
    public ValueExistenceVal build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ValueExistenceVal(or, exist, data, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_EXIST) != 0) attributes.add("exist");
      if ((initBits & INIT_BIT_DATA) != 0) attributes.add("data");
      return "Cannot build ValueExistence, some of required attributes are not set " + attributes;
    }
  }
}
