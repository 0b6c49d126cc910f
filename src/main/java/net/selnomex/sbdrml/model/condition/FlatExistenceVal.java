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

@Generated(from = "FlatExistence", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class FlatExistenceVal implements FlatExistence {
  private final boolean or;
  private final boolean exist;
  private final Long data;
  private final @Nullable NodeAttr attribute;

  private FlatExistenceVal(boolean or, boolean exist, Long data) {
    this.or = or;
    this.exist = exist;
    this.data = Objects.requireNonNull(data, "data");
    this.attribute = null;
  }

  private FlatExistenceVal(boolean or, boolean exist, Long data, @Nullable NodeAttr attribute) {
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
   * @return The value of the {@code exist} attribute
   */
  @JsonProperty("exist")
  @Override
  public boolean exist() {
    return exist;
  }

  /**
   * @return The value of the {@code data} attribute
   */
  @JsonProperty("data")
  @Override
  public Long data() {
    return data;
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
   * Copy the current immutable object by setting a value for the {@link FlatExistence#or() or} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final FlatExistenceVal withOr(boolean value) {
    if (this.or == value) return this;
    return new FlatExistenceVal(value, this.exist, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatExistence#exist() exist} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exist
   * @return A modified copy of the {@code this} object
   */
  public final FlatExistenceVal withExist(boolean value) {
    if (this.exist == value) return this;
    return new FlatExistenceVal(this.or, value, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FlatExistence#data() data} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final FlatExistenceVal withData(Long value) {
    Long newValue = Objects.requireNonNull(value, "data");
    if (this.data.equals(newValue)) return this;
    return new FlatExistenceVal(this.or, this.exist, newValue, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link FlatExistence#attribute() attribute} attribute.
   * @param value The value for attribute
   * @return A modified copy of {@code this} object
   */
  public final FlatExistenceVal withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new FlatExistenceVal(this.or, this.exist, this.data, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FlatExistence#attribute() attribute} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final FlatExistenceVal withAttribute(Optional<? extends NodeAttr> optional) {
    NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new FlatExistenceVal(this.or, this.exist, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code FlatExistenceVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FlatExistenceVal
        && equalTo((FlatExistenceVal) another);
  }

  private boolean equalTo(FlatExistenceVal another) {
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
   * Prints the immutable value {@code FlatExistence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FlatExistence")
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
  @Generated(from = "FlatExistence", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements FlatExistence {
    boolean or;
    boolean orIsSet;
    boolean exist;
    boolean existIsSet;
    @Nullable Long data;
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
    public void setData(Long data) {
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
    public Long data() { throw new UnsupportedOperationException(); }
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
  static FlatExistenceVal fromJson(Json json) {
    Builder builder = FlatExistenceVal.builder();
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
   * Construct a new immutable {@code FlatExistenceVal} instance.
   * @param or The value for the {@code or} attribute
   * @param exist The value for the {@code exist} attribute
   * @param data The value for the {@code data} attribute
   * @return An immutable FlatExistenceVal instance
   */
  public static FlatExistenceVal of(boolean or, boolean exist, Long data) {
    return new FlatExistenceVal(or, exist, data);
  }

  /**
   * Creates an immutable copy of a {@link FlatExistence} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FlatExistenceVal instance
   */
  public static FlatExistenceVal copyOf(FlatExistence instance) {
    if (instance instanceof FlatExistenceVal) {
      return (FlatExistenceVal) instance;
    }
    return FlatExistenceVal.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FlatExistenceVal FlatExistenceVal}.
   * <pre>
   * FlatExistenceVal.builder()
   *    .or(boolean) // required {@link FlatExistence#or() or}
   *    .exist(boolean) // required {@link FlatExistence#exist() exist}
   *    .data(Long) // required {@link FlatExistence#data() data}
   *    .attribute(NodeAttr) // optional {@link FlatExistence#attribute() attribute}
   *    .build();
   * </pre>
   * @return A new FlatExistenceVal builder
   */
  public static FlatExistenceVal.Builder builder() {
    return new FlatExistenceVal.Builder();
  }

  /**
   * Builds instances of type {@link FlatExistenceVal FlatExistenceVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FlatExistence", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_EXIST = 0x2L;
    private static final long INIT_BIT_DATA = 0x4L;
    private long initBits = 0x7L;

    private boolean or;
    private boolean exist;
    private @Nullable Long data;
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
    public final Builder from(FlatExistence instance) {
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
      if (object instanceof FlatExistence) {
        FlatExistence instance = (FlatExistence) object;
        exist(instance.exist());
        data(instance.data());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link FlatExistence#or() or} attribute.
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
     * Initializes the value for the {@link FlatExistence#exist() exist} attribute.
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
     * Initializes the value for the {@link FlatExistence#data() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder data(Long data) {
      this.data = Objects.requireNonNull(data, "data");
      initBits &= ~INIT_BIT_DATA;
      return this;
    }

    /**
     * Initializes the optional value {@link FlatExistence#attribute() attribute} to attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link FlatExistence#attribute() attribute} to attribute.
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
     * Builds a new {@link FlatExistenceVal FlatExistenceVal}.
     * @return An immutable instance of FlatExistenceVal
     * @throws IllegalStateException if any required attributes are missing
     */
    public FlatExistenceVal build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new FlatExistenceVal(or, exist, data, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_EXIST) != 0) attributes.add("exist");
      if ((initBits & INIT_BIT_DATA) != 0) attributes.add("data");
      return "Cannot build FlatExistence, some of required attributes are not set " + attributes;
    }
  }
}
