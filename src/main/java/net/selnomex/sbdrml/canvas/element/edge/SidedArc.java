/*
 * Immutable description of the circle an arc edge lies on: its centre, radius and sweep direction,
 * created by SidedArcPathStrategy.formPath and read back when it solves arrow angles.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import javafx.geometry.Point2D;

final class SidedArc {
    private final Point2D centre;
    private final double radius;
    private final boolean sweep;

    public Point2D getCentre() {
        return centre;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isSweep() {
        return sweep;
    }

    public SidedArc(final Point2D centre, final double radius, final boolean sweep) {
        this.centre = centre;
        this.radius = radius;
        this.sweep = sweep;
    }
}
