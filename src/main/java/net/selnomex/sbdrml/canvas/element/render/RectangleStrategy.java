/*
 * Draws a rectangular node as a StackPane holding a Rectangle with a mouse-transparent label on
 * top, plus a second Rectangle kept as a clip mask. Each render call sizes and moves the pane,
 * takes the node's style or else the canvas-wide primitive style, and sets the stroke and fill
 * colours, dimmed when the node is disabled. The same call copies the size and location onto the
 * mask. All shapes are created once and reused across calls.
 */
package net.selnomex.sbdrml.canvas.element.render;

import static javafx.scene.paint.Color.BLACK;
import static javafx.scene.paint.Color.TRANSPARENT;
import static javafx.scene.shape.StrokeType.INSIDE;
import static net.selnomex.sbdrml.util.FxUtils.adjustColor;
import static net.selnomex.sbdrml.util.FxUtils.applyTextStyle;
import static net.selnomex.sbdrml.util.FxUtils.parseColour;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.model.attr.NodeAttr;

public final class RectangleStrategy implements RenderStrategy {
    /**
     * Scale factor for binding the resize handle to half the rectangle's width and height.
     */
    static final double HALF = 0.5;

    private final Pane parent = new StackPane();

    private final Label text = new Label();
    private final Rectangle rect = new Rectangle();

    private final Rectangle mask = new Rectangle();

    {
        // The rectangle goes in first so the label paints over it. The rectangle is the target
        // that receives mouse events.
        parent.getChildren().addAll(rect, text);

        text.setMouseTransparent(true);
        mask.setStroke(Color.BLACK);
    }

    @Override
    public Node getNode() {
        return parent;
    }

    @Override
    public Node getTarget() {
        return rect;
    }

    @Override
    public Shape getFastClipMask() {
        return mask;
    }

    @Override
    public void render(CanvasContext ctx, String newText, NodeAttr attr, boolean nodeIsDisable) {
        var size = attr.size();

        parent.setPrefSize(size.width(), size.height());
        parent.setTranslateX(attr.location().x());
        parent.setTranslateY(attr.location().y());

        var style = attr.style().orElse(ctx.globalPrimitiveStyle());

        rect.setWidth(size.width());
        rect.setHeight(size.height());
        // The inside stroke keeps the outline within size.width() × size.height(), however wide
        // the stroke.
        rect.setStrokeType(INSIDE);
        rect.setStrokeWidth(style.strokeWidthPx());
        rect.setStroke(adjustColor(parseColour(style.strokeColour(), BLACK), nodeIsDisable));
        rect.setFill(adjustColor(parseColour(style.background(), TRANSPARENT), nodeIsDisable));

        mask.setWidth(size.width());
        mask.setHeight(size.height());
        // The mask takes the raw canvas location, while the visible rectangle is placed only
        // through the pane's translate.
        mask.setX(attr.location().x());
        mask.setY(attr.location().y());

        applyTextStyle(text, newText, style, style.fontSizePx(), nodeIsDisable);
    }

    @Override
    public void injectResizeNode(Node ctrl) {
        parent.getChildren().add(ctrl);
        // The StackPane centres its children. For example, width 80 gives 80 × 0.5 − 10 = 30,
        // which puts the handle near the right edge, and the binding tracks later width changes.
        ctrl.translateXProperty().bind(rect.widthProperty().multiply(HALF).add(RESIZE_HANDLE_OFFSET));
        ctrl.translateYProperty().bind(rect.heightProperty().multiply(HALF).add(RESIZE_HANDLE_OFFSET));
    }
}
