package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Defines a path of an edge.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(
		from = "EdgePath",
		generator = "Immutables"
)
@Immutable
public final class EdgePathVal implements EdgePath {
	private final Anchor2D sourceAnchor;
	private final Anchor2D targetAnchor;
	private final ImmutableList<Coordinate2D> anchors;

	private EdgePathVal(
			Anchor2D sourceAnchor,
			Anchor2D targetAnchor,
			Iterable<? extends Coordinate2D> anchors) {
		this.sourceAnchor = Objects.requireNonNull(sourceAnchor, "sourceAnchor");
		this.targetAnchor = Objects.requireNonNull(targetAnchor, "targetAnchor");
		this.anchors = ImmutableList.copyOf(anchors);
	}

	private EdgePathVal(
			EdgePathVal original,
			Anchor2D sourceAnchor,
			Anchor2D targetAnchor,
			ImmutableList<Coordinate2D> anchors) {
		this.sourceAnchor = sourceAnchor;
		this.targetAnchor = targetAnchor;
		this.anchors = anchors;
	}

	/**
	 * @return The value of the {@code sourceAnchor} attribute
	 */
	@JsonProperty("sourceAnchor")
	@Override
	public Anchor2D sourceAnchor() {
		return sourceAnchor;
	}

	/**
	 * @return The value of the {@code targetAnchor} attribute
	 */
	@JsonProperty("targetAnchor")
	@Override
	public Anchor2D targetAnchor() {
		return targetAnchor;
	}

	/**
	 * @return The value of the {@code anchors} attribute
	 */
	@JsonProperty("anchors")
	@Override
	public ImmutableList<Coordinate2D> anchors() {
		return anchors;
	}

	/**
	 * Copy the current immutable object with a value for the {@link #sourceAnchor() sourceAnchor} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for sourceAnchor
	 * @return A modified copy of {@code this} object
	 */
	public final EdgePathVal withSourceAnchor(Anchor2D value) {
		if (this.sourceAnchor == value) return this;
		Anchor2D newValue = Objects.requireNonNull(value, "sourceAnchor");
		return new EdgePathVal(this, newValue, this.targetAnchor, this.anchors);
	}

	/**
	 * Copy the current immutable object with a value for the {@link #targetAnchor() targetAnchor} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for targetAnchor
	 * @return A modified copy of {@code this} object
	 */
	public final EdgePathVal withTargetAnchor(Anchor2D value) {
		if (this.targetAnchor == value) return this;
		Anchor2D newValue = Objects.requireNonNull(value, "targetAnchor");
		return new EdgePathVal(this, this.sourceAnchor, newValue, this.anchors);
	}

	/**
	 * Copy the current immutable object by replacing the {@link #anchors() anchors} attribute with the specified elements.
	 * @param elements The anchors elements to set
	 * @return A modified copy of {@code this} object
	 */
	public final EdgePathVal withAnchors(Coordinate2D... elements) {
		ImmutableList<Coordinate2D> newValue = ImmutableList.copyOf(elements);
		return new EdgePathVal(this, this.sourceAnchor, this.targetAnchor, newValue);
	}

	/**
	 * Copy the current immutable object with elements that replace the content of {@link #anchors() anchors}.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param elements An iterable of anchors elements to set
	 * @return A modified copy of {@code this} object
	 */
	public final EdgePathVal withAnchors(Iterable<? extends Coordinate2D> elements) {
		if (this.anchors == elements) return this;
		ImmutableList<Coordinate2D> newValue = ImmutableList.copyOf(elements);
		return new EdgePathVal(this, this.sourceAnchor, this.targetAnchor, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code EdgePathVal} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof EdgePathVal
				&& equalTo((EdgePathVal) another);
	}

	private boolean equalTo(EdgePathVal another) {
		return sourceAnchor.equals(another.sourceAnchor)
				&& targetAnchor.equals(another.targetAnchor)
				&& anchors.equals(another.anchors);
	}

	/**
	 * Computes a hash code from attributes: {@code sourceAnchor}, {@code targetAnchor}, {@code anchors}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + sourceAnchor.hashCode();
		h += (h << 5) + targetAnchor.hashCode();
		h += (h << 5) + anchors.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code EdgePath} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("EdgePath")
				.omitNullValues()
				.add("sourceAnchor", sourceAnchor)
				.add("targetAnchor", targetAnchor)
				.add("anchors", anchors)
				.toString();
	}

	@Deprecated
	@JsonDeserialize
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
	@Generated(
			from = "EdgePath",
			generator = "Immutables"
	)
	static final class Json implements EdgePath {
		@Nullable
		Anchor2D sourceAnchor;
		@Nullable
		Anchor2D targetAnchor;
		@Nullable
		ImmutableList<Coordinate2D> anchors = ImmutableList.of();

		@JsonProperty("sourceAnchor")
		public void setSourceAnchor(Anchor2D sourceAnchor) {
			this.sourceAnchor = sourceAnchor;
		}

		@JsonProperty("targetAnchor")
		public void setTargetAnchor(Anchor2D targetAnchor) {
			this.targetAnchor = targetAnchor;
		}

		@JsonProperty("anchors")
		public void setAnchors(ImmutableList<Coordinate2D> anchors) {
			this.anchors = anchors;
		}

		@Override
		public Anchor2D sourceAnchor() { throw new UnsupportedOperationException(); }

		@Override
		public Anchor2D targetAnchor() { throw new UnsupportedOperationException(); }

		@Override
		public ImmutableList<Coordinate2D> anchors() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 */
	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static EdgePathVal fromJson(Json json) {
		EdgePathVal instance = EdgePathVal.of(json.sourceAnchor, json.targetAnchor, json.anchors);
		return instance;
	}

	/**
	 * Construct a new immutable {@code EdgePathVal} instance.
	 * @param sourceAnchor The value for the {@code sourceAnchor} attribute
	 * @param targetAnchor The value for the {@code targetAnchor} attribute
	 * @param anchors The value for the {@code anchors} attribute
	 * @return An immutable EdgePathVal instance
	 */
	public static EdgePathVal of(
			Anchor2D sourceAnchor,
			Anchor2D targetAnchor,
			ImmutableList<Coordinate2D> anchors) {
		return of(sourceAnchor, targetAnchor, (Iterable<? extends Coordinate2D>) anchors);
	}

	/**
	 * Construct a new immutable {@code EdgePathVal} instance.
	 * @param sourceAnchor The value for the {@code sourceAnchor} attribute
	 * @param targetAnchor The value for the {@code targetAnchor} attribute
	 * @param anchors The value for the {@code anchors} attribute
	 * @return An immutable EdgePathVal instance
	 */
	public static EdgePathVal of(
			Anchor2D sourceAnchor,
			Anchor2D targetAnchor,
			Iterable<? extends Coordinate2D> anchors) {
		return new EdgePathVal(sourceAnchor, targetAnchor, anchors);
	}

	/**
	 * Creates an immutable copy of a {@link EdgePath} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable EdgePathVal instance
	 */
	public static EdgePathVal copyOf(EdgePath instance) {
		if (instance instanceof EdgePathVal) {
			return (EdgePathVal) instance;
		}
		return EdgePathVal.of(instance.sourceAnchor(), instance.targetAnchor(), instance.anchors());
	}
}
