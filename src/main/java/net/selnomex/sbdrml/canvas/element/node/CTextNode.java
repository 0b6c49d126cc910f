/*
 * Shows the text of a condition attached to an edge as a draggable label whose location and size
 * live in a separate mutable NodeAttr. Dragging centres the label on the pointer, snaps it to the
 * grid and stores the location in that attribute and, for a Description, in the description
 * itself. It then re-anchors the condition or value edge that points here and calls invalidated.
 * Gaining focus selects the label, styles it and tells the parent edge to show as selected.
 * render() places the label from the attribute, styles its text from the global styles with the
 * edge's stroke colour, and writes the measured text size back.
 */
package net.selnomex.sbdrml.canvas.element.node;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.element.edge.CEdge;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.InlineStyleVal;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.Condition;
import net.selnomex.sbdrml.model.condition.Description;
import net.selnomex.sbdrml.model.condition.DescriptionVal;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.reference.MutableRef;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.util.FxUtils;

public final class CTextNode<T extends Condition> extends Pane implements CanvasNodeElement<T, NodeAttr>{
    /**
     * Scales the global font size for condition text, rounded up: a size of 14 gives ceil(12.6) =
     * 13.
     */
    private static final double FONT_SIZE_MULTIPLIER = 0.9;
    private static final Color COLOR_MASK = Color.color(0.2, 0.5, 0.2, 0.4);
    private static final boolean DEBUG = false;
    private final CanvasContext context;
    private final MutableRef<NodeAttr> attr;
    private final Function<T, String> function;
    private final Elem<T, NodeAttr> elem;
    /**
     * Invisible rectangle that follows the label's size; it serves only as the clip mask.
     */
    private final Rectangle mask = new Rectangle();
    private final Label text = new Label();
    /**
     * Holds the mask and the label, is translated to the stored location, and is the only press
     * target that starts a drag.
     */
    private final StackPane parent = new StackPane();
    /**
     * The edge-side element: its attribute supplies the font colour and its value supplies the
     * text.
     */
    private final Elem<T, EdgeAttr> conditionElem;
    /**
     * Set and read only through the accessors at the end of the class.
     */
    private Elem<? extends Relation<?,?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation;
    private final Consumer<CTextNode<T>> selected;
    private boolean textFieldInFocus;

    public CTextNode(
            final CanvasContext context,
            final Elem<T, EdgeAttr> conditionElem,
            final MutableRef<NodeAttr> attr,
            final Function<T, String> function,
            final Consumer<CTextNode<T>> selected,
            final Runnable invalidated,
            final Consumer<Boolean> selectParentEdge
    ) {
        this.context = Objects.requireNonNull(context);
        this.conditionElem = conditionElem;
        this.attr = Objects.requireNonNull(attr);
        this.function = function;
        this.selected = selected;
        // Exposes the same condition value as conditionElem, but with this node's own NodeAttr
        // instead of the edge attribute.
        elem = Elem.noRefEq(conditionElem.valueRef(), attr);

        // Spans the canvas as CNode does; with pick-on-bounds off, only painted children receive
        // presses.
        prefWidthProperty().bind(context.width());
        prefHeightProperty().bind(context.height());
        setMouseTransparent(false);
        setPickOnBounds(false);

        getChildren().add(parent);
        parent.getChildren().addAll(mask, text);
        FxUtils.enableDrag(
                this,
                true,
                (textNode, mouseEvent) -> mouseEvent.getTarget() == parent,
                textNode -> {
                    context.requestFocusToThePane(textNode);
                    textNode.toFront();
                    return this.attr.value().location();
                },
                (textNode, loc, point) -> {
                    // Example: a label 80 wide and 20 high, pressed at (300, 200) in parent
                    // coordinates, is snapped from (260, 190), and then the location captured at
                    // drag start is added.
                    final Point2D d = textNode.localToParent(point);
                    // Snap to grid -1/2 of a width/height so where you click is centered.
                    final Coordinate2D snapped = this.context.getGrid()
                            .snap(d.getX() - text.getWidth() / 2, d.getY() - text.getHeight() / 2);

                    this.attr.update(nodeAttr -> NodeAttrVal.copyOf(nodeAttr)
                            .withLocation(snapped.add(loc)));

                    // Keeps the description's own attribute in step with the new location.
                    if (this.conditionElem.value() instanceof Description){
                        Elem<Description, EdgeAttr> desc = (Elem<Description, EdgeAttr>) (Elem) this.conditionElem;
                        desc.update(
                                description -> DescriptionVal.copyOf(description)
                                        .withAttribute(this.attr.value()
                                        )
                        );
                    }

                    // Re-anchor the edge pointing at this node: a condition edge, or else a value edge.
                    CEdge<? extends RefCondition, EdgeAttr> parentEdge = (CEdge) context.getConditionEdges().get(conditionElem);
                    if (parentEdge != null) {
                        parentEdge.renderTargetAnchor();
                    } else {
                        parentEdge = (CEdge) context.getValueEdges().get(conditionElem);
                        if (parentEdge != null) {
                            parentEdge.renderTargetAnchor();
                        }
                    }


                    // Called after every move step, once the model and the edge are updated.
                    invalidated.run();
                },
                textNode -> selectParentEdge.accept(true)
        );
        // The label and the mask ignore the mouse so that presses land on the StackPane, which is
        // what the drag predicate checks.
        text.setMouseTransparent(true);
        mask.setMouseTransparent(true);
        mask.setVisible(false);
        mask.widthProperty().bind(text.widthProperty());
        mask.heightProperty().bind(text.heightProperty());
        // Shifts the mask left and up by half the label size, for example by (-40, -10) for an 80
        // by 20 label.
        mask.translateXProperty().bind(text.widthProperty().divide(2).negate());
        mask.translateYProperty().bind(text.heightProperty().divide(2).negate());

        // Focus
        focusedProperty().addListener(FxUtils.latest(focused -> {
            // Gaining focus selects this label; losing focus also clears the text-focus flag.
            if ( focused ) {
                context.setSelectedPane(this);
                selected.accept(this);
            }
            if (!focused) {
                this.textFieldInFocus = focused;
            }

            // The parent edge is styled to match, so selecting the label highlights its edge and
            // deselecting it clears the highlight.
            if ( this.equals(context.getSelectedPane())) {
                text.setStyle(CNode.SELECTED_STYLE);
                // style the edge selected
                selectParentEdge.accept(true);
            } else {
                text.setStyle("");
                selectParentEdge.accept(false);
            }
        }));

        // Any change to the displayed text is reported through invalidated.
        text.textProperty().addListener((observable, oldValue, newValue) -> {
           invalidated.run();
        });
        render();
    }

