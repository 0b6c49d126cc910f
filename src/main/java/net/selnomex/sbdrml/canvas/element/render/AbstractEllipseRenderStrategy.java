/*
 * Draws an elliptical node as a StackPane that holds an SVG outline path with a mouse-transparent
 * label on top, plus a separate Ellipse kept as a clip mask. Subclasses supply only the path data,
 * through the package-private render(width, height, strokeWidth). The final render(ctx, …) sizes
 * and moves the pane, picks a style, colours the path and recomputes the mask. The pane, path,
 * label and mask are created once per instance and changed in place on every render call.
 */
package net.selnomex.sbdrml.canvas.element.render;

import static javafx.scene.paint.Color.BLACK;
import static javafx.scene.paint.Color.TRANSPARENT;
import static net.selnomex.sbdrml.util.FxUtils.adjustColor;
import static net.selnomex.sbdrml.util.FxUtils.applyTextStyle;
import static net.selnomex.sbdrml.util.FxUtils.parseColour;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.model.attr.NodeAttr;

public abstract class AbstractEllipseRenderStrategy implements RenderStrategy {
    private final Pane parent = new StackPane();

    private final Label text = new Label();
    private final SVGPath svg = new SVGPath();

    private final Ellipse mask = new Ellipse();

    {
        // The path is added before the label so the label paints over it. The label ignores the
        // mouse, so clicks reach the path that getTarget returns.
        parent.getChildren().addAll(svg, text);

        text.setMouseTransparent(true);
        mask.setStroke(Color.BLACK);
    }

    @Override
    public final Node getNode() {
        return parent;
    }

    @Override
    public final Node getTarget() {
        return svg;
    }

    @Override
    public final Shape getFastClipMask() {
        return mask;
    }

    /**
     * Returns SVG path data for an ellipse of the given size. It receives the same stroke width
     * that is applied to the path next.
     */
    abstract String render(double width, double height, double strokeWidth);

    @Override
    public final void render(CanvasContext ctx, String newText, NodeAttr attr, boolean nodeIsDisable) {
        var size = attr.size();

        parent.setPrefSize(size.width(), size.height());
        parent.setTranslateX(attr.location().x());
        parent.setTranslateY(attr.location().y());

        // The node's own style wins over the canvas-wide primitive style.
        var style = attr.style().orElse(ctx.globalPrimitiveStyle());

        svg.setContent(render(size.width(), size.height(), style.strokeWidthPx()));
        svg.setStrokeWidth(style.strokeWidthPx());
        svg.setStroke(adjustColor(parseColour(style.strokeColour(), BLACK), nodeIsDisable));
        svg.setFill(adjustColor(parseColour(style.background(), TRANSPARENT), nodeIsDisable));

        mask.setRadiusX(size.width() / 2);
        mask.setRadiusY(size.height() / 2);
        // The mask sits in canvas coordinates, not inside the pane. For example, location x 100,
        // width 80 and stroke 2 give a centre at 100 + 83/2 = 141.5, while radiusX stays 40.
        mask.setCenterX(attr.location().x() + (size.width() + style.strokeWidthPx() + 1) / 2);
        mask.setCenterY(attr.location().y() + (size.height() + style.strokeWidthPx() + 1) / 2);
        mask.setStrokeWidth(style.strokeWidthPx());

        applyTextStyle(text, newText, style, style.fontSizePx(), nodeIsDisable);
    }

    @Override
    public final void injectResizeNode(Node ctrl) {
        parent.getChildren().add(ctrl);
        // The StackPane centres its children, so radius plus offset places the handle toward the
        // bottom-right edge. For example, radiusX 40 gives a translate of 30. The binding follows
        // later resizes.
        ctrl.translateXProperty().bind(mask.radiusXProperty().add(RESIZE_HANDLE_OFFSET));
        ctrl.translateYProperty().bind(mask.radiusYProperty().add(RESIZE_HANDLE_OFFSET));
    }
}
