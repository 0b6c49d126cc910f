/*
 * Builds an edge's path between two end points through a list of control points and reports the
 * vectors used to orient and bisect each end. By default each arrow angle is the angle of its end
 * vector about the end point minus 90 degrees, and ends are bisected against node masks.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import io.atlassian.fugue.Pair;

import java.util.List;

import javafx.geometry.Point2D;

import net.selnomex.sbdrml.util.FxUtils;

@FunctionalInterface
interface PathStrategy<T> {
    double ANGLE_90 = 90d;

    PathWithSourceTargetVector<T> formPath(
        final Point2D source, final Point2D target, final List<Point2D> points);

    default Pair<Double, Double> solveSourceTargetDegree(
        final PathWithSourceTargetVector<T> stv,
        final Point2D sourceCentre,
        final Point2D targetCentre,
        @SuppressWarnings("unused") final double endRadius) {
        return Pair.pair(
            FxUtils.angleDegree(stv.getVectorToSource(), sourceCentre) - ANGLE_90,
            FxUtils.angleDegree(stv.getVectorToTarget(), targetCentre) - ANGLE_90);
    }

    default boolean bisectEnd() {
        return true;
    }
}
