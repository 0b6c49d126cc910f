package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Doubles;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Coordinate2D", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class Coordinate2DVal implements Coordinate2D {
  private final double x;
  private final double y;

  private Coordinate2DVal(
      double x,
      double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * @return The value of the {@code x} attribute
   */
  @JsonProperty("x")
  @Override
  public double x() {
    return x;
  }

  /**
   * @return The value of the {@code y} attribute
   */
  @JsonProperty("y")
  @Override
  public double y() {
    return y;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Coordinate2D#x() x} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for x
   * @return A modified copy of the {@code this} object
   */
  public final Coordinate2DVal withX(double value) {
    if (Double.doubleToLongBits(this.x) == Double.doubleToLongBits(value)) return this;
    return new Coordinate2DVal(value, this.y);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Coordinate2D#y() y} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for y
   * @return A modified copy of the {@code this} object
   */
  public final Coordinate2DVal withY(double value) {
    if (Double.doubleToLongBits(this.y) == Double.doubleToLongBits(value)) return this;
    return new Coordinate2DVal(this.x, value);
  }

  /**
   * This instance is equal to all instances of {@code Coordinate2DVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Coordinate2DVal
        && equalTo((Coordinate2DVal) another);
  }

  private boolean equalTo(Coordinate2DVal another) {
    return Double.doubleToLongBits(x) == Double.doubleToLongBits(another.x)
        && Double.doubleToLongBits(y) == Double.doubleToLongBits(another.y);
  }

  /**
   * Computes a hash code from attributes: {@code x}, {@code y}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Doubles.hashCode(x);
    h += (h << 5) + Doubles.hashCode(y);
    return h;
  }

  /**
   * Prints the immutable value {@code Coordinate2D} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Coordinate2D")
        .omitNullValues()
        .add("x", x)
        .add("y", y)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Coordinate2D", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Coordinate2D {
    double x;
    boolean xIsSet;
    double y;
    boolean yIsSet;
    @JsonProperty("x")
    public void setX(double x) {
      this.x = x;
      this.xIsSet = true;
    }
    @JsonProperty("y")
    public void setY(double y) {
      this.y = y;
      this.yIsSet = true;
    }
    @Override
    public double x() { throw new UnsupportedOperationException(); }
    @Override
    public double y() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static Coordinate2DVal fromJson(Json json) {
    Coordinate2DVal instance = Coordinate2DVal.of(json.x, json.y);
    return instance;
  }

  /**
   * Construct a new immutable {@code Coordinate2D} instance.
   * @param x The value for the {@code x} attribute
   * @param y The value for the {@code y} attribute
   * @return An immutable Coordinate2D instance
   */
  public static Coordinate2DVal of(double x, double y) {
    return new Coordinate2DVal(x, y);
  }

  /**
   * Creates an immutable copy of a {@link Coordinate2D} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Coordinate2D instance
   */
  public static Coordinate2DVal copyOf(Coordinate2D instance) {
    if (instance instanceof Coordinate2DVal) {
      return (Coordinate2DVal) instance;
    }
    return Coordinate2DVal.of(instance.x(), instance.y());
  }
}
