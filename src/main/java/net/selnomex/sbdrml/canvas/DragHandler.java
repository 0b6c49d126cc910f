package net.selnomex.sbdrml.canvas;

import javafx.geometry.Point2D;

/**
 * Called when dragged is dropped on target, with the drop point in local coordinates.
 */
@FunctionalInterface
public interface DragHandler<N, T> {
    void handle(final N dragged, final T target, final Point2D localPosition);
}
