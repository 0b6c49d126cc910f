/*
 * Reads a, b, c and d as coefficients of a(x²+y²)+bx+cy+d=0, so a=1, b=-2, c=-4, d=1 gives centre
 * (1,2) and radius sqrt(16/4)=2. If a is zero or the value under the root is negative, the results
 * are not finite.
 */
package net.selnomex.sbdrml.canvas.element;

import javafx.geometry.Point2D;

public final class CircleEquation {
    private static final int RADIUS_MULTIPLIER = 4;

    final double a, b, c, d;

    public CircleEquation(final double a, final double b, final double c, final double d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public double radius() {
        return Math.sqrt((b * b + c * c - RADIUS_MULTIPLIER * a * d) / (RADIUS_MULTIPLIER * a * a));
    }

    public Point2D centre() {
        return new Point2D(-b / (2 * a), -c / (2 * a));
    }
}
