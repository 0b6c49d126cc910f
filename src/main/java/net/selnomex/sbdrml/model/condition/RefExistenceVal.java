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
import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link RefExistence}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "RefExistence", generator = "Immutables")
@Immutable
public final class RefExistenceVal<A>
    implements RefExistence<A>
{
  private final boolean or;
  private final boolean exist;
  private final Elem<Data<?>, A> data;
  @Nullable
  private final NodeAttr attribute;

  private RefExistenceVal(boolean or, boolean exist, Elem<Data<?>, A> data) {
    this.or = or;
    this.exist = exist;
    this.data = Objects.requireNonNull(data, "data");
    this.attribute = null;
  }

  private RefExistenceVal(boolean or, boolean exist, Elem<Data<?>, A> data, @Nullable NodeAttr attribute) {
    this.or = or;
    this.exist = exist;
    this.data = data;
    this.attribute = attribute;
  }

  @JsonProperty("or")
  @Override
  public boolean or() {
    return or;
  }

  @JsonProperty("exist")
  @Override
  public boolean exist() {
    return exist;
  }

  @JsonProperty("data")
  @Override
  public Elem<Data<?>, A> data() {
    return data;
  }

  @JsonProperty("attribute")
  @Override
  public Optional<NodeAttr> attribute() {
    return Optional.ofNullable(attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefExistence#or() or} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final RefExistenceVal<A> withOr(boolean value) {
    if (this.or == value) return this;
    return new RefExistenceVal<>(value, this.exist, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefExistence#exist() exist} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exist
   * @return A modified copy of the {@code this} object
   */
  public final RefExistenceVal<A> withExist(boolean value) {
    if (this.exist == value) return this;
    return new RefExistenceVal<>(this.or, value, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefExistence#data() data} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final RefExistenceVal<A> withData(Elem<Data<?>, A> value) {
    if (this.data == value) return this;
    Elem<Data<?>, A> newValue = Objects.requireNonNull(value, "data");
    return new RefExistenceVal<>(this.or, this.exist, newValue, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefExistence#attribute() attribute} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for attribute
   * @return A modified copy of {@code this} object
   */
  public final RefExistenceVal<A> withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new RefExistenceVal<>(this.or, this.exist, this.data, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RefExistence#attribute() attribute} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final RefExistenceVal<A> withAttribute(Optional<? extends NodeAttr> optional) {
    @Nullable NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new RefExistenceVal<>(this.or, this.exist, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code RefExistenceVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RefExistenceVal<?>
        && equalTo((RefExistenceVal<?>) another);
  }

  private boolean equalTo(RefExistenceVal<?> another) {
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
   * Prints the immutable value {@code RefExistence} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("RefExistence")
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
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RefExistence", generator = "Immutables")
  static final class Json<A>
      implements RefExistence<A>
  {
    boolean or;
    boolean orIsSet;
    boolean exist;
    boolean existIsSet;
    @Nullable
    Elem<Data<?>, A> data;
    @Nullable
    Optional<NodeAttr> attribute = Optional.empty();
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
    public void setData(Elem<Data<?>, A> data) {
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
    public Elem<Data<?>, A> data() { throw new UnsupportedOperationException(); }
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
  static <A> RefExistenceVal<A> fromJson(Json<A> json) {
    Builder<A> builder = RefExistenceVal.builder();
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
   * Construct a new immutable {@code RefExistenceVal} instance.
   * @param <A> generic parameter A
   * @param or The value for the {@code or} attribute
   * @param exist The value for the {@code exist} attribute
   * @param data The value for the {@code data} attribute
   * @return An immutable RefExistenceVal instance
   */
  public static <A> RefExistenceVal<A> of(boolean or, boolean exist, Elem<Data<?>, A> data) {
    return new RefExistenceVal<>(or, exist, data);
  }

  /**
   * Creates an immutable copy of a {@link RefExistence} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param <A> generic parameter A
   * @param instance The instance to copy
   * @return A copied immutable RefExistenceVal instance
   */
  public static <A> RefExistenceVal<A> copyOf(RefExistence<A> instance) {
    if (instance instanceof RefExistenceVal<?>) {
      return (RefExistenceVal<A>) instance;
    }
    return RefExistenceVal.<A>builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefExistenceVal RefExistenceVal}.
   * <pre>
   * RefExistenceVal.&lt;String&gt;builder()
   *    .or(boolean) // required {@link RefExistence#or() or}
   *    .exist(boolean) // required {@link RefExistence#exist() exist}
   *    .data(net.selnomex.sbdrml.model.Elem&amp;lt;net.selnomex.sbdrml.model.primitive.Data&amp;lt;?&amp;gt;, A&amp;gt;) // required {@link RefExistence#data() data}
   *    .attribute(<a href="http://docs.oracle.com/javase/8/docs/api/java/util/Optional.html?is-external=true">Optional</a>&lt;net.selnomex.sbdrml.model.attr.NodeAttr&gt;) // optional {@link RefExistence#attribute() attribute}
   *    .build();
   * </pre>
   * @param <A> generic parameter A
   * @return A new RefExistenceVal builder
   */
  public static <A> Builder<A> builder() {
    return new Builder<>();
  }

  /**
   * Builds instances of type {@link RefExistenceVal RefExistenceVal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RefExistence", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder<A> {
    private static final long INIT_BIT_OR = 0x1L;
    private static final long INIT_BIT_EXIST = 0x2L;
    private static final long INIT_BIT_DATA = 0x4L;
    private long initBits = 0x7L;

    private boolean or;
    private boolean exist;
    private @Nullable Elem<Data<?>, A> data;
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
     * Fill a builder with attribute values from the provided {@code net.selnomex.sbdrml.model.condition.RefExistence<A>} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<A> from(RefExistence<A> instance) {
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
      if (object instanceof RefExistence<?>) {
        @SuppressWarnings("unchecked")
        RefExistence<A> instance = (RefExistence<A>) object;
        exist(instance.exist());
        data(instance.data());
        if ((bits & 0x1L) == 0) {
          or(instance.or());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link RefExistence#or() or} attribute.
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
     * Initializes the value for the {@link RefExistence#exist() exist} attribute.
     * @param exist The value for exist 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("exist")
    @CanIgnoreReturnValue 
    public final Builder<A> exist(boolean exist) {
      this.exist = exist;
      initBits &= ~INIT_BIT_EXIST;
      return this;
    }

    /**
     * Initializes the value for the {@link RefExistence#data() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder<A> data(Elem<Data<?>, A> data) {
      this.data = Objects.requireNonNull(data, "data");
      initBits &= ~INIT_BIT_DATA;
      return this;
    }

    /**
     * Initializes the value for the {@link RefExistence#attribute() attribute} attribute.
     * @param attribute The value for attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder<A> attribute(NodeAttr attribute) {
      this.attribute = Objects.requireNonNull(attribute, "attribute");
      return this;
    }

    /**
     * Initializes the optional value {@link RefExistence#attribute() attribute} to attribute.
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
     * Builds a new {@link RefExistenceVal RefExistenceVal}.
     * @return An immutable instance of RefExistence
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public RefExistenceVal<A> build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new RefExistenceVal<>(or, exist, data, attribute);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_OR) != 0) attributes.add("or");
      if ((initBits & INIT_BIT_EXIST) != 0) attributes.add("exist");
      if ((initBits & INIT_BIT_DATA) != 0) attributes.add("data");
      return "Cannot build RefExistence, some of required attributes are not set " + attributes;
    }
  }
}
