package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Bound2D", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class Bound2DVal implements Bound2D {
  private final Coordinate2D min;
  private final Coordinate2D max;
  private final transient Dimension2D dimension;

  private Bound2DVal(
      Coordinate2D min,
      Coordinate2D max) {
    this.min = Objects.requireNonNull(min, "min");
    this.max = Objects.requireNonNull(max, "max");
    this.dimension = Objects.requireNonNull(Bound2D.super.dimension(), "dimension");
  }

  private Bound2DVal(Bound2DVal original, Coordinate2D min, Coordinate2D max) {
    this.min = min;
    this.max = max;
    this.dimension = Objects.requireNonNull(Bound2D.super.dimension(), "dimension");
  }

  /**
   * @return The value of the {@code min} attribute
   */
  @JsonProperty("min")
  @Override
  public Coordinate2D min() {
    return min;
  }

  /**
   * @return The value of the {@code max} attribute
   */
  @JsonProperty("max")
  @Override
  public Coordinate2D max() {
    return max;
  }

  /**
   * @return The computed-at-construction value of the {@code dimension} attribute
   */
  @JsonProperty("dimension")
  @JsonIgnore
  @Override
  public Dimension2D dimension() {
    return dimension;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Bound2D#min() min} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for min
   * @return A modified copy of the {@code this} object
   */
  public final Bound2DVal withMin(Coordinate2D value) {
    if (this.min == value) return this;
    Coordinate2D newValue = Objects.requireNonNull(value, "min");
    return new Bound2DVal(this, newValue, this.max);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Bound2D#max() max} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for max
   * @return A modified copy of the {@code this} object
   */
  public final Bound2DVal withMax(Coordinate2D value) {
    if (this.max == value) return this;
    Coordinate2D newValue = Objects.requireNonNull(value, "max");
    return new Bound2DVal(this, this.min, newValue);
  }

  /**
   * This instance is equal to all instances of {@code Bound2DVal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Bound2DVal
        && equalTo((Bound2DVal) another);
  }

  private boolean equalTo(Bound2DVal another) {
    return min.equals(another.min)
        && max.equals(another.max)
        && dimension.equals(another.dimension);
  }

  /**
   * Computes a hash code from attributes: {@code min}, {@code max}, {@code dimension}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + min.hashCode();
    h += (h << 5) + max.hashCode();
    h += (h << 5) + dimension.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Bound2D} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Bound2D")
        .omitNullValues()
        .add("min", min)
        .add("max", max)
        .add("dimension", dimension)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Bound2D", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Bound2D {
    @Nullable Coordinate2D min;
    @Nullable Coordinate2D max;
    @JsonProperty("min")
    public void setMin(Coordinate2D min) {
      this.min = min;
    }
    @JsonProperty("max")
    public void setMax(Coordinate2D max) {
      this.max = max;
    }
    @Override
    public Coordinate2D min() { throw new UnsupportedOperationException(); }
    @Override
    public Coordinate2D max() { throw new UnsupportedOperationException(); }
    @JsonIgnore
    @Override
    public Dimension2D dimension() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static Bound2DVal fromJson(Json json) {
    Bound2DVal instance = Bound2DVal.of(json.min, json.max);
    return instance;
  }

  /**
   * Construct a new immutable {@code Bound2D} instance.
   * @param min The value for the {@code min} attribute
   * @param max The value for the {@code max} attribute
   * @return An immutable Bound2D instance
   */
  public static Bound2DVal of(Coordinate2D min, Coordinate2D max) {
    return new Bound2DVal(min, max);
  }

  /**
   * Creates an immutable copy of a {@link Bound2D} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Bound2D instance
   */
  public static Bound2DVal copyOf(Bound2D instance) {
    if (instance instanceof Bound2DVal) {
      return (Bound2DVal) instance;
    }
    return Bound2DVal.of(instance.min(), instance.max());
  }
}
