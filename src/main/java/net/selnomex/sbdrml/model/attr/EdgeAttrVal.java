package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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

import org.immutables.value.Generated;

/**
 * Edge attributes contain additional attributes of an edge, such as position.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(
		from = "EdgeAttr",
		generator = "Immutables"
)
@Immutable
public final class EdgeAttrVal implements EdgeAttr {
	@Nullable
	private final Coordinate2D data;
	private final EdgePath connection;
	@Nullable
	private final InlineStyle style;

	private EdgeAttrVal(Optional<? extends Coordinate2D> data, EdgePath connection) {
		this.data = data.orElse(null);
		this.connection = Objects.requireNonNull(connection, "connection");
		this.style = null;
	}

	private EdgeAttrVal(
			@Nullable Coordinate2D data,
			EdgePath connection,
			@Nullable InlineStyle style) {
		this.data = data;
		this.connection = connection;
		this.style = style;
	}

	/**
	 * @return The value of the {@code data} attribute
	 */
	@JsonProperty("data")
	@Override
	public Optional<Coordinate2D> data() {
		return Optional.ofNullable(data);
	}

	/**
	 * Defines a path of an edge.
	 * @return The value of the {@code connection} attribute
	 */
	@JsonProperty("connection")
	@Override
	public EdgePath connection() {
		return connection;
	}

	/**
	 * If defined, describes an inline style to apply to the drawable, such as font size, colours or stroke width.
	 * @return The value of the {@code style} attribute
	 */
	@JsonProperty("style")
	@Override
	public Optional<InlineStyle> style() {
		return Optional.ofNullable(style);
	}

	/**
	 * Copy the current immutable object with a present value for the optional {@link #data() data} attribute.
	 * @param value The value for data
	 * @return A modified copy of {@code this} object
	 */
	public final EdgeAttrVal withData(Coordinate2D value) {
		Coordinate2D newValue = Objects.requireNonNull(value, "data");
		if (this.data == newValue) return this;
		return new EdgeAttrVal(newValue, this.connection, this.style);
	}

	/**
	 * Copy the current immutable object with an optional value for the {@link #data() data} attribute.
	 * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
	 * @param optional A value for data
	 * @return A modified copy of {@code this} object
	 */
	public final EdgeAttrVal withData(Optional<? extends Coordinate2D> optional) {
		Coordinate2D value = optional.orElse(null);
		if (this.data == value) return this;
		return new EdgeAttrVal(value, this.connection, this.style);
	}

	/**
	 * Copy the current immutable object with a value for the {@link #connection() connection} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for connection
	 * @return A modified copy of {@code this} object
	 */
	public final EdgeAttrVal withConnection(EdgePath value) {
		if (this.connection == value) return this;
		EdgePath newValue = Objects.requireNonNull(value, "connection");
		return new EdgeAttrVal(this.data, newValue, this.style);
	}

	/**
	 * Copy the current immutable object with a present value for the optional {@link #style() style} attribute.
	 * @param value The value for style
	 * @return A modified copy of {@code this} object
	 */
	public final EdgeAttrVal withStyle(InlineStyle value) {
		InlineStyle newValue = Objects.requireNonNull(value, "style");
		if (this.style == newValue) return this;
		return new EdgeAttrVal(this.data, this.connection, newValue);
	}

	/**
	 * Copy the current immutable object with an optional value for the {@link #style() style} attribute.
	 * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
	 * @param optional A value for style
	 * @return A modified copy of {@code this} object
	 */
	public final EdgeAttrVal withStyle(Optional<? extends InlineStyle> optional) {
		InlineStyle value = optional.orElse(null);
		if (this.style == value) return this;
		return new EdgeAttrVal(this.data, this.connection, value);
	}

	/**
	 * This instance is equal to all instances of {@code EdgeAttrVal} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof EdgeAttrVal
				&& equalTo((EdgeAttrVal) another);
	}

	private boolean equalTo(EdgeAttrVal another) {
		return Objects.equals(data, another.data)
				&& connection.equals(another.connection)
				&& Objects.equals(style, another.style);
	}

	/**
	 * Computes a hash code from attributes: {@code data}, {@code connection}, {@code style}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + Objects.hashCode(data);
		h += (h << 5) + connection.hashCode();
		h += (h << 5) + Objects.hashCode(style);
		return h;
	}

	/**
	 * Prints the immutable value {@code EdgeAttr} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("EdgeAttr")
				.omitNullValues()
				.add("data", data)
				.add("connection", connection)
				.add("style", style)
				.toString();
	}

	@Deprecated
	@JsonDeserialize
	@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@Generated(
			from = "EdgeAttr",
			generator = "Immutables"
	)
	static final class Json implements EdgeAttr {
		@Nullable
		Optional<Coordinate2D> data = Optional.empty();
		@Nullable
		EdgePath connection;
		@Nullable
		Optional<InlineStyle> style = Optional.empty();

		@JsonProperty("data")
		public void setData(Optional<Coordinate2D> data) {
			this.data = data;
		}

		@JsonProperty("connection")
		public void setConnection(EdgePath connection) {
			this.connection = connection;
		}

		@JsonProperty("style")
		public void setStyle(Optional<InlineStyle> style) {
			this.style = style;
		}

		@Override
		public Optional<Coordinate2D> data() { throw new UnsupportedOperationException(); }

		@Override
		public EdgePath connection() { throw new UnsupportedOperationException(); }

		@Override
		public Optional<InlineStyle> style() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 */
	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static EdgeAttrVal fromJson(Json json) {
		EdgeAttrVal.Builder builder = EdgeAttrVal.builder();
		if (json.data != null) {
			builder.data(json.data);
		}
		if (json.connection != null) {
			builder.connection(json.connection);
		}
		if (json.style != null) {
			builder.style(json.style);
		}
		return builder.build();
	}

	/**
	 * Construct a new immutable {@code EdgeAttrVal} instance.
	 * @param data The value for the {@code data} attribute
	 * @param connection The value for the {@code connection} attribute
	 * @return An immutable EdgeAttrVal instance
	 */
	public static EdgeAttrVal of(Optional<? extends Coordinate2D> data, EdgePath connection) {
		return new EdgeAttrVal(data, connection);
	}

	/**
	 * Creates an immutable copy of a {@link EdgeAttr} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable EdgeAttrVal instance
	 */
	public static EdgeAttrVal copyOf(EdgeAttr instance) {
		if (instance instanceof EdgeAttrVal) {
			return (EdgeAttrVal) instance;
		}
		return EdgeAttrVal.builder()
				.from(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link EdgeAttrVal EdgeAttrVal}.
	 * <pre>
	 * EdgeAttrVal.builder()
	 *    .data(net.selnomex.sbdrml.model.attr.Coordinate2D) // optional {@link EdgeAttr#data() data}
	 *    .connection(EdgePath) // required {@link EdgeAttr#connection() connection}
	 *    .style(net.selnomex.sbdrml.model.attr.InlineStyle) // optional {@link EdgeAttr#style() style}
	 *    .build();
	 * </pre>
	 * @return A new EdgeAttrVal builder
	 */
	public static EdgeAttrVal.Builder builder() {
		return new EdgeAttrVal.Builder();
	}

	/**
	 * Builds instances of type {@link EdgeAttrVal EdgeAttrVal}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(
			from = "EdgeAttr",
			generator = "Immutables"
	)
	@NotThreadSafe
	public static final class Builder {
		private static final long INIT_BIT_CONNECTION = 0x1L;
		private long initBits = 0x1L;

		@Nullable
		private Coordinate2D data;
		@Nullable
		private EdgePath connection;
		@Nullable
		private InlineStyle style;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code EdgeAttr} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Absent optional values will not replace present values.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder from(EdgeAttr instance) {
			Objects.requireNonNull(instance, "instance");
			from((Object) instance);
			return this;
		}

		/**
		 * Fill a builder with attribute values from the provided {@code Attr} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Absent optional values will not replace present values.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder from(Attr instance) {
			Objects.requireNonNull(instance, "instance");
			from((Object) instance);
			return this;
		}

		private void from(Object object) {
			if (object instanceof EdgeAttr) {
				EdgeAttr instance = (EdgeAttr) object;
				Optional<Coordinate2D> dataOptional = instance.data();
				if (dataOptional.isPresent()) {
					data(dataOptional);
				}
				connection(instance.connection());
			}
			if (object instanceof Attr) {
				Attr instance = (Attr) object;
				Optional<InlineStyle> styleOptional = instance.style();
				if (styleOptional.isPresent()) {
					style(styleOptional);
				}
			}
		}

		/**
		 * Initializes the value for the {@link EdgeAttr#data() data} attribute.
		 * @param data The value for data
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder data(Coordinate2D data) {
			this.data = Objects.requireNonNull(data, "data");
			return this;
		}

		/**
		 * Initializes the optional value {@link EdgeAttr#data() data} to data.
		 * @param data The value for data
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("data")
		@CanIgnoreReturnValue
		public final Builder data(Optional<? extends Coordinate2D> data) {
			this.data = data.orElse(null);
			return this;
		}

		/**
		 * Initializes the value for the {@link EdgeAttr#connection() connection} attribute.
		 * @param connection The value for connection
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("connection")
		@CanIgnoreReturnValue
		public final Builder connection(EdgePath connection) {
			this.connection = Objects.requireNonNull(connection, "connection");
			initBits &= ~INIT_BIT_CONNECTION;
			return this;
		}

		/**
		 * Initializes the value for the {@link EdgeAttr#style() style} attribute.
		 * @param style The value for style
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder style(InlineStyle style) {
			this.style = Objects.requireNonNull(style, "style");
			return this;
		}

		/**
		 * Initializes the optional value {@link EdgeAttr#style() style} to style.
		 * @param style The value for style
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("style")
		@CanIgnoreReturnValue
		public final Builder style(Optional<? extends InlineStyle> style) {
			this.style = style.orElse(null);
			return this;
		}

		/**
		 * Builds a new {@link EdgeAttrVal EdgeAttrVal}.
		 * @return An immutable instance of EdgeAttr
		 * @throws java.lang.IllegalStateException if any required attributes are missing
		 */
		public EdgeAttrVal build() {
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return new EdgeAttrVal(
					data,
					connection,
					style);
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<>();
			if ((initBits & INIT_BIT_CONNECTION) != 0) attributes.add("connection");
			return "Cannot build EdgeAttr, some of required attributes are not set " + attributes;
		}
	}
}
