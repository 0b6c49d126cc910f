/*
 * Builds a polyline path from the source through each bend point to the target, carrying Unit as
 * its payload.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import com.google.common.collect.Iterables;

import io.atlassian.fugue.Unit;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.geometry.Point2D;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.PathElement;

public final class UnitPathStrategy implements PathStrategy<Unit> {

    @Override
    public PathWithSourceTargetVector<Unit> formPath(Point2D source, Point2D target, List<Point2D> points) {
        // One MoveTo at the source, then a LineTo for every bend point and a final LineTo to the
        // target.
        List<PathElement> paths = Stream.concat(
                        Stream.of(new MoveTo(source.getX(), source.getY())),
                        Stream.concat(points.stream(), Stream.of(target)) // start -> end node
                                .map(p -> new LineTo(p.getX(), p.getY()))
                )
                .collect(Collectors.toList());

        // Each end vector uses the bend point next to that end and falls back to the opposite end:
        // no bends gives (source, target), and bends [a, b] give (b, a).
        return new PathWithSourceTargetVector<>(Unit.Unit(), paths,
                Iterables.getLast(points, source), Iterables.getFirst(points, target));
    }
}
