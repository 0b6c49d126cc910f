/*
 * Draws one model element on the canvas as a shape picked by CNodeKind and lets the user move it
 * by dragging the shape and resize it by dragging a corner icon. Both drags snap to the canvas
 * grid, write a new NodeAttr into the element and then call the invalidated callback; resizing
 * also redraws. Gaining focus makes it the context's selected pane, gives it a dashed border and
 * reports it through the selected callback. render() first decides, from the edge being drawn or
 * the selected relation kind, whether this node may take mouse input, then hands drawing to the
 * render strategy.
 */
package net.selnomex.sbdrml.canvas.element.node;

import com.google.common.collect.ImmutableMap;

import io.atlassian.fugue.Unit;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Shape;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.element.render.DoubleEllipseRenderStrategy;
import net.selnomex.sbdrml.canvas.element.render.RectangleStrategy;
import net.selnomex.sbdrml.canvas.element.render.RenderStrategy;
import net.selnomex.sbdrml.canvas.element.render.SingleEllipseRenderStrategy;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.relation.PseudoKind;
import net.selnomex.sbdrml.util.FxUtils;

public final class CNode<T> extends Pane implements CanvasNodeElement<T, NodeAttr> {

    /**
     * Dashed border drawn just outside the selected item; it is package-visible so CTextNode gives
     * its label the same style.
     */
    static final String SELECTED_STYLE = "-fx-border-color: #E88D08;" +
            "-fx-border-style: dashed line-cap round;" +
            "-fx-border-width: 5px;" +
            "-fx-border-insets: -8px;" +
            "-fx-border-radius: 2px";
    private static final int DEFAULT_ICON_SIZE = 20;
    private static final double DEFAULT_OPACITY = 0.7;
    /**
     * Lower and upper bounds applied to width and height on every resize step.
     */
    private static final int MIN_DIMENSION = 100;
    private static final int MAX_DIMENSION = 1_000;
    /**
     * Suppliers rather than instances, so every CNode gets its own strategy and its own graphic
     * node, since a JavaFX node can sit in only one parent. Every CNodeKind constant has an entry.
     */
    private static final ImmutableMap<CNodeKind, Supplier<RenderStrategy>> DELEGATES =
            ImmutableMap.of(
                    CNodeKind.RECTANGLE, RectangleStrategy::new,
                    CNodeKind.ELLIPSE, SingleEllipseRenderStrategy::new,
                    CNodeKind.DOUBLE_ELLIPSE, DoubleEllipseRenderStrategy::new
            );
    private static final boolean DEBUG = false;

    private final CanvasContext canvasContext;
    private final Elem<T, NodeAttr> elem;
    /**
     * Turns the element's value into the text the strategy draws.
     */
    private final Function<T, String> function;
    private final RenderStrategy strategy;
    private final Consumer<CNode<T>> selected;
    /**
     * Set through setTextInFocus and read by isTextFieldInFocus.
     */
    private boolean textFieldInFocus;

