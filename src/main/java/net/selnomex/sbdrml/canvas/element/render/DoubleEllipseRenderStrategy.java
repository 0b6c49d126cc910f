/*
 * Supplies path data for a double ellipse. Two arcs from (0,0) trace the outer ellipse and return
 * to the start. A relative move inward and two more arcs then trace the inner ellipse.
 */
package net.selnomex.sbdrml.canvas.element.render;

import static java.lang.String.format;

public final class DoubleEllipseRenderStrategy extends AbstractEllipseRenderStrategy {
    private static final int WIDTH_MULTIPLIER = 4;
    private static final int RADIUS_MULTIPLIER = 2;

    // Outer ellipse, then an inner one inset by twice the stroke width.
    @Override
    String render(double width, double height, double strokeWidth) {
        var halfWidth = width / 2;
        var halfHeight = height / 2;
        // For example, width 80, height 40 and stroke 2 give outer radii 40,20 spanning 80. The
        // move is 4 to the right. Inner radii are 36,16 spanning 72, so the inner ellipse runs
        // from x 4 to 76, centred like the outer one.
        return format(
                "M0,0 a%s,%s 0 1,0 %s,0 a%s,%s 0 1,0 -%s,0" + "m%s,0 a%s,%s 0 1,0 %s, 0"
                        + "a%s,%s 0 1,0 -%s,0" + "z",
                halfWidth, halfHeight, width, halfWidth, halfHeight, width,
                strokeWidth * RADIUS_MULTIPLIER, halfWidth - (strokeWidth * RADIUS_MULTIPLIER),
                halfHeight - (strokeWidth * RADIUS_MULTIPLIER), width - (strokeWidth *
                        WIDTH_MULTIPLIER), halfWidth - (strokeWidth * RADIUS_MULTIPLIER),
                halfHeight - (strokeWidth * RADIUS_MULTIPLIER), width - (strokeWidth *
                        WIDTH_MULTIPLIER));
    }
}