    /**
     * Same style rule as the focus listener, but the parent edge is left alone.
     */
    public void updateTextNodeStyle(){
        if ( this.equals(context.getSelectedPane())) {
            text.setStyle(CNode.SELECTED_STYLE);
        } else {
            text.setStyle("");
        }
    }

    /**
     * Marks the text as focused and reports this node as selected.
     */
    public void setTextInFocus(){
        textFieldInFocus = true;
        selected.accept(this);
    }

    /**
     * After setTextInFocus, a first call returns true and a second call returns false.
     */
    public boolean isTextFieldInFocus() {
        // Toggles the flag and returns its previous value.
        this.textFieldInFocus = !this.textFieldInFocus;
        return !this.textFieldInFocus;
    }

    @Override public Elem<T, NodeAttr> elem() {
        return elem;
    }

    @Override public void render() {
        // While an edge is being drawn, the label ignores the mouse.
        if(context.getFollowEdge() != null) {
            // We're creating a relation and the mouse having text field as target would screw that up.
            setMouseTransparent(true);
        }else{
            setMouseTransparent(false);
        }
        // The global primitive style, with its font colour replaced by the stroke colour of the
        // edge's own style, or of the global relation style when the edge has none.
        final InlineStyleVal style = InlineStyleVal.copyOf(context.globalPrimitiveStyle())
                .withFontColour(conditionElem.attribute().style()
                        .orElse(context.globalRelationStyle())
                        .strokeColour()
                );
        final Coordinate2D location = attr.value().location();
        parent.setTranslateX(location.x());
        parent.setTranslateY(location.y());
        // Text is set only for Description conditions; other conditions keep the label's current
        // text.
        if (conditionElem.value() instanceof Description) {
            FxUtils.applyTextStyleToCondition(
                    text,
                    function.apply(conditionElem.value()),
                    style,
                    Math.ceil(FONT_SIZE_MULTIPLIER * style.fontSizePx()),
                    false
            );
        }

        // Stores the label's size from its last layout pass, so the attribute follows the rendered
        // text.
        attr.update(s -> NodeAttrVal.copyOf(s)
                .withSize(Dimension2DVal.of(text.getWidth(), text.getHeight()))
        );
    }

    @Override public Pane root() {
        return this;
    }

    /**
     * The invisible mask is the clip mask.
     */
    @Override public Shape getFastClipMask() { return mask; }

    public Elem<T, EdgeAttr> getConditionElem() {
        return conditionElem;
    }

    public void setParentRelation(Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation) {
        this.parentRelation = parentRelation;
    }
    public Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> getParentRelation() {
        return this.parentRelation;
    }
}
