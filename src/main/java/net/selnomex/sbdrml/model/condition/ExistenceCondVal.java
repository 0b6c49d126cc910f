package net.selnomex.sbdrml.model.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

import org.immutables.value.Generated;

@Generated(from = "ExistenceCond", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ExistenceCondVal<T extends Elem<Primitive, NodeAttr>> implements ExistenceCond<T> {
  private final boolean or;
  private final boolean exist;
  private final @Nullable T data;
  private final @Nullable NodeAttr attribute;

  private ExistenceCondVal(boolean or, boolean exist, @Nullable T data) {
    this.or = or;
    this.exist = exist;
    this.data = data;
    this.attribute = null;
  }

  private ExistenceCondVal(
      boolean or,
      boolean exist,
      @Nullable T data,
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
  public @Nullable T data() {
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
   * Copy the current immutable object by setting a value for the {@link ExistenceCond#or() or} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for or
   * @return A modified copy of the {@code this} object
   */
  public final ExistenceCondVal<T> withOr(boolean value) {
    if (this.or == value) return this;
    return new ExistenceCondVal<>(value, this.exist, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExistenceCond#exist() exist} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exist
   * @return A modified copy of the {@code this} object
   */
  public final ExistenceCondVal<T> withExist(boolean value) {
    if (this.exist == value) return this;
    return new ExistenceCondVal<>(this.or, value, this.data, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link ExistenceCond#data() data} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ExistenceCondVal<T> withData(@Nullable T value) {
    if (this.data == value) return this;
    return new ExistenceCondVal<>(this.or, this.exist, value, this.attribute);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link ExistenceCond#attribute() attribute} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for attribute
   * @return A modified copy of {@code this} object
   */
  public final ExistenceCondVal<T> withAttribute(NodeAttr value) {
    NodeAttr newValue = Objects.requireNonNull(value, "attribute");
    if (this.attribute == newValue) return this;
    return new ExistenceCondVal<>(this.or, this.exist, this.data, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ExistenceCond#attribute() attribute} attribute.
   * A shallow reference equality check is used on unboxed value of present {@code attribute} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for attribute
   * @return A modified copy of {@code this} object
   */
  public final ExistenceCondVal<T> withAttribute(Optional<? extends NodeAttr> optional) {
    NodeAttr value = optional.orElse(null);
    if (this.attribute == value) return this;
    return new ExistenceCondVal<>(this.or, this.exist, this.data, value);
  }

  /**
   * This instance is equal to all instances of {@code ExistenceCondVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ExistenceCondVal<?>
        && equalTo((ExistenceCondVal<?>) another);
  }

  private boolean equalTo(ExistenceCondVal<?> another) {
    return or == another.or
        && exist == another.exist
        && Objects.equals(data, another.data)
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
    h += (h << 5) + Objects.hashCode(data);
    h += (h << 5) + Objects.hashCode(attribute);
    return h;
  }

  /**
   * Prints the immutable value {@code ExistenceCond} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ExistenceCond")
        .omitNullValues()
        .add("or", or)
        .add("exist", exist)
        .add("data", data)
        .add("attribute", attribute)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExistenceCond", generator = "Immutables")
  static final class Json<T extends Elem<Primitive, NodeAttr>> implements ExistenceCond<T> {
    boolean or;
    boolean orIsSet;
    boolean exist;
    boolean existIsSet;
    @Nullable T data;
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
    public void setData(@Nullable T data) {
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
    public T data() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<NodeAttr> attribute() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static <T extends Elem<Primitive, NodeAttr>> ExistenceCondVal<T> fromJson(Json<T> json) {
    ExistenceCondVal<T> instance = ExistenceCondVal.of(json.or, json.exist, json.data);
    if (json.attribute != null) {
      instance = instance.withAttribute(json.attribute);
    }
    return instance;
  }

  public static <T extends Elem<Primitive, NodeAttr>> ExistenceCondVal<T> of(boolean or, boolean exist, @Nullable T data) {
    return new ExistenceCondVal<>(or, exist, data);
  }

  /**
   * Creates an immutable copy of a {@link ExistenceCond} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExistenceCond instance
   */
  public static <T extends Elem<Primitive, NodeAttr>> ExistenceCondVal<T> copyOf(ExistenceCond<T> instance) {
    if (instance instanceof ExistenceCondVal<?>) {
      return (ExistenceCondVal<T>) instance;
    }
    return ExistenceCondVal.of(instance.or(), instance.exist(), instance.data())
        .withAttribute(instance.attribute());
  }
}
