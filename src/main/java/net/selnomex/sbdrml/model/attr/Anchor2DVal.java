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

@Generated(from = "Anchor2D", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class Anchor2DVal implements Anchor2D {
  private final double relativeX;
  private final double relativeY;

  private Anchor2DVal(
      double relativeX,
      double relativeY) {
    this.relativeX = relativeX;
    this.relativeY = relativeY;
  }

  /**
   * @return The value of the {@code relativeX} attribute
   */
  @JsonProperty("relativeX")
  @Override
  public double relativeX() {
    return relativeX;
  }

  /**
   * @return The value of the {@code relativeY} attribute
   */
  @JsonProperty("relativeY")
  @Override
  public double relativeY() {
    return relativeY;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Anchor2D#relativeX() relativeX} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for relativeX
   * @return A modified copy of the {@code this} object
   */
  public final Anchor2DVal withRelativeX(double value) {
    if (Double.doubleToLongBits(this.relativeX) == Double.doubleToLongBits(value)) return this;
    return new Anchor2DVal(value, this.relativeY);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Anchor2D#relativeY() relativeY} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for relativeY
   * @return A modified copy of the {@code this} object
   */
  public final Anchor2DVal withRelativeY(double value) {
    if (Double.doubleToLongBits(this.relativeY) == Double.doubleToLongBits(value)) return this;
    return new Anchor2DVal(this.relativeX, value);
  }

  /**
   * This instance is equal to all instances of {@code Anchor2DVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Anchor2DVal
        && equalTo((Anchor2DVal) another);
  }

  private boolean equalTo(Anchor2DVal another) {
    return Double.doubleToLongBits(relativeX) == Double.doubleToLongBits(another.relativeX)
        && Double.doubleToLongBits(relativeY) == Double.doubleToLongBits(another.relativeY);
  }

  /**
   * Computes a hash code from attributes: {@code relativeX}, {@code relativeY}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Doubles.hashCode(relativeX);
    h += (h << 5) + Doubles.hashCode(relativeY);
    return h;
  }

  /**
   * Prints the immutable value {@code Anchor2D} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Anchor2D")
        .omitNullValues()
        .add("relativeX", relativeX)
        .add("relativeY", relativeY)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Anchor2D", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Anchor2D {
    double relativeX;
    boolean relativeXIsSet;
    double relativeY;
    boolean relativeYIsSet;
    @JsonProperty("relativeX")
    public void setRelativeX(double relativeX) {
      this.relativeX = relativeX;
      this.relativeXIsSet = true;
    }
    @JsonProperty("relativeY")
    public void setRelativeY(double relativeY) {
      this.relativeY = relativeY;
      this.relativeYIsSet = true;
    }
    @Override
    public double relativeX() { throw new UnsupportedOperationException(); }
    @Override
    public double relativeY() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static Anchor2DVal fromJson(Json json) {
    Anchor2DVal instance = Anchor2DVal.of(json.relativeX, json.relativeY);
    return instance;
  }

  /**
   * Construct a new immutable {@code Anchor2D} instance.
   * @param relativeX The value for the {@code relativeX} attribute
   * @param relativeY The value for the {@code relativeY} attribute
   * @return An immutable Anchor2D instance
   */
  public static Anchor2DVal of(double relativeX, double relativeY) {
    return new Anchor2DVal(relativeX, relativeY);
  }

  /**
   * Creates an immutable copy of a {@link Anchor2D} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Anchor2D instance
   */
  public static Anchor2DVal copyOf(Anchor2D instance) {
    if (instance instanceof Anchor2DVal) {
      return (Anchor2DVal) instance;
    }
    return Anchor2DVal.of(instance.relativeX(), instance.relativeY());
  }
}
