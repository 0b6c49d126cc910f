/*
 * Immutable strategy result generated by Lombok, with null-checked fields: strategy-specific aux
 * data, path elements and one vector per end.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.shape.PathElement;

import lombok.NonNull;
import lombok.Value;

@Value
class PathWithSourceTargetVector<T> {
    @NonNull
    T aux;
    @NonNull
    List<PathElement> paths;
    @NonNull
    Point2D vectorToTarget;
    @NonNull
    Point2D vectorToSource;
}