    public CNode(
            CanvasContext canvasContext,
            Elem<T, NodeAttr> elem,
            CNodeKind kind,
            Function<T, String> function,
            Consumer<CNode<T>> selected,
            Runnable invalidated
    ) {
        this.canvasContext = Objects.requireNonNull(canvasContext);
        this.elem = Objects.requireNonNull(elem);
        this.function = function;
        this.selected = selected;

        // For when we are adding a drawing a rel/inheritance edge, we want to know where the cursor is at at all times
        setOnMouseEntered(event -> {
            // While an edge is being drawn, hovering this node offers it as the edge's target, and
            // leaving withdraws it.
            if(canvasContext.getFollowEdge() != null) {
                canvasContext.getFollowEdge().addTarget(this);
            }
        });

        // For when we are adding a drawing a rel/inheritance edge, we want to know where the cursor is at at all times
        setOnMouseExited(event -> {
            if(canvasContext.getFollowEdge() != null) {
                canvasContext.getFollowEdge().removeTarget();
            }
        });

        // Binding to the canvas size lets the pane span the whole canvas. With pick-on-bounds off,
        // only the painted shape receives mouse events, so empty area stays clickable beneath.
        prefWidthProperty().bind(canvasContext.width());
        prefHeightProperty().bind(canvasContext.height());
        setMouseTransparent(false);
        setPickOnBounds(false);
        // Creates a new strategy for the kind; the graphic it returns becomes this pane's child at
        // the end of the constructor.
        strategy = DELEGATES.get(kind).get();
        final Node graphic = strategy.getNode();
        // Move drag. Only presses whose target is the strategy's target start it. The start step
        // brings the node to the front, focuses it and captures the current location. Each move
        // maps the pointer to parent coordinates, snaps it and adds that captured location. Unlike
        // resizing, a move does not call render().
        FxUtils.enableDrag(
                this,
                true,
                (t, mouseEvent) -> mouseEvent.getTarget() == strategy.getTarget(),
                t -> {
                    t.toFront();
                    canvasContext.requestFocusToThePane(t);
                    return elem.attribute().location();
                },
                (t, loc, point) -> {
                    final Point2D d = t.localToParent(point);
                    final Coordinate2D snapped = canvasContext.getGrid()
                            .snap(d.getX(), d.getY());
                    elem.updateAttr(a -> NodeAttrVal.copyOf(a)
                            .withLocation(snapped.add(loc)));
                    invalidated.run();
                },
                FxUtils.ignore()
        );

        // Resize drag on the corner icon. The snapped pointer offset is added to the current size
        // and clamped to 100..1000 on each axis. For a width of 150, an offset of 40 gives 190,
        // while -80 gives 70, which is clamped to 100.
        final ImageView ctrl = FxUtils.enableDrag(
                new ImageView("/images/icon_resizeObject.png"),
                true,
                (t, mouseEvent) -> mouseEvent.getTarget() == t,
                t -> {
                    t.toFront();
                    canvasContext.requestFocusToThePane(this);
                    // Nothing is captured at drag start because each move reads the current size
                    // from the attribute.
                    return Unit.Unit();
                },
                (t, loc, point) -> {
                    final Coordinate2D snapped = canvasContext.getGrid()
                            .snap(point.getX(), point.getY());
                    elem.updateAttr(v -> NodeAttrVal.copyOf(v)
                            .withSize(Dimension2DVal.of(
                                    FxUtils.clamp(snapped.x() + v.size().width(), MIN_DIMENSION, MAX_DIMENSION),
                                    FxUtils.clamp(snapped.y() + v.size().height(), MIN_DIMENSION, MAX_DIMENSION)
                            )));
                    // Redraws at once so the shape takes the new size.
                    render();
                    invalidated.run();
                },
                FxUtils.ignore());
        ctrl.setPickOnBounds(true);
        // The handle shows only while the pointer is over this node.
        ctrl.visibleProperty().bind(this.hoverProperty());
        ctrl.setFitWidth(DEFAULT_ICON_SIZE);
        ctrl.setFitHeight(DEFAULT_ICON_SIZE);
        // The handle is handed to the strategy rather than added as a child of this pane.
        strategy.injectResizeNode(ctrl);


        // select a node
        focusedProperty().addListener(FxUtils.latest((isFocused) -> {
            if (isFocused) {
                canvasContext.setSelectedPane(this);
                selected.accept(this);
            }

            if (this.equals(canvasContext.getSelectedPane())) {
                strategy.getNode().setStyle(SELECTED_STYLE);
            } else {
                strategy.getNode().setStyle("");
            }

        }));

        getChildren().addAll(graphic);
        render();
    } // end ctor

    /**
     * Only a true value reports the node as selected; false just clears the flag.
     */
    public void setTextInFocus(boolean textFieldFocused) {
        if (textFieldFocused) {
            textFieldInFocus = true;
            selected.accept(this);
        } else {
            textFieldInFocus = false;
        }
    }

    @Override public Elem<T, NodeAttr> elem() {
        return elem;
    }

