/*
 * Exposes the shape used as a clip and classifies it by runtime type. Any Shape that is neither an
 * Ellipse nor a Rectangle counts as OTHER, and the mask is fetched again on every call.
 */
package net.selnomex.sbdrml.canvas.element;

import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

import lombok.val;

public interface ClipMask {
    Shape getFastClipMask();

    default ShapeHint getMaskShapeHint() {
        val mask = getFastClipMask();

        if (mask instanceof Ellipse) {
            return ShapeHint.ELLIPSE;
        } else if (mask instanceof Rectangle) {
            return ShapeHint.RECTANGLE;
        } else {
            return ShapeHint.OTHER;
        }
    }
}
