package net.selnomex.sbdrml.canvas.element.render;

import javafx.scene.Node;
import javafx.scene.shape.Shape;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.model.attr.NodeAttr;

public interface RenderStrategy {
    /**
     * Offset of the resize handle from the node's bottom-right corner, on each axis.
     */
    int RESIZE_HANDLE_OFFSET = -10;

    Node getNode();

    /**
     * Defaults to the whole node. The shape strategies return just the shape, so the label is
     * excluded.
     */
    default Node getTarget() {
        return getNode();
    }

    Shape getFastClipMask();

    void render(CanvasContext ctx, String newText, NodeAttr attr, boolean nodeIsDisable);

    void injectResizeNode(Node ctrl);
}