    @Override public void render() {
        // An AtomicBoolean because the fold lambdas below set it, and lambdas can capture only
        // effectively final locals.
        final AtomicBoolean nodeIsDisabled = new AtomicBoolean(false);
        if (canvasContext.getFollowEdge()!=null) {
            final PseudoKind pseudoKind = canvasContext.getFollowEdge().getPseudoKind();
            // The element value must be a Primitive here, or the cast throws.
            final Primitive targetPrimitive = (Primitive) elem().value();
            final Primitive sourcePrimitive = canvasContext.getFollowEdge().getSource();
            // A node never accepts an edge drawn from itself.
            if (targetPrimitive == sourcePrimitive) {
                setPaneDisabled(true);
                nodeIsDisabled.set(true);
            }
            else if (pseudoKind==null) {
                // not pseudo part, ie base inheritance type is in use.

                final PrimitiveKind kind = targetPrimitive.kind();
                // BEHAVIOR targets accept only data sources, EXTERNAL and INTERNAL targets reject
                // data sources, and other kinds pass this check. Nothing in this branch re-enables
                // the pane, so any failed check keeps it disabled.
                switch (kind) {
                    case BEHAVIOR:
                        if( !sourcePrimitive.kind().isData() ) {
                            setPaneDisabled(true);
                            nodeIsDisabled.set(true);
                        }
                        break;
                    case EXTERNAL:
                    case INTERNAL: {
                        if( sourcePrimitive.kind().isData() ) {
                            setPaneDisabled(true);
                            nodeIsDisabled.set(true);
                        }
                        break;
                    }
                }
                // A source of the same kind as the target is refused as well.
                if (sourcePrimitive.kind().equals(kind)) {
                    setPaneDisabled(true);
                    nodeIsDisabled.set(true);
                }
            }
            else {
                // With a pseudo kind, the target accepts the edge only when resolveKind yields a
                // relation kind; an empty result disables it.
                targetPrimitive.kind().resolveKind(sourcePrimitive.kind(), pseudoKind)
                        // fold -  the none-case on Option.
                        .fold(
                                () -> {
                                    setPaneDisabled(true);
                                    nodeIsDisabled.set(true);
                                    return Unit.Unit();
                                },
                                relationKind -> {
                                    setPaneDisabled(false);
                                    nodeIsDisabled.set(false);
                                    return Unit.Unit();
                                }
                        )
                ;
            }
        } else if (canvasContext.getSelectedRelation() != null
                && ((PseudoKind.UPDATE_ARROW.equals(canvasContext.getSelectedRelation())
                    && PrimitiveKind.BEHAVIOR.equals(((Primitive) elem.value()).kind()))
                    || (PseudoKind.SINGLE_ARROW.equals(canvasContext.getSelectedRelation())
                    && PrimitiveKind.EXTERNAL.equals(((Primitive) elem.value()).kind())))) {
            // method: remove pane's mouse interactions
            nodeIsDisabled.set(true);
            // With no edge being drawn, a selected UPDATE_ARROW disables BEHAVIOR nodes and a
            // selected SINGLE_ARROW disables EXTERNAL nodes.
            setPaneDisabled(nodeIsDisabled.get());
        } else {
            // Otherwise the node takes mouse input again.
            setPaneDisabled(false);
        }


        // render
        strategy.render(
                canvasContext,
                function.apply(elem.value()),
                elem.attribute(),
                nodeIsDisabled.get()
        );
    }

    /**
     * Disabling only makes the pane mouse transparent, so events pass to whatever lies beneath;
     * the strategy is given the same flag in render().
     */
    private void setPaneDisabled(boolean disablePane) {
        setMouseTransparent(disablePane);
    }

    @Override
    public Pane root() {
        return this;
    }

    /**
     * The clip mask comes from the strategy.
     */
    @Override public Shape getFastClipMask() {
        return strategy.getFastClipMask();
    }
    public boolean isTextFieldInFocus() {
        return textFieldInFocus;
    }
}
