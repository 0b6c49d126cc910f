package net.selnomex.sbdrml.util;

import javafx.geometry.Point2D;

/**
 * Geometry of the anchor points of an edge.
 */
public final class AnchorPointsUtils {

    private AnchorPointsUtils() {
    }

    /**
     * Distance from a point to the segment between two points.
     *
     * @param a start of the segment
     * @param b end of the segment
     * @param p the point
     * @return the distance from p to the nearest point of the segment
     */
    public static double getDistanceToSegment(final Point2D a, final Point2D b, final Point2D p) {
        final Point2D ab = b.subtract(a);
        final double lengthSquared = ab.dotProduct(ab);
        if (lengthSquared == 0) {
            return p.distance(a);
        }
        final double t = FxUtils.clamp(p.subtract(a).dotProduct(ab) / lengthSquared, 0, 1);
        return p.distance(a.add(ab.multiply(t)));
    }
}
