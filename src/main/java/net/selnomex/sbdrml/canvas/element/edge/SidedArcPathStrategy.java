/*
 * Draws an edge as a single circular arc bending toward the middle control point, and orients the
 * arrows from where small circles around each end meet that arc. formPath stores the circle and
 * sweep in a SidedArc, which solveSourceTargetDegree reads back, so both must come from the same
 * strategy call. Arc ends are used as given and not bisected.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import com.google.common.collect.ImmutableList;

import io.atlassian.fugue.Option;
import io.atlassian.fugue.Pair;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.PathElement;

import net.selnomex.sbdrml.util.FxUtils;

public final class SidedArcPathStrategy implements PathStrategy<SidedArc> {
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_0 = 0;


    @Override
    public PathWithSourceTargetVector<SidedArc> formPath(
        final Point2D source,
        final Point2D target,
        final List<Point2D> points) {
        // The control point is the middle entry, index 1 for both two and three points; an empty
        // list throws IndexOutOfBoundsException.
        final var ctrl = points.get(points.size() / 2);
        // The fallback circle has the source–target segment as its diameter. For example, (0,0)
        // and (10,0) give centre (5,0) and radius 5, so a control point (5,2) lies inside it and
        // keeps this circle.
        double minRadius = source.distance(target) / 2;
        Point2D minCentre = source.midpoint(target);
        final var fallback = Pair.pair(minCentre, minRadius);
        // A control point outside the fallback circle selects the circle through all three points,
        // or the fallback when no such circle is returned.
        final var circle =
            Option.some(fallback)
                .filter(p -> FxUtils.inCircle(p.left(), p.right(), ctrl))
                .orElse(
                    FxUtils.circleDefinedBy3Points(
                        source,
                        target,
                        ctrl)
                        .map(eq -> Pair.pair(eq.centre(), eq.radius())))
                .getOrElse(fallback);
        // The sign of the winding order of source, target and control decides on which side the
        // arc bulges.
        final var sweep = FxUtils.windingOrder2D(source, target, ctrl) < 0;
        final var paths = ImmutableList.<PathElement>of(
            new MoveTo(source.getX(), source.getY()),
            new ArcTo(
                circle.right(),
                circle.right(),
                0,
                target.getX(),
                target.getY(),
                true,
                sweep));
        // The control point serves as the vector for both ends.
        return new PathWithSourceTargetVector<>(
            new SidedArc(circle.left(), circle.right(), sweep),
            paths,
            ctrl,
            ctrl);
    }

    @Override
    public Pair<Double, Double> solveSourceTargetDegree(
        final PathWithSourceTargetVector<SidedArc> stv,
        final Point2D sourceCentre,
        final Point2D targetCentre,
        @SuppressWarnings("unused") final double endRadius) {
        // Each end point is given a circle of endRadius, the source arrow size from FollowEdge.
        // The first intersection with the arc circle sets the arrow direction, turned a further
        // 180 degrees when the arc does not sweep.
        final var aux = stv.getAux();
        final var sourceItxn =
            FxUtils.intersectionOfTwoCircle(
                aux.getCentre(),
                aux.getRadius(),
                sourceCentre,
                endRadius);
        final var targetItxn =
            FxUtils.intersectionOfTwoCircle(
                aux.getCentre(),
                aux.getRadius(),
                targetCentre,
                endRadius);
        final var sa = sourceItxn.left();
        final var ta = targetItxn.left();
        final var offset = aux.isSweep() ? 0 : ANGLE_180;
        return Pair.pair(
            FxUtils.angleDegree(sa, sourceCentre) - ANGLE_0 + offset,
            FxUtils.angleDegree(ta, targetCentre) - ANGLE_180 + offset);
    }

    @Override
    public boolean bisectEnd() {
        return false;
    }
}
