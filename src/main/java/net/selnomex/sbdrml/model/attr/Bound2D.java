/*
 * Box defined by two corner coordinates, with its size derived from them.
 */
package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonIgnore;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@ModelType
@Value.Immutable(builder = false)
public interface Bound2D
{
    @Value.Parameter
    public Coordinate2D min();
    @Value.Parameter
    public Coordinate2D max();

    @Value.Derived
    @JsonIgnore
    default Dimension2D dimension()
    {
        // Subtracts min from max per axis, so min (1,2) and max (4,6) gives 3 by 4.
        return Dimension2DVal.of(this.max().x() - this.min().x(), this.max().y() - this.min().y());
    }
}
