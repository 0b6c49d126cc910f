package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * Anchor on a 2D plan for positioning items.
 */
@JsonSerialize(as = Anchor2DVal.class)
@JsonDeserialize(as = Anchor2DVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface Anchor2D
{
    /**
     * Relative coordinates, so 0.5 of each side is the middle.
     */
    Anchor2D CENTRE = Anchor2DVal.of(0.5, 0.5);

    @Value.Parameter
    public double relativeX();
    @Value.Parameter
    public double relativeY();

    /**
     * Get the absolute coordinate for this anchor in the given dimension.
     */
    default Coordinate2D coordinateAt(final Dimension2D dimension)
    {
        // Scales the relative position by the size: anchor (0.5, 0.25) in 200 by 80 gives (100,
        // 20).
        return Coordinate2DVal.of(this.relativeX() * dimension.width(), this.relativeY() * dimension.height());
    }
}
