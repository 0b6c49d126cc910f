package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * 2D coordinate.
 */
@JsonSerialize(as = Coordinate2DVal.class)
@JsonDeserialize(as = Coordinate2DVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface Coordinate2D
{
    /**
     * Shared origin instance, equal to any coordinate built from (0, 0).
     */
    Coordinate2D ZERO = Coordinate2DVal.of(0, 0);

    @Value.Parameter
    public double x();
    @Value.Parameter
    public double y();

    /**
     * Calculate euclidean distance between this coordinates to another.
     */
    default double distance(final Coordinate2D that)
    {
        // Euclidean distance: from (0,0) to (3,4) is 5, the same in either direction.
        return Math.sqrt(Math.pow(that.x() - this.x(), 2) + Math.pow(that.y() - this.y(), 2)); 
    }

    /**
     * Static method for {@link Coordinate2D#distance} method.
     */
    public static double distance(final Coordinate2D lhs, final Coordinate2D rhs)
    {
        return lhs.distance(rhs);
    }

    /**
     * Add the given value to each dimension of this coordinate.
     */
    default Coordinate2D add(final double value)
    {
        // Shifts both axes by the same amount; this is not a scaling.
        return Coordinate2DVal.of(this.x() + value, this.y() + value);
    }

    /**
     * Add the given coordinate to this coordinate.
     */
    default Coordinate2D add(final Coordinate2D that)
    {
        return Coordinate2DVal.of(this.x() + that.x(), this.y() + that.y());
    }

    /**
     * Subtract the given coordinate from this coordinate.
     */
    default Coordinate2D subtract(final Coordinate2D that)
    {
        return Coordinate2DVal.of(this.x() - that.x(), this.y() - that.y());
    }

    /**
     * Multiply this coordinate by the given factor.
     */
    default Coordinate2D multiply(final double factorX, final double factorY)
    {
        return Coordinate2DVal.of(this.x() * factorX, this.y() * factorY);
    }

    /**
     * Multiply this coordinate by the given factor.
     */
    default Coordinate2D multiply(final double factor)
    {
        return this.multiply(factor, factor);
    }

    /**
     * Divide this coordinate by the given factor.
     */
    default Coordinate2D divide(final double factorX, final double factorY)
    {
        // Division by zero follows double rules and gives infinity or NaN rather than throwing.
        return Coordinate2DVal.of(this.x() / factorX, this.y() / factorY);
    }

    /**
     * Divide this coordinate by the given factor.
     */
    default Coordinate2D divide(final double factor)
    {
        return this.divide(factor, factor);
    }

    /**
     * Divide this coordinate by the given dimension.
     */
    default Coordinate2D divide(final Dimension2D dimen)
    {
        // Inverse of scaling by a dimension, so a zero width or height gives infinity or NaN.
        return this.divide(dimen.width(), dimen.height());
    }

    /**
     * Map this coordinate to the given dimension to create an anchor.
     */
    default Anchor2D toAnchor(final Dimension2D within)
    {
        // Inverse of Anchor2D.coordinateAt: (100, 20) within 200 by 80 gives the anchor (0.5,
        // 0.25).
        return Anchor2DVal.of(this.x() / within.width(), this.y() / within.height());
    }
}
