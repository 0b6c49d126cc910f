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

/**
 * Defines a 2 dimensional size
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(
		from = "Dimension2D",
		generator = "Immutables"
)
@Immutable
public final class Dimension2DVal implements Dimension2D {
	private final double width;
	private final double height;

	private Dimension2DVal(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * @return The value of the {@code width} attribute
	 */
	@JsonProperty("width")
	@Override
	public double width() {
		return width;
	}

	/**
	 * @return The value of the {@code height} attribute
	 */
	@JsonProperty("height")
	@Override
	public double height() {
		return height;
	}

	/**
	 * Copy the current immutable object with a value for the {@link #width() width} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for width
	 * @return A modified copy of {@code this} object
	 */
	public final Dimension2DVal withWidth(double value) {
		if (Double.doubleToLongBits(this.width) == Double.doubleToLongBits(value)) return this;
		return new Dimension2DVal(value, this.height);
	}

	/**
	 * Copy the current immutable object with a value for the {@link #height() height} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for height
	 * @return A modified copy of {@code this} object
	 */
	public final Dimension2DVal withHeight(double value) {
		if (Double.doubleToLongBits(this.height) == Double.doubleToLongBits(value)) return this;
		return new Dimension2DVal(this.width, value);
	}

	/**
	 * This instance is equal to all instances of {@code Dimension2DVal} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof Dimension2DVal
				&& equalTo((Dimension2DVal) another);
	}

	private boolean equalTo(Dimension2DVal another) {
		return Double.doubleToLongBits(width) == Double.doubleToLongBits(another.width)
				&& Double.doubleToLongBits(height) == Double.doubleToLongBits(another.height);
	}

	/**
	 * Computes a hash code from attributes: {@code width}, {@code height}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + Doubles.hashCode(width);
		h += (h << 5) + Doubles.hashCode(height);
		return h;
	}

	/**
	 * Prints the immutable value {@code Dimension2D} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("Dimension2D")
				.omitNullValues()
				.add("width", width)
				.add("height", height)
				.toString();
	}

	@Deprecated
	@JsonDeserialize
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@Generated(
			from = "Dimension2D",
			generator = "Immutables"
	)
	static final class Json implements Dimension2D {
		double width;
		boolean widthIsSet;
		double height;
		boolean heightIsSet;

		@JsonProperty("width")
		public void setWidth(double width) {
			this.width = width;
			this.widthIsSet = true;
		}

		@JsonProperty("height")
		public void setHeight(double height) {
			this.height = height;
			this.heightIsSet = true;
		}

		@Override
		public double width() { throw new UnsupportedOperationException(); }

		@Override
		public double height() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 */
	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static Dimension2DVal fromJson(Json json) {
		Dimension2DVal instance = Dimension2DVal.of(json.width, json.height);
		return instance;
	}

	/**
	 * Creates an immutable instance of {@link Dimension2DVal Dimension2DVal}.
	 * @param width The value for the {@code width} attribute
	 * @param height The value for the {@code height} attribute
	 * @return An immutable Dimension2DVal instance
	 */
	public static Dimension2DVal of(double width, double height) {
		return new Dimension2DVal(width, height);
	}

	/**
	 * Copy constructor creating an immutable clone of the provided value.
	 * @param instance An instance of Dimension2D to copy state from
	 * @return An immutable value type
	 */
	public static Dimension2DVal copyOf(Dimension2D instance) {
		if (instance instanceof Dimension2DVal) {
			return (Dimension2DVal) instance;
		}
		return Dimension2DVal.of(instance.width(), instance.height());
	}
}
