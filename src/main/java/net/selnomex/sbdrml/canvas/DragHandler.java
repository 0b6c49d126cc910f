package net.selnomex.sbdrml.canvas;

import javafx.geometry.Point2D;

/**
 * Called on each drag of dragged with the state its press returned and the pointer in local
 * coordinates, or its offset from the press point when dragging by delta.
 */
@FunctionalInterface
public interface DragHandler<N, T> {
    void handle(final N dragged, final T pressed, final Point2D point);
}
