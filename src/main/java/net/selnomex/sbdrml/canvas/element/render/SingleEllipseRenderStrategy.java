/*
 * Supplies path data for one ellipse: from (0,0), two arcs of radii width/2 and height/2 go right
 * by width, come back, and close.
 */
package net.selnomex.sbdrml.canvas.element.render;

import static java.lang.String.format;

public final class SingleEllipseRenderStrategy extends AbstractEllipseRenderStrategy {

    @Override
    String render(double width, double height, double strokeWidth) {
        return format("M0,0 a%s,%s 0 1,0 %s,0" + "a%s,%s 0 1,0 -%s,0" + "z",
                width / 2, height / 2, width, width / 2, height / 2, width);
    }
}
