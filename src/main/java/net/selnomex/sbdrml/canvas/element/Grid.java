package net.selnomex.sbdrml.canvas.element;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;

@Getter
@RequiredArgsConstructor
public final class Grid {
    private final double spacing;

    /**
     * Rounds the value to the nearest multiple of the grid spacing.
     */
    public double snapTo(final double value) {
        // Rounds half up. With spacing 10, 14 gives 10, 15 gives 20 and -16 gives -20. A spacing
        // of 0 yields NaN.
        return Math.floor(value / spacing + 0.5) * spacing;
    }

    public Coordinate2D snap(final double x, final double y) {
        return Coordinate2DVal.of(snapTo(x), snapTo(y));
    }
}
