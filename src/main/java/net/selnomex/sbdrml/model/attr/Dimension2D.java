/*
 * Immutable pair of width and height, bound to JSON through Dimension2DVal.
 */
package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * 2D dimension (width and height).
 */
@JsonSerialize(as = Dimension2DVal.class)
@JsonDeserialize(as = Dimension2DVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface Dimension2D
{
    /**
     * Parameter order makes Dimension2DVal.of take width first, then height.
     */
    @Value.Parameter
    public double width();
    @Value.Parameter
    public double height();

    /**
     * Adding the given dimension to this dimension.
     */
    default Dimension2D add(final Dimension2D that)
    {
        // Adds component-wise into a new instance, so 3 by 4 plus 1 by 2 gives 4 by 6.
        return Dimension2DVal.of(this.width() + that.width(), this.height() + that.height());
    }
}
