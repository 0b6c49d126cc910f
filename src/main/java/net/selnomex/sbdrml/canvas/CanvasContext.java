/*
 * Keeps a JavaFX canvas in step with a BdrmlDocument by drawing a node for every primitive, an
 * edge for every relation, and extra text nodes and dashed edges for relation values and
 * conditions. The constructor draws everything in the document. After that, the add, remove, hide
 * and update methods change the document and the drawn elements together. Maps keyed by the
 * model's Elem objects (nodes, edges, conditionEdges, valueEdges, textNodes) let each operation
 * find the element that draws a given model element, and each JavaFX child is added to or removed
 * from the canvas alongside its map entry. Selection goes through notifySelected into the selected
 * property; each Selectable supplies an editor and a delete action that call back into this class.
 * While a relation or existence condition is being drawn, one FollowEdge tracks the mouse and
 * pendingElement holds the callback that finishes it; bound folds every drawn coordinate into the
 * document's extent.
 */
package net.selnomex.sbdrml.canvas;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.graph.EndpointPair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import javax.annotation.Nullable;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.canvas.element.CanvasElement;
import net.selnomex.sbdrml.canvas.element.CircleEquation;
import net.selnomex.sbdrml.canvas.element.Grid;
import net.selnomex.sbdrml.canvas.element.edge.CEdge;
import net.selnomex.sbdrml.canvas.element.edge.CEdgeAnchorFeature;
import net.selnomex.sbdrml.canvas.element.edge.CEdgeArrowType;
import net.selnomex.sbdrml.canvas.element.edge.CEdgeCoordinateSystem;
import net.selnomex.sbdrml.canvas.element.edge.CEdgeLineType;
import net.selnomex.sbdrml.canvas.element.edge.EdgeConfig;
import net.selnomex.sbdrml.canvas.element.edge.FollowEdge;
import net.selnomex.sbdrml.canvas.element.node.CNode;
import net.selnomex.sbdrml.canvas.element.node.CNodeKind;
import net.selnomex.sbdrml.canvas.element.node.CTextNode;
import net.selnomex.sbdrml.canvas.element.node.CanvasNodeElement;
import net.selnomex.sbdrml.controller.MainController;
import net.selnomex.sbdrml.editor.BehaviorEditor;
import net.selnomex.sbdrml.editor.DataEditor;
import net.selnomex.sbdrml.editor.DocumentEditor;
import net.selnomex.sbdrml.editor.RelationEditor;
import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.BdrmlDocument;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.SelectableEnum;
import net.selnomex.sbdrml.model.attr.Anchor2D;
import net.selnomex.sbdrml.model.attr.Anchor2DVal;
import net.selnomex.sbdrml.model.attr.Bound2D;
import net.selnomex.sbdrml.model.attr.Bound2DVal;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.AlwaysVal;
import net.selnomex.sbdrml.model.condition.Condition;
import net.selnomex.sbdrml.model.condition.ConditionKind;
import net.selnomex.sbdrml.model.condition.Description;
import net.selnomex.sbdrml.model.condition.DescriptionVal;
import net.selnomex.sbdrml.model.condition.ExistenceCond;
import net.selnomex.sbdrml.model.condition.ExistenceCondVal;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.External;
import net.selnomex.sbdrml.model.primitive.Internal;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.reference.MutableRef;
import net.selnomex.sbdrml.model.relation.CopySingleArrowVal;
import net.selnomex.sbdrml.model.relation.CopyVal;
import net.selnomex.sbdrml.model.relation.PseudoKind;
import net.selnomex.sbdrml.model.relation.ReadVal;
import net.selnomex.sbdrml.model.relation.ReceiveVal;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.model.relation.RelationKind;
import net.selnomex.sbdrml.model.relation.Send;
import net.selnomex.sbdrml.model.relation.SendVal;
import net.selnomex.sbdrml.model.relation.TransVal;
import net.selnomex.sbdrml.model.relation.Update;
import net.selnomex.sbdrml.model.relation.UpdateVal;
import net.selnomex.sbdrml.model.relation.Write;
import net.selnomex.sbdrml.model.relation.WriteVal;
import net.selnomex.sbdrml.util.FxUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.util.Objects.requireNonNull;

/**
 * Each instance serves one grid, one backdrop pane, one drawing pane and one document, all fixed
 * at construction and never replaced.
 */
public final class CanvasContext {
    private static final Logger log = LoggerFactory.getLogger(CanvasContext.class);
    public static final int FOCUS_TO_TEXTFIELD_DELAY = 100;

    /**
     * Padding put around the folded extent in bound: the minimum corner is shifted by minus this
     * value and the maximum corner by plus this value, both through Coordinate2D.add.
     */
    private static final int DIMENSION_SIZE_STEP = 10;
    /**
     * Mouse-move threshold in pixels before the follow edge is redrawn. With a follow edge last
     * rendered at (100, 100), a move to (110, 105) does not redraw it because neither axis differs
     * by more than 15. A move to (120, 100) does redraw it.
     */
    private static final int MOUSE_COORDINATE_DIFFERENCE = 15;
    /**
     * Offset added through Coordinate2D.add to a primitive's location to place a description text
     * node that has no stored position yet, so the text does not land on top of that primitive.
     */
    private static final int ATTR_LOCATION_STEP = 200;
    /**
     * Grid handed in by the caller; this class only passes it back out through getGrid.
     */
    private final Grid grid;
    /**
     * The backdrop only receives the document background fill. The canvas holds every drawn
     * element as a child and carries the mouse and focus handlers installed in the constructor.
     */
    private final Pane backdrop, canvas;
    /**
     * Source of truth for the model. Every structural change here is mirrored into it, and most
     * changes end with doc.notifyInvalidated.
     */
    private final BdrmlDocument doc;

    /**
     * Relation Elem to the CEdge drawing it, filled by addRelationInternal and cleared by
     * removeRelation. Value and condition drawing look up their parent here and attach to its
     * arrow masks, so a relation must be drawn before its value or conditions.
     */
    private final Map<Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>, CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?>> edges = new HashMap<>();
    /**
     * Primitive Elem to its drawn node, filled by addPrimitiveInternal. Relation and
     * existence-condition edges resolve their endpoints through this map with requireNonNull, so
     * both end primitives must be present first.
     */
    private final Map<Elem<? extends Primitive, NodeAttr>, CanvasNodeElement<? extends Primitive, NodeAttr>> nodes = new HashMap<>();
    /**
     * Dashed edges for description and existence conditions. ALWAYS conditions never get an entry,
     * because addConditionInternal returns early for them.
     */
    private final Map<Elem<? extends RefCondition, EdgeAttr>, CEdge<? extends RefCondition, EdgeAttr>> conditionEdges = new HashMap<>();
    /**
     * Dashed edges from a WRITE, SEND or UPDATE relation's target arrow to the text node showing
     * its value description. Kept apart from conditionEdges so that relation values and conditions
     * are looked up and removed separately.
     */
    private final Map<Elem<Description, EdgeAttr>, CEdge<? extends RefCondition, EdgeAttr>> valueEdges = new HashMap<>();
    /**
     * Text nodes for both description conditions and relation value descriptions share this map.
     * Both removeCondition and removeRelationValue therefore delete entries from it.
     */
    private final Map<Elem<? extends RefCondition, EdgeAttr>, CTextNode<? extends Condition>> textNodes = new HashMap<>();
    /**
     * Current selection; only notifySelected writes it, and it never writes null.
     */
    private final ObjectProperty<Selectable> selected = new SimpleObjectProperty<>();
    /**
     * Callback waiting for the user to pick a primitive, or null to cancel. It is set by
     * addFollowExistCondition and cleared by removeFollowArrow and by the callback itself.
     */
    private final ObjectProperty<Consumer<CanvasNodeElement<? extends Primitive, NodeAttr>>> pendingElement
            = new SimpleObjectProperty<>();
    /**
     * Last node focused through requestFocusToTheNode or assigned directly. selectValueOnTheCanvas
     * compares against it to skip reselecting the same value.
     */
    private Node selectedPane;
    /**
     * At most one follow edge exists at a time. addFollowRelation and addFollowExistCondition
     * replace it, and removeFollowArrow clears it.
     */
    private FollowEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> followEdge;

    /**
     * One property passed to every editor created here, so all of them see the same text-focus
     * state.
     */
    private BooleanProperty textFocus = new SimpleBooleanProperty();


    /**
     * Last pointer position over the canvas, updated on every mouse move whether or not a follow
     * edge exists.
     */
    private double mouseX = 0d;
    private double mouseY = 0d;

    // pseudo kind of the relation chosen for drawing
    private PseudoKind selectedRelation = null;

    /**
     * The order of construction matters. Handlers are installed first, and all primitives are
     * drawn before any relation, because relation edges need node masks. Each relation's value and
     * conditions are drawn after the relation itself, because they need its arrow masks. The
     * background is then applied and everything is rendered once.
     */
    public CanvasContext(final Grid grid,
                         final Pane backdrop,
                         final Pane canvas,
                         final BdrmlDocument doc) {
        this.grid = requireNonNull(grid);
        this.backdrop = requireNonNull(backdrop);
        this.canvas = requireNonNull(canvas);
        this.doc = requireNonNull(doc);
        canvas.setOnMouseMoved(event -> {
            mouseX = event.getX();
            mouseY = event.getY();

            // Only a live follow edge reacts to movement. It is redrawn at the pointer once the
            // pointer has drifted past MOUSE_COORDINATE_DIFFERENCE on either axis from the follow
            // edge's stored mouse position.
            if (followEdge != null) {
                final double dx = Math.abs(followEdge.getMouseX() - event.getX());
                final double dy = Math.abs(followEdge.getMouseY() - event.getY());
                if (dx > MOUSE_COORDINATE_DIFFERENCE || dy > MOUSE_COORDINATE_DIFFERENCE) {
                    followEdge.render(event.getX(), event.getY());
                }}});
        // Each addPrimitiveInternal call also focuses the new node, so the last primitive drawn
        // ends up as the selected pane.
        doc.nodes().forEach(this::addPrimitiveInternal);
        doc.edges().forEach(edgeAttrElem -> {
            // The document supplies each relation's source and target. The same pair is passed to
            // the relation, its value and its conditions.
            final EndpointPair<Elem<? extends Primitive, NodeAttr>> pair = doc.incidentNodePair(edgeAttrElem);
            addRelationInternal(pair.source(), pair.target(), edgeAttrElem);
            // Draws the value description for WRITE, SEND and UPDATE; other kinds and empty names
            // draw nothing.
            addRelationValue(edgeAttrElem, pair.source(), pair.target());
            edgeAttrElem.value().conditions().forEach(
                    it -> addConditionInternal(edgeAttrElem, pair.source(), pair.target(), it));}
        );canvas.setOnMouseReleased(e -> {
            // Releases whose target is a child element are left to that element. Only a release on
            // the bare canvas clears the selected pane and hands focus to the canvas, which
            // triggers the document selection below.
            if (e.getTarget() != canvas) {
                return;} else {
                requestFocusToTheNode(null);
                canvas.requestFocus();
                e.consume();}});
        // When the canvas gains focus, a Selectable for the whole document is published. It cannot
        // be deleted, so its delete throws. It cancels drops, and its editor is a DocumentEditor
        // over this context and the document.
        canvas.focusedProperty().addListener(FxUtils.latest(focused -> {
            if (focused) {notifySelected(new Selectable() {
                @Override
                public String toString() {return "Canvas(document)";}
                @Override
                public boolean canDelete() {return false;}
                @Override
                public void delete() {throw new RuntimeException("Cannot delete canvas!");}
                @Override
                public Parent createEditor() {return MainApp.<DocumentEditor>inflate(
                        "layouts/DocumentEditorLayout.fxml",
                        () -> new DocumentEditor(CanvasContext.this, doc)).root();}
                @Override
                public boolean cancelDrop() {return true;}
                @Override
                public SelectableEnum selectedObject() {return SelectableEnum.CANVAS;}
            });}}));
        // Applies the document background before the first render, so the initial frame already
        // shows it.
        syncCanvasStyle();
        invalidateAll();}

    public InlineStyle globalPrimitiveStyle() {return doc.globalPrimitiveStyle();}

    public InlineStyle globalRelationStyle() {return doc.globalRelationStyle();}

    /**
     * Live width of the drawing pane, exposed read-only.
     */
    public ReadOnlyDoubleProperty width() {return canvas.widthProperty();}

    public ReadOnlyDoubleProperty height() {return canvas.heightProperty();}

    /**
     * While an existence condition is being drawn, there is a pending callback and a follow edge
     * with a parent relation. Selecting the canvas in that state does not change the selection: it
     * calls the callback with null, which shows the hidden condition again and ends the follow
     * edge. Any other selection replaces the current one and must be non-null.
     */
    private void notifySelected(final Selectable selectable) {
        if (log.isDebugEnabled()) {log.debug("Notify selected (current={}) {}", selected.get(), selectable);}
        if (pendingElement.get() != null && followEdge != null && followEdge.getParentRelation() != null
                && selectable.selectedObject().equals(SelectableEnum.CANVAS)) {
            pendingElement.get().accept(null);} else {selected.set(requireNonNull(selectable));}}

    /**
     * Moves the selected pane back to the parent relation's edge and unhighlights the condition's
     * dashed edge. For an existence condition, the parent edge is highlighted again. A matching
     * text node, which only description conditions have, has its style refreshed.
     */
    public void deselectCondition(final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> elem,
                                  final Elem<RefCondition, EdgeAttr> conditionElement) {
        CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> parentElement = null;
        if (elem != null) {
            parentElement = edges.get(elem);
            setSelectedPane(parentElement);}
        if (conditionElement != null) {
            final CEdge<? extends RefCondition, EdgeAttr> edge = conditionEdges.get(conditionElement);
            if(edge != null) {
                edge.setEdgeSelected(false);
                Elem<? extends RefCondition, EdgeAttr> edgeElem;
                if ((edgeElem = edge.elem()) != null) {
                    if (edgeElem.value() instanceof ExistenceCond) {
                        parentElement.setEdgeSelected(true); }}
                final CTextNode<? extends Condition> textNode = textNodes.get(conditionElement);
                if (textNode != null){ textNode.updateTextNodeStyle();}}}}

    /**
     * Works like deselectCondition but for a relation's value description, so the dashed edge is
     * looked up in valueEdges instead of conditionEdges.
     */
    public void deselectRelation(final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> elem,
                                 final Elem<RefCondition, EdgeAttr> conditionElement) {
        CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> parentElement = null;
        if (elem != null) {
            parentElement = edges.get(elem);
            setSelectedPane(parentElement);

        }
        if (conditionElement != null) {
            final CEdge<? extends RefCondition, EdgeAttr> edge = valueEdges.get(conditionElement);
            if(edge != null) {edge.setEdgeSelected(false);}
            Elem<? extends RefCondition, EdgeAttr> edgeElem;
            if(edge != null && (edgeElem = edge.elem()) != null) {
                if(edgeElem.value() instanceof ExistenceCond) {parentElement.setEdgeSelected(true);}}
            final CTextNode<? extends Condition> textNode = textNodes.get(conditionElement);
            if (textNode != null){textNode.updateTextNodeStyle();}}}


    /**
     * Renders every drawn element kind, and then any follow edge, so it appears over the latest
     * layout. Finally tells the document it was invalidated. Most edits here and the change
     * callback of each element end by calling this.
     */
    public void invalidateAll() {
        if (log.isDebugEnabled()) {
            log.debug("Invalidating all node={}, edge={}, conditionEdges={}, textNodes={}",
                    nodes.size(), edges.size(), conditionEdges.size(), textNodes.size());}
        edges.values().forEach(CanvasElement::render);
        nodes.values().forEach(CanvasElement::render);
        textNodes.values().forEach(CanvasElement::render);
        conditionEdges.values().forEach(CanvasElement::render);
        valueEdges.values().forEach(CanvasElement::render);
        if (followEdge != null) {followEdge.render();}
        doc.notifyInvalidated();}

    /**
     * Reapplies the background after document-level attributes change, then does a full redraw so
     * the global primitive and relation styles reach every element.
     */
    public void invalidateDocumentAttributes() {
        if (log.isDebugEnabled()) {
            log.debug("Invalidating document attr {} {} {}",
                    doc.background(), doc.globalPrimitiveStyle(), doc.globalRelationStyle());}
        syncCanvasStyle();
        invalidateAll();
        doc.notifyInvalidated();}

    /**
     * The document's background text is parsed with a fully transparent fallback colour, then set
     * as a single fill on the backdrop with no corner radii or insets.
     */
    private void syncCanvasStyle() {
        backdrop.setBackground(new Background(
                new BackgroundFill(FxUtils.parseColour(doc.background(), Color.valueOf("#FFFFFF00")),
                        null, null)));}

    public void requestFocusToThePane(final Pane pane) {
        requestFocusToTheNode(pane);}

    /**
     * Focus is first returned to the previously selected pane, then the new node is recorded and
     * focused. Passing null refocuses the old pane and leaves no selected pane.
     */
    private void requestFocusToTheNode(final Node node) {
        if (getSelectedPane() != null) {getSelectedPane().requestFocus();}
        setSelectedPane(node);
        if (node != null) {node.requestFocus();}}


    //----------------------------------------- remove elements from the canvas --------------------

    public <T extends Primitive> void removePrimitive(final Elem<T, NodeAttr> elem) {
        // Order: the drawn node and its map entry go first. Next, every existence condition on any
        // relation whose data is this primitive is cut from that relation's list and from the
        // canvas. Then every incident relation is removed with its value and conditions, and the
        // document entry goes last. An element that is not drawn makes requireNonNull throw before
        // anything changes.
        if (log.isDebugEnabled()) {log.debug("Removing node {}", elem);}
        canvas.getChildren().remove(requireNonNull(nodes.get(elem)).root());
        nodes.remove(elem);
        edges.forEach((edgeAttrElem, cEdge) -> {
            // For a relation with conditions [A, E], where E is an existence condition pointing at
            // the removed primitive, the relation is rewritten with [A] and E's drawn edge is
            // dropped.
            edgeAttrElem.value().conditions().stream()
                    .filter(condElem -> condElem.value() instanceof ExistenceCond)
                    .filter(condElem -> elem.equals(((ExistenceCond) condElem.value()).data()))
                    .forEach(condElem -> {
                        ObservableList<Elem<RefCondition, EdgeAttr>> conditions
                                = FXCollections.observableArrayList(edgeAttrElem.value().conditions());
                        conditions.remove(condElem);
                        removeConditionFromTheRelation(edgeAttrElem, FXCollections.observableArrayList(conditions));
                        removeCondition(condElem, null);});
        });doc.incidentEdges(elem).forEach(this::removeRelation);
        // The document is updated last, so the incident relations above can still be found through
        // doc.incidentEdges.
        doc.removePrimitive(elem);}

    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    void removeRelation(final Elem<T, EdgeAttr> elem) {
        // Removes the drawn edge, then, for WRITE, SEND and UPDATE only, the value description.
        // Then every condition's drawing is removed, and finally the document entry.
        // requireNonNull fails for a relation that is not drawn.
        if (log.isDebugEnabled()) {log.debug("Removing relation {}", elem);}

        canvas.getChildren().remove(requireNonNull(edges.get(elem)).root());
        edges.remove(elem);
        switch (elem.value().kind()) {
            case WRITE:
                removeRelationValue((Elem<Description, EdgeAttr>) ((Write) elem.value()).valueCondition().orElse(null));
                break;
            case SEND:
                removeRelationValue((Elem<Description, EdgeAttr>) ((Send) elem.value()).valueCondition().orElse(null));
                break;
            case UPDATE:
                removeRelationValue((Elem<Description, EdgeAttr>) ((Update) elem.value()).valueCondition().orElse(null));
                break;}
        // A null parent leaves the relation's highlight untouched; the relation is going away
        // anyway.
        elem.value().conditions().forEach(cond -> removeCondition(cond, null));
        doc.removeRelation(elem);}

    public <T extends RefCondition> void removeCondition(final Elem<T, ?> elem,
                                                         final Elem<?, EdgeAttr> parent) {
        // Only the drawing is removed: the text node and dashed edge, if present, and their map
        // entries. The relation's own condition list is not changed here; callers do that with
        // removeConditionFromTheRelation. An ALWAYS condition has nothing drawn, so only the
        // notification happens.
        if (log.isDebugEnabled()) {log.debug("Removing condition {}", elem);}
        // With a parent given, its edge must be drawn; the parent is unhighlighted because its
        // condition is going away.
        if (parent != null) {edges.get(parent).setEdgeSelected(false);}
        CTextNode<? extends Condition>  textNode = textNodes.get(elem);
        CanvasElement<? extends RefCondition, EdgeAttr> conditionEdge = conditionEdges.get(elem);
        if(textNode != null) {
            canvas.getChildren().removeAll(requireNonNull(textNode.root()));}
        if(conditionEdge != null) {
            canvas.getChildren().removeAll(requireNonNull(conditionEdge.root()));}
        if(textNodes.get(elem) != null) {textNodes.remove(elem);}
        conditionEdges.remove(elem);
        doc.notifyInvalidated();}

    // -------------------------------------------- hide condition ---------------------------------
    public <T extends RefCondition> void hideCondition(final Elem<T, ?> elem,
                                                       final boolean isVisible) {
        // Toggles visibility only. The map entries and the document stay as they are, so a hidden
        // condition is still rendered by invalidateAll and still counted by bound.
        if (log.isDebugEnabled()) {
            log.debug("Removing condition {}", elem);}
        CTextNode<? extends Condition> textNode = textNodes.get(elem);
        CanvasElement<? extends RefCondition, EdgeAttr> conditionEdge
                = conditionEdges.get(elem);
        if(textNode != null) {
            textNode.root().setVisible(isVisible);}
        if(conditionEdge != null) {
            conditionEdge.root().setVisible(isVisible);}}

    //------------------------------------------------- add elements to the canvas ----------------------------------

    public <T extends Primitive> CanvasNodeElement<T, NodeAttr> addPrimitive(final T t, final NodeAttr attr) {
        // The document creates the Elem first, and the canvas then draws that same Elem, so the
        // map key and the document entry are one object.
        if (log.isDebugEnabled()) {log.debug("Adding primitive {} @ {}", t, attr);}
        return addPrimitiveInternal(doc.addPrimitive(t, attr));}

    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    CanvasElement<T, EdgeAttr> addRelation(final Elem<? extends Primitive, NodeAttr> source,
                                           final Elem<? extends Primitive, NodeAttr> target,
                                           final T t, final EdgeAttr attr) {
        // Registers the relation without the document's checks, through addRelationUnchecked, and
        // draws only the edge; no value or condition drawing is created here.
        if (log.isDebugEnabled()) {log.debug("Adding relation {} -> {} -> {} @ {}", source, t, target, attr);}
        return addRelationInternal(source, target, doc.addRelationUnchecked(source, target, t, attr));}

    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, R extends RefCondition>
    void addCondition(final Elem<? extends Primitive, NodeAttr> source,
                      final Elem<? extends Primitive, NodeAttr> target,
                      final Elem<T, EdgeAttr> parent, final Elem<R, EdgeAttr> elem) {
        // Same as addConditionInternal, with the parent moved from the first parameter to the
        // third.
        if (log.isDebugEnabled()) {log.debug("Adding condition {} @ {}", elem.value() , target);}
        addConditionInternal(parent, source, target, elem);}

    //------------------------------------------------- internal adding methods ------------------------------------
    @SuppressWarnings("unchecked")
    private <T extends Primitive> CNode<T> addPrimitiveInternal(final Elem<T, NodeAttr> elem) {
        // Maps the primitive kind to a shape: BEHAVIOR to a rectangle, INTERNAL to an ellipse and
        // EXTERNAL to a double ellipse. Any other kind throws before anything is drawn.
        final CNodeKind kind;
        switch (elem.value().kind()) {
            case BEHAVIOR: kind = CNodeKind.RECTANGLE; break;
            case INTERNAL: kind = CNodeKind.ELLIPSE; break;
            case EXTERNAL: kind = CNodeKind.DOUBLE_ELLIPSE; break;
            default: throw new IllegalArgumentException("Unexpected kind" + elem.value().kind());
        }
        // The node is labelled by the primitive's name and reports selection with a PRIMITIVE
        // Selectable. It calls invalidateAll as its change callback, so moving one node redraws
        // the attached edges too.
        final CNode<T> node = new CNode<>(this, requireNonNull(elem),
                kind,
                Bdrml.Named::name, selectedNode -> notifySelected(new Selectable() {

            @Override
            public SelectableEnum selectedObject() {return SelectableEnum.PRIMITIVE;}

            @Override
            public String toString() {return "NodeSelectable(" + elem.value() + ")";}

            @Override
            public boolean canDelete() {return true;}

            // Deletion cascades through removePrimitive. Focusing the canvas afterwards publishes
            // the document selection in place of the removed node.
            @Override public void delete() {
                removePrimitive(elem);
                canvas.requestFocus();}

            // Chooses the editor layout and class by primitive kind. Each editor's change callback
            // notifies the document and re-renders only this node. A double-click sets a
            // text-focus flag on the node; that flag makes the next editor select its description
            // field, and it is then cleared, so it works only once.
            @Override public Parent createEditor() {
                switch (selectedNode.elem().value().kind()) {
                    case BEHAVIOR: return MainApp.<BehaviorEditor>inflate(
                            "layouts/BehaviorEditorLayout.fxml",
                            () -> {
                                final BehaviorEditor behaviorEditor =   new BehaviorEditor(
                                        CanvasContext.this,
                                        (Elem<Behavior, NodeAttr>) selectedNode.elem(),
                                        b -> {
                                            doc.notifyInvalidated();
                                            selectedNode.render();
                                        }, textFocus);
                                if (selectedNode.isTextFieldInFocus()) {
                                    behaviorEditor.setDescriptionTextFieldSelected();
                                    selectedNode.setTextInFocus(false);
                                }
                                return behaviorEditor;
                            }).root();
                    case INTERNAL: return MainApp.<DataEditor.InternalEditor>inflate(
                            "layouts/InternalEditorLayout.fxml",
                            () -> {
                                final DataEditor.InternalEditor internalEditor = new DataEditor.InternalEditor(
                                        CanvasContext.this,
                                        (Elem<Internal, NodeAttr>) selectedNode.elem(),
                                        b -> {
                                            doc.notifyInvalidated();
                                            selectedNode.render();
                                        },textFocus);
                                if (selectedNode.isTextFieldInFocus()) {
                                    internalEditor.setDescriptionTextFieldSelected();
                                    selectedNode.setTextInFocus(false);
                                }
                                return internalEditor;
                            }).root();
                    case EXTERNAL: return MainApp.<DataEditor.ExternalEditor>inflate(
                            "layouts/ExternalEditorLayout.fxml",
                            () -> {
                                final DataEditor.ExternalEditor externalEditor = new DataEditor.ExternalEditor(
                                        CanvasContext.this, (Elem<External, NodeAttr>) selectedNode.elem(),
                                        b -> {
                                            doc.notifyInvalidated();
                                            selectedNode.render();
                                        },textFocus);
                                if (selectedNode.isTextFieldInFocus()) {
                                    externalEditor.setDescriptionTextFieldSelected();
                                    selectedNode.setTextInFocus(false);
                                }

                                return externalEditor;
                            }).root();
                    default:
                        throw new IllegalArgumentException("Unexpected kind " + elem);
                }}

            @Override public boolean cancelDrop() {return false;}

        }), this::invalidateAll);
        // The map entry is added before the child, so the map already holds the node when it is
        // first added to the canvas.
        nodes.put(elem, node);
        canvas.getChildren().add(node.root());
        // A primary double-click only sets the flag; the description field is focused when the
        // editor for this selection is built.
        node.setOnMouseClicked(mouseEvent -> {
            if(mouseEvent.getButton().equals(MouseButton.PRIMARY) &&  mouseEvent.getClickCount() == 2) {
                ((CNode) nodes.get(elem)).setTextInFocus(true);
            }
        });

        // Each newly drawn primitive takes focus and becomes the selected pane.
        requestFocusToTheNode(node);
        return node;
    }

    /**
     * Ends any in-progress drawing: the follow reference and the pending callback are cleared and
     * everything is rerendered. It is also called when no follow edge exists, for example before
     * every relation is drawn.
     */
    public void removeFollowArrow() {
        canvas.getChildren().remove(followEdge);
        followEdge = null;
        getPendingElement().set(null);
        invalidateAll();
    }

    @SuppressWarnings("unchecked")
    private <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> CEdge<T, ?>
    addRelationInternal(final Elem<? extends Primitive, NodeAttr> source,
                        final Elem<? extends Primitive, NodeAttr> target,
                        final Elem<T, EdgeAttr> elem) {
        // The source end gets a white filled arrow when any condition is a description or
        // existence condition. For example, conditions [ALWAYS] give NONE, and [ALWAYS, EXISTENCE]
        // give WHITE_FILL.
        final CEdgeArrowType sourceArrow = elem.value().conditions().stream()
                .anyMatch(i ->
                        i.value().kind().equals(ConditionKind.DESCRIPTION) ||
                                i.value().kind().equals(ConditionKind.EXISTENCE)) ?
                CEdgeArrowType.WHITE_FILL : CEdgeArrowType.NONE;
        // WRITE, TRANS, READ and COPY_SINGLE_ARROW are drawn as solid lines, and SEND, RECEIVE and
        // COPY as hollow lines, all as absolute line segments. UPDATE is a self-arc with one
        // control point, positioned relative to its source. Any other kind throws.
        final EdgeConfig<?> config;
        switch (requireNonNull(elem).value().kind()) {
            case WRITE:
            case TRANS:
            case READ:
            case COPY_SINGLE_ARROW:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.SOLID,
                        CEdge.LINE_SEGMENTS, CEdge.EDITABLE, CEdgeCoordinateSystem.ABSOLUTE);
                break;
            case SEND:
            case RECEIVE:
            case COPY:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.HOLLOW,
                        CEdge.LINE_SEGMENTS, CEdge.EDITABLE, CEdgeCoordinateSystem.ABSOLUTE);
                break;
            case UPDATE:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.SOLID,
                        CEdge.SINGLE_CTRL_SELF_ARC, CEdge.UPDATE, CEdgeCoordinateSystem.RELATIVE_SOURCE);
                break;
            default:
                throw new IllegalArgumentException("Unexpected kind " + elem.value().kind());
        }
        // Creating a real relation discards any follow edge, which was only its preview.
        removeFollowArrow();
        // Both ends attach to node masks, so both primitives must already be in nodes, or
        // requireNonNull throws.
        final CEdge<T, ?> edge = new CEdge<>(this,
                requireNonNull(nodes.get(source)).asMask(),
                requireNonNull(nodes.get(target)).asMask(),
                elem,
                config,
        selectedEdge -> {
            notifySelected(new Selectable() {
                @Override
                public SelectableEnum selectedObject() {return SelectableEnum.RELATION;}

                @Override
                public String toString () {return "EdgeSelectable(" + elem.value() + ")";}

                @Override
                public boolean canDelete () {return true;} 

                @Override
                public void delete () {
                    removeRelation (elem);
                    canvas.requestFocus();
                }

                @Override
                public Parent createEditor () {
                    // When the editor changes the relation, the incident nodes are rerendered, the
                    // document is notified and everything is redrawn. addRelationValue then adds,
                    // refreshes or removes the value text to match the edited name. The second
                    // callback reacts to a new condition kind.
                    return MainApp.<RelationEditor>inflate(
                            "layouts/RelationEditorLayout.fxml",
                            () -> new RelationEditor<> (CanvasContext.this,
                                    nodes.get(source).elem(),
                                    nodes.get(target).elem(),
                                    selectedEdge.elem(),
                                    b -> {
                                        doc.incidentNodes(selectedEdge.elem())
                                                .stream().map(nodes::get).forEach(CanvasElement::render);
                                        doc.notifyInvalidated();
                                        invalidateAll();
                                        addRelationValue(elem, nodes.get(source).elem(),
                                                nodes.get(target).elem());

                                    },
                                    kind -> {
                                        // Keeps the source arrow consistent with the rule applied
                                        // at creation: ALWAYS clears it, and EXISTENCE or
                                        // DESCRIPTION gives it a white fill.
                                        switch (kind) {
                                            case ALWAYS: {
                                                selectedEdge.setSourceArrow(CEdgeArrowType.NONE);
                                                break;
                                            }
                                            case EXISTENCE:
                                            case DESCRIPTION: {
                                                selectedEdge.setSourceArrow(CEdgeArrowType.WHITE_FILL);
                                                break;
                                            }
                                            default: break;
                                        }
                                    }, textFocus)).root();}
                @Override public boolean cancelDrop(){return false;}
            });
        }, this::invalidateAll);
        edges.put(elem, edge);
        canvas.getChildren().add(edge.root());
        // The edge becomes the selected pane, then takes focus itself.
        requestFocusToTheNode(edge);
        edge.requestFocus();
        return edge;
    }


    /**
     * Draws a preview of a relation being created. It uses the same style table as
     * addRelationInternal, but never a source arrow. A null target leaves the far end free to
     * follow the mouse. The preview is stored only as followEdge, not in edges, so
     * removeFollowArrow is enough to discard it.
     */
    @SuppressWarnings("unchecked")
    private <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> FollowEdge<T, ?>
    addFollowRelation(final Elem<? extends Primitive, NodeAttr> source,
                      final Elem<? extends Primitive, NodeAttr> target,
                      final Elem<T, EdgeAttr> elem,  PseudoKind pseudoKind) {
        final CEdgeArrowType sourceArrow = CEdgeArrowType.NONE;
        final EdgeConfig<?> config;
        switch (requireNonNull(elem).value().kind()) {
            case WRITE:
            case TRANS:
            case READ:
            case COPY_SINGLE_ARROW:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.SOLID,
                        CEdge.LINE_SEGMENTS, CEdge.EDITABLE, CEdgeCoordinateSystem.ABSOLUTE);
                break;
            case SEND:
            case RECEIVE:
            case COPY:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.HOLLOW,
                        CEdge.LINE_SEGMENTS, CEdge.EDITABLE, CEdgeCoordinateSystem.ABSOLUTE);
                break;
            case UPDATE:
                config = new EdgeConfig<>(sourceArrow, CEdgeArrowType.SOLID, CEdgeLineType.SOLID,
                        CEdge.SINGLE_CTRL_SELF_ARC, CEdge.UPDATE, CEdgeCoordinateSystem.RELATIVE_SOURCE);
                break;
            default:
                throw new IllegalArgumentException("Unexpected kind " + elem.value().kind());
        }

        // The source must already be drawn; the target mask is used only when a target is given.
        final FollowEdge<T, ?> edge = new FollowEdge<>(this,
                requireNonNull(nodes.get(source)).asMask(), target == null? null : nodes.get(target).asMask(),
                elem,
                config,pseudoKind);
        followEdge = edge;
        canvas.getChildren().add(edge.root());
        invalidateAll();
        return edge;
    }

    /**
     * Starts choosing the primitive for an existence condition. A dashed preview runs from the
     * parent relation's source arrow to the pointer. The preview's Elem wraps an empty TRANS
     * relation styled like the parent; it exists only to give the follow edge an element. The
     * pending callback finishes the choice or cancels it.
     */
    @SuppressWarnings("unchecked")
    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    void addFollowExistCondition(final Elem<? extends Primitive, NodeAttr> source,
                                 final Elem<? extends Primitive, NodeAttr> target,
                                 final Elem<T, EdgeAttr> parentRelation,
                                 final Elem<RefCondition, EdgeAttr> elem,
                                 final Elem<RefCondition, EdgeAttr> newElem){

        // Centred anchors with no bend points, after which the parent relation's style is copied
        // in so the preview matches it.
        EdgeAttr attrs =  EdgeAttrVal.of(Optional.empty(),
                EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of()));
        attrs = ((EdgeAttrVal) attrs).withStyle(parentRelation.attribute().style());
        Relation<?, ?, Elem<RefCondition, EdgeAttr>> val = TransVal
                .of(ImmutableList.<Elem<RefCondition, EdgeAttr>>of());
        final EdgeConfig<?> config = new EdgeConfig<>(CEdgeArrowType.CLIP_ONLY, CEdgeArrowType.CLIP_ONLY,
                 CEdgeLineType.DASHED, CEdge.LINE_SEGMENTS, EnumSet.of(CEdgeAnchorFeature.NONE),
                 CEdgeCoordinateSystem.ABSOLUTE);
        // The TRANS value is cast to T only to satisfy the follow edge's type; it is never added
        // to the document or the maps.
        final Elem<T, EdgeAttr> followConditionElem = Elem.noRefEq((T) val, attrs);
        getPendingElement().set(chosenNode -> {
            // no target chosen: show the hidden condition again
            if (chosenNode == null) {
               hideCondition(elem, true);
                // Only description conditions get text nodes, so for an existence condition this
                // lookup can be null and focus is then left alone.
                final CTextNode<? extends Condition> textNode  = textNodes.get(elem);
                if (textNode != null) {
                    requestFocusToTheNode(textNode.root());
                }
            } else {
                final Elem<? extends Primitive, NodeAttr> targetPrimitive = chosenNode.elem();
                // The old drawing is removed before elem is mutated in place, so the condition is
                // redrawn under its new data with the same Elem object.
                removeCondition(elem, parentRelation);
                // Takes the attribute and value from newElem, then replaces only the data with the
                // chosen primitive. newElem's other fields are kept, but it points at the picked
                // node.
                elem.updateAttr(edgeAttr -> newElem.attribute() );
                elem.update(refCondition -> newElem.value());
                elem.update(refCondition ->
                        ExistenceCondVal.copyOf((ExistenceCond)refCondition)
                                .withData(chosenNode.elem()));
                // Redrawn while followEdge is still set, so addConditionInternal copies the
                // preview's edge attribute onto the condition before the preview is removed.
                addCondition(source, targetPrimitive, parentRelation, elem);
                selectConditionOnTheCanvas(elem);}
            removeFollowArrow();
            getPendingElement().set(null);});
        // The preview has no target node, so its free end is drawn at the pointer by the
        // mouse-move handler.
        final FollowEdge<T, ?> edge
                = new FollowEdge<>(this,
                edges.get(parentRelation).sourceArrowAsCentredMask(),
                null,
                followConditionElem,
                config,null);
        // The parent relation set here is what lets notifySelected treat a canvas click as a
        // cancel.
        edge.setParentRelation(parentRelation);
        edge.setLineCondition(true);
        followEdge = edge;
        canvas.getChildren().add(edge.root());
        invalidateAll();
    }

    /**
     * Builds a relation value of the requested kind that is not yet in the document. Its only
     * condition is a default ALWAYS, and it is shown as a follow edge. UPDATE gets anchors at (0,
     * HALF) and (HALF, 0) plus one bend at (UPDATE_BEND_OFFSET, UPDATE_BEND_OFFSET), matching its
     * self-arc style. Every other kind gets centred anchors and no bends.
     */
    @SuppressWarnings("unchecked")
    public <R extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    void addFollowRelationToCanvas(final @Nullable Elem<? extends Primitive, NodeAttr> source,
                                   final Elem<? extends Primitive, NodeAttr> target,
                                   final RelationKind kind,  PseudoKind pseudoKind){

        // Any previous preview is removed first, so only one follow edge exists at a time.
        removeFollowArrow();

        // relation attributes
        final EdgeAttr attrs = kind == RelationKind.UPDATE ?
                EdgeAttrVal.of(Optional.empty(),
                        EdgePathVal.of(Anchor2DVal.of(0d, MainController.HALF),
                                Anchor2DVal.of(MainController.HALF, 0d),
                                ImmutableList.of(Coordinate2DVal.of(MainController.UPDATE_BEND_OFFSET, MainController.UPDATE_BEND_OFFSET)))) :
                EdgeAttrVal.of(Optional.empty(),
                        EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of()));

        // default condition
        final Elem<RefCondition, EdgeAttr> any = Elem.noRefEq(AlwaysVal.of(true),
                EdgeAttrVal.of(Optional.empty(),
                        EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of())));
        // relation
        final ImmutableList<Elem<RefCondition, EdgeAttr>> preset = ImmutableList.of(any);
        // All kinds share the same preset list. WRITE and SEND start with no data and UPDATE with
        // empty text; the other kinds take only the conditions.
        final Relation<?, ?, Elem<RefCondition, EdgeAttr>> val;
            switch (kind) {
                case WRITE: val = WriteVal.of(Optional.empty(), preset);break;
                case SEND: val = SendVal.of(Optional.empty(), preset);break;
                case UPDATE: val = UpdateVal.of("", preset); break;
                case TRANS: val = TransVal.of(preset); break;
                case READ: val = ReadVal.of(preset); break;
                case COPY_SINGLE_ARROW: val = CopySingleArrowVal.of(preset); break;
                case RECEIVE: val = ReceiveVal.of(preset); break;
                case COPY: val = CopyVal.of(preset); break;
                default: throw new IllegalArgumentException("Unknown kind " + kind);
            }
        // relation element
        final Elem<R, EdgeAttr> edge = Elem.noRefEq((R) val, attrs);
        // Only the preview is drawn here; whatever later commits the relation goes through
        // addRelation.
        addFollowRelation(source, target, edge, pseudoKind);}

    //------------------------------------------------------- remove relation methods ------------------
    private <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    void removeConditionFromTheRelation(final Elem<T, EdgeAttr> parent,
                                        final ObservableList<Elem<RefCondition, EdgeAttr>> conditions) {
        // Replaces the relation's value with a copy holding the given condition list. The drawn
        // elements are not touched.
        parent.update(o -> (T) o.withCondition(conditions));}

    /**
     * Selectable for the dashed line of a description condition: it cannot be deleted, its editor
     * is an empty Label and it cancels drops. One instance is shared by every selection of that
     * line.
     */
    private Selectable createSelectableForConditionEdge() {
        return new Selectable() {
            @Override public SelectableEnum selectedObject() {return SelectableEnum.CONDITION_EDGE;}
            @Override public boolean canDelete() {return false;}
            @Override public void delete() {}
            @Override public Parent createEditor() {return new Label();}
            @Override public boolean cancelDrop() {return true;}
        };
    }

    //-----------------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private  <T extends RefCondition> void
    addConditionInternal(final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parent,
                         final Elem<? extends Primitive, NodeAttr> source,
                         final Elem<? extends Primitive, NodeAttr> target,
                         final Elem<T, EdgeAttr> elem) {
        // ALWAYS draws nothing, and DEPENDENCE and FUNCTION throw. DESCRIPTION draws a text node
        // plus a dashed edge from the parent's source arrow. Every other kind is treated as an
        // existence condition, with a dashed edge from the source arrow to the primitive held in
        // its data. The parent relation must already be in edges.
        final Selectable conditionSelectable = createSelectableForConditionEdge();
        EdgeConfig<?> config;
        switch (elem.value().kind()) {
            case ALWAYS: return;
            case DEPENDENCE: throw new RuntimeException("Not implemented yet");
            case DESCRIPTION:
                config = new EdgeConfig<>(CEdgeArrowType.CLIP_ONLY, CEdgeArrowType.CLIP_ONLY, CEdgeLineType.DASHED,
                        CEdge.LINE_SEGMENTS, CEdge.CONDITIONS_FEATURE, CEdgeCoordinateSystem.ABSOLUTE);
                 // A stored position is kept. Otherwise the text is placed at the source
                 // primitive's attribute, moved by ATTR_LOCATION_STEP. The chosen attribute is
                 // written back into the description so later loads reuse it.
                 final Elem<Description, EdgeAttr> desc = (Elem<Description, EdgeAttr>) elem;
                 final MutableRef<NodeAttr> attr = new MutableRef<NodeAttr>(desc.value().attribute()
                        .orElse(NodeAttrVal.copyOf(source.attribute()).withLocation(
                                source.attribute().location().add(ATTR_LOCATION_STEP)))) {};
                 desc.update(description -> DescriptionVal.copyOf(description).withAttribute(attr.value()));
                 final CTextNode<Description> node = new CTextNode<>(this, desc, attr,
                        Description::symbol, selectedNode -> notifySelected(new Selectable() {
                    @Override public SelectableEnum selectedObject() {return SelectableEnum.CONDITION;}
                    @Override public boolean canDelete() {return true;}

                    // Removes this condition from a copy of the parent's list, writes the copy
                    // back, then removes the drawing and refocuses the parent edge. When the list
                    // becomes empty, the parent's source arrow is cleared; deleting the only
                    // description condition, for example, leaves a relation with no source arrow.
                    @Override public void delete() {
                        final ObservableList<Elem<RefCondition, EdgeAttr>> cs
                                = FXCollections.observableArrayList(parent.value().conditions());
                        cs.remove(elem);
                        removeConditionFromTheRelation(parent, cs);
                        removeCondition(elem, parent);
                        requestFocusToTheNode(edges.get(parent));
                        getDoc().notifyInvalidated();
                        if(cs.isEmpty()) {
                            edges.get(parent).setSourceArrow(CEdgeArrowType.NONE);}}

                    @Override public Parent createEditor() {
                        return createRelationEditorParent(
                                source, target, parent, desc, false,
                                selectedNode.isTextFieldInFocus());}
                    @Override public boolean cancelDrop() {return true;}
                }), this::invalidateAll, edgeSelected -> {
                    edges.get(parent).setEdgeSelected(edgeSelected);
                    CEdge<? extends RefCondition, EdgeAttr> conditionEdge = conditionEdges.get(elem);
                    if(conditionEdge != null) {conditionEdge.setEdgeSelected(edgeSelected);}});
                node.setParentRelation(parent);
                canvas.getChildren().add(node.root());
                // The line runs from the parent's source-arrow mask to the text node, and
                // requireNonNull fails if either mask is missing.
                final CEdge<T, ?> edge = new CEdge<>(this,
                        requireNonNull(edges.get(parent).sourceArrowAsCentredMask()),
                        requireNonNull(node.asMask()),
                        elem,
                        config,
                        selectedEdge -> notifySelected(conditionSelectable),
                        this::invalidateAll);
                edge.setParentRelation(parent);
                // Marked as a condition line; the value edges built in addRelationValue pass false
                // here.
                edge.setLineCondition(true);
                textNodes.put(elem, node);
                conditionEdges.put(elem, (CEdge) edge);

                canvas.getChildren().add(edge.root());
                // Focusing the dashed line moves focus and the selected pane to its text node, so
                // the text node is what gets selected.
                edge.focusedProperty().addListener(n -> {
                    setSelectedPane(node.root());
                    textNodes.get(elem).root().requestFocus();});
                // A primary double-click puts the text node into text-editing focus.
                node.setOnMouseClicked(mouseEvent -> {
                    if(mouseEvent.getButton().equals(MouseButton.PRIMARY)
                            &&  mouseEvent.getClickCount() == 2) {
                        textNodes.get(elem).setTextInFocus();}});
                invalidateAll();
                break;

            case FUNCTION: throw new RuntimeException("Not implemented yet");
            default:

                // Existence branch: the far end is the primitive named by the condition's data,
                // not a text node.
                config = new EdgeConfig<>(CEdgeArrowType.CLIP_ONLY, CEdgeArrowType.CLIP_ONLY, CEdgeLineType.DASHED,
                         CEdge.LINE_SEGMENTS, CEdge.EXIST_CONDITIONS_FEATURE, CEdgeCoordinateSystem.ABSOLUTE);
                final Elem<ExistenceCond, EdgeAttr> exist = (Elem<ExistenceCond, EdgeAttr>) elem;
                // A stored attribute is kept, or else it is copied from the target primitive with
                // no offset.
                final MutableRef<NodeAttr> existAttr
                        = new MutableRef<NodeAttr>(exist.value().attribute().orElse(
                                NodeAttrVal.copyOf(target.attribute()))) {};
                // While a follow edge exists, which is the case when this is reached from
                // addFollowExistCondition's callback, the condition's edge attribute is taken from
                // the preview, so it keeps the parent's style.
                if( getFollowEdge() != null) {
                    exist.updateAttr(edgeAttr -> getFollowEdge().elem().attribute());}
                exist.update(existCond -> ExistenceCondVal.copyOf(existCond).withAttribute(existAttr.value()));
                // The referenced primitive must be drawn; nodes.get(data) is dereferenced without
                // a check.
                final CEdge<T, ?> existEdge = new CEdge<>(this,
                        requireNonNull(edges.get(parent).sourceArrowAsCentredMask()),
                        nodes.get(((ExistenceCond) elem.value()).data()).asMask(),
                        elem, config,
                        selectedEdge ->  notifySelected(
                                createSelectableForExistCond(parent, source, target, elem)),
                        this::invalidateAll);
                existEdge.setParentRelation(parent);
                existEdge.setLineCondition(true);
                conditionEdges.put(elem, (CEdge) existEdge);
                canvas.getChildren().add(existEdge.root());
                // Gaining or losing focus on the existence line highlights or unhighlights it and
                // the parent relation together.
                existEdge.focusedProperty().addListener((observable, oldValue, newValue) -> {
                    edges.get(parent).setEdgeSelected(newValue);
                    CEdge<? extends RefCondition, EdgeAttr> existCondition
                            = conditionEdges.get(elem);
                    if(existCondition != null) {
                        existCondition.setEdgeSelected(newValue);}});
                invalidateAll();
                break;
        }
    }


    /**
     * Selectable for an existence condition's line. Deleting it follows the same steps as deleting
     * a description condition. Its editor opens with no text field preselected.
     */
    private <T extends RefCondition>Selectable createSelectableForExistCond(
            final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parent,
            final Elem<? extends Primitive, NodeAttr> source,
            final Elem<? extends Primitive, NodeAttr> target,
            final Elem<T, EdgeAttr> elem)   {
        return new Selectable() {
            @Override public boolean canDelete() {return true;}

            @Override public void delete() {
                final ObservableList<Elem<RefCondition, EdgeAttr>> cs
                        = FXCollections.observableArrayList(parent.value().conditions());
                cs.remove(elem);
                removeConditionFromTheRelation(parent, cs);
                removeCondition(elem, parent);
                requestFocusToTheNode(edges.get(parent));
                getDoc().notifyInvalidated();
                if(cs.isEmpty()) {
                    edges.get(parent).setSourceArrow(CEdgeArrowType.NONE);}}

            @Override public Parent createEditor() {
                return createRelationEditorParent(source,target, parent, elem, false, false);}
            @Override public boolean cancelDrop() {return true;}
            @Override public SelectableEnum selectedObject() {return SelectableEnum.CONDITION_EDGE;}};}


    /**
     * Descriptions are selected through their text node and other conditions through their dashed
     * line. A null argument, or a condition with nothing drawn (such as ALWAYS), changes nothing.
     */
    public void selectConditionOnTheCanvas(final Elem<RefCondition, EdgeAttr> selectedCondition) {
        if (selectedCondition != null) {
            if (selectedCondition.value() instanceof Description) {
                final CTextNode<? extends Condition> condition = textNodes.get(selectedCondition);
                if (condition != null) {
                    requestFocusToTheNode(condition.root());}
            } else {
                final CEdge<? extends RefCondition, EdgeAttr> edge = conditionEdges.get(selectedCondition);
                if(edge != null) {this.requestFocusToTheNode(edge.root());}}}}

    /**
     * Removes the value's text node and dashed edge if drawn, and forgets both map entries. The
     * description is rebuilt from only its or, name and function values, and its connection
     * anchors are cleared. The document is then notified and everything redrawn. A null key does
     * nothing.
     */
    private  void removeRelationValue(final Elem<Description, EdgeAttr> key) {
        if (key == null) {return;}
        final CanvasElement<? extends RefCondition, EdgeAttr> valueEdge = valueEdges.get(key);
        if(valueEdge != null) {
            canvas.getChildren().removeAll(valueEdge.root());}
        final CTextNode<? extends Condition> valueTextNode = textNodes.get(key);
        if (valueTextNode != null) {
            canvas.getChildren().removeAll(valueTextNode.root());}
        key.update(description -> DescriptionVal.of(description.or(), description.name(), description.function()));
        key.updateAttr(attr ->
                EdgeAttrVal.copyOf(attr).withConnection(
                        EdgePathVal.copyOf(attr.connection())
                                .withAnchors(ImmutableList.of())));
        textNodes.remove(key);
        valueEdges.remove(key);
        doc.notifyInvalidated();
        invalidateAll();}

    /**
     * Finds the value description of a WRITE, SEND or UPDATE relation. If its text node is not
     * already the selected pane, it becomes the selected pane and its dashed edge is highlighted.
     * Other kinds, or a relation with no value, do nothing.
     */
    public void selectValueOnTheCanvas(final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>,
            EdgeAttr> elem) {
        final Elem<Description, EdgeAttr> valueElement;
        switch (elem.value().kind()) {
            case WRITE: valueElement = (Elem<Description, EdgeAttr>) ((Write) elem.value()).valueCondition().orElse(null);break;
            case SEND: valueElement = (Elem<Description, EdgeAttr>) ((Send)elem.value()).valueCondition().orElse(null);break;
            case UPDATE: valueElement = (Elem<Description, EdgeAttr>) ((Update)elem.value()).valueCondition().orElse(null);break;
            default: valueElement =  null;
        }if (valueElement != null) {
            final CTextNode<? extends Condition> valueNode = getTextNodes().get(valueElement);
            if (getSelectedPane() == null || !getSelectedPane().equals(valueNode)) {
                setSelectedPane(valueNode);
                valueEdges.get(valueElement).setEdgeSelected(true);
                valueNode.updateTextNodeStyle();
            }
        }
    }

    /**
     * Makes the drawn value match the relation's value description. If there is no description,
     * nothing happens; an empty name removes any drawing; an existing drawing is only rerendered.
     * Otherwise a text node and a dashed edge from the relation's target arrow are created. This
     * is safe to call after every edit.
     */
    @SuppressWarnings("unchecked")
    private void addRelationValue(
            final Elem<? extends Relation<?,?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parent,
            final Elem<? extends Primitive, NodeAttr> source,
            final Elem<? extends Primitive, NodeAttr> target) {
        // Condition node and edge
        final Elem<Description, EdgeAttr> elem;
        switch (parent.value().kind()) {
            case WRITE: elem = (Elem<Description, EdgeAttr>) ((Write) parent.value()).valueCondition().orElse(null);break;
            case SEND: elem = (Elem<Description, EdgeAttr>) ((Send)parent.value()).valueCondition().orElse(null);break;
            case UPDATE: elem = (Elem<Description, EdgeAttr>) ((Update)parent.value()).valueCondition().orElse(null);break;
            default: elem =  null;
        }
        if (elem == null) {return;}
        // Strings.isNullOrEmpty treats a null name and "" alike, so both remove the drawing.
        if(Strings.isNullOrEmpty(elem.value().name())) {
            // remove when empty
            removeRelationValue(elem);
            return;}
        // already exists
        if (valueEdges.get(elem) != null) {
            invalidateAll();
            return;}
        final EdgeConfig<?> config
                = new EdgeConfig<>(CEdgeArrowType.CLIP_ONLY, CEdgeArrowType.CLIP_ONLY, CEdgeLineType.DASHED,
                CEdge.LINE_SEGMENTS, CEdge.CONDITIONS_FEATURE, CEdgeCoordinateSystem.ABSOLUTE);
        final Elem<Description, EdgeAttr> desc = elem ;
        // A stored position is kept. Otherwise the text goes at the target primitive's attribute
        // moved by ATTR_LOCATION_STEP, whereas description conditions are placed from the source.
        final MutableRef<NodeAttr> attr = new MutableRef<>(desc.value().attribute()
                .orElse(NodeAttrVal.copyOf(target.attribute())
                        .withLocation(target.attribute().location().add(ATTR_LOCATION_STEP))));
        desc.update(description -> DescriptionVal.copyOf(description).withAttribute(attr.value()));
        final CTextNode<Description> node = new CTextNode<>(this, desc, attr,
                Description::symbol, selectedNode -> notifySelected(new Selectable() {
            @Override public SelectableEnum selectedObject() {return SelectableEnum.CONDITION;}
            @Override public boolean canDelete() {return true;}

            // Deleting a value clears its name in the description and in the relation, then
            // removes the drawing and refocuses the relation edge. The description Elem itself
            // stays in the relation.
            @Override public void delete() {
                desc.update(description -> DescriptionVal.of(description.or(), "", description.function()));
                updateRelationValue(parent, source, target, "");
                removeRelationValue(elem);
                requestFocusToTheNode(edges.get(parent));}
            @Override public Parent createEditor() {
                return createRelationEditorParent(
                        source, target, parent, desc,  selectedNode.isTextFieldInFocus(), false);
            }
            @Override public boolean cancelDrop() {return true;}
        }), this::invalidateAll, edgeSelected -> {
            edges.get(parent).setEdgeSelected(edgeSelected);
            CEdge<? extends RefCondition, EdgeAttr> valueEdge = valueEdges.get(elem);
            if(valueEdge != null) {valueEdge.setEdgeSelected(edgeSelected);}});
        node.setParentRelation(parent);
        canvas.getChildren().add(node.root());
        // Value lines leave from the relation's target arrow, while condition lines leave from its
        // source arrow.
        final CEdge<Description, ?> edge = new CEdge<>(this,
                requireNonNull(edges.get(parent).targetArrowAsCentredMask()),
                requireNonNull(node.asMask()),
                elem,
                config,
                selectedEdge -> notifySelected(new Selectable() {
                    @Override public SelectableEnum selectedObject() {return SelectableEnum.CONDITION_EDGE;}
                    @Override public boolean canDelete() {return false;}
                    @Override public void delete() {}
                    @Override public Parent createEditor() {return new Label();}
                    @Override public boolean cancelDrop() {return true;}}), this::invalidateAll);
        edge.setParentRelation(parent);
        // False marks this as a value line rather than a condition line.
        edge.setLineCondition(false);
        textNodes.put(elem, node);
        valueEdges.put(elem, (CEdge) edge);
        canvas.getChildren().add(edge.root());
        // As with condition lines, focusing the value line moves focus to its text node.
        edge.focusedProperty().addListener(n -> {
            setSelectedPane(node.root());
            textNodes.get(elem).root().requestFocus();});
        node.setOnMouseClicked(mouseEvent -> {
            if(mouseEvent.getButton().equals(MouseButton.PRIMARY)
                    &&  mouseEvent.getClickCount() == 2) {
                textNodes.get(elem).setTextInFocus();}});
        invalidateAll();}

    /**
     * Update the value inside the relation.
     * @param elem the relation
     * @param source the source node
     * @param text the text to add
     * @param target the target node
     * @param <T> the relation that is of the write, send or update node
     */
    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> void
    updateRelationValue(final Elem<T, EdgeAttr> elem,
                        final Elem<? extends Primitive, NodeAttr> source,
                        final Elem<? extends Primitive, NodeAttr> target,
                        final String text) {
        // Only WRITE, SEND and UPDATE are handled, and only when the value really is of the
        // matching interface. Each sets the relation's data to text and names its value
        // description the same. If there is no description yet, createValueElem supplies one;
        // orElse builds that fallback on every call, but it is used only when the description is
        // missing. Other kinds are left unchanged.
        switch (elem.value().kind()) {
            case WRITE:
                if (elem.value() instanceof Write) {
                    elem.valueRef().update(t -> {
                        final Write write = (Write) t;
                        final Elem<DescriptionVal, EdgeAttrVal> value =
                                (Elem<DescriptionVal, EdgeAttrVal>)
                                        write.valueCondition().orElse(createValueElem(elem, source, target, text));
                        return (T) WriteVal.copyOf(write)
                                .withData(text).withValueCondition(value.update(
                                        description -> DescriptionVal.copyOf(description)
                                                .withName(text)));
                    });
                }
                break;

            case SEND:
                if (elem.value() instanceof Send) {
                    elem.valueRef().update(t -> {
                        final Send send = (Send) t;
                        final Elem<DescriptionVal, EdgeAttrVal> value =
                                (Elem<DescriptionVal, EdgeAttrVal>)
                                        send.valueCondition().orElse(createValueElem(elem, source, target, text));
                        return (T) SendVal.copyOf(send)
                                .withData(text).withValueCondition(value.update(
                                        description -> DescriptionVal.copyOf(description)
                                                .withName(text)));
                    });
                }
                break;

            case UPDATE:
                if (elem.value() instanceof Update) {
                    elem.valueRef().update(t -> {
                        final Update update = (Update) t;
                        final Elem<DescriptionVal, EdgeAttrVal> value =
                                (Elem<DescriptionVal, EdgeAttrVal>)
                                        update.valueCondition().orElse(createValueElem(elem, source, target, text));
                        return (T) UpdateVal.copyOf(update)
                                .withData(text)
                                .withValueCondition(
                                        value.update(
                                                description -> DescriptionVal.copyOf(description)
                                                        .withName(text)));
                    });
                }
                break;
        }}

    /**
     * New value descriptions are created with or true, the given name and function false, as in
     * DescriptionVal.of(or, name, function) elsewhere. They are placed at the source primitive's
     * attribute moved by ATTR_LOCATION_STEP, with centred anchors and no bends. addRelationValue
     * keeps this stored position, so the source-based placement wins over its target-based
     * default.
     */
    private <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>
    Elem<DescriptionVal, EdgeAttrVal> createValueElem(Elem<T, EdgeAttr> elem,
                                                       Elem<? extends Primitive, NodeAttr> source,
                                                       Elem<? extends Primitive, NodeAttr> target,
                                                       String text) {
        return Elem.noRefEq(
        DescriptionVal.of(true, text, false)
                .withAttribute(
                        NodeAttrVal.copyOf(source.attribute())
                        .withLocation(source.attribute().location().add(ATTR_LOCATION_STEP))),
        EdgeAttrVal.of(Optional.empty(), EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of()))
);}

    /**
     * Builds a RelationEditor for the parent relation with the same change and condition-kind
     * callbacks as in addRelationInternal. It preselects the given condition and optionally
     * focuses the value or the condition text field. Source, target and parent must all be drawn,
     * because the maps are dereferenced unchecked.
     */
    private Parent createRelationEditorParent(
            final Elem<? extends Primitive, NodeAttr> source,
            final Elem<? extends Primitive, NodeAttr> target,
            final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parent,
            final Elem<? extends RefCondition, EdgeAttr> desc,
            final boolean valueSelected, final boolean conditionSelected) {

        @SuppressWarnings("unchecked") final RelationEditor<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> relationEditor
                = MainApp.<RelationEditor<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>>>
                inflate("layouts/RelationEditorLayout.fxml", () -> {
                    final CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> cEdge
                            = edges.get(parent);
                    return new RelationEditor<>(
                            this,
                            nodes.get(source).elem(),
                            nodes.get(target).elem(),
                            cEdge.elem(),
                            b -> {
                                doc.incidentNodes(cEdge.elem()).stream().map(nodes::get)
                                        .forEach(CanvasElement::render);
                                doc.notifyInvalidated();
                                invalidateAll();
                                addRelationValue(cEdge.elem(), nodes.get(source).elem(), nodes.get(target).elem());},
                            kind -> {
                                switch (kind) {
                                    case ALWAYS:
                                        cEdge.setSourceArrow(CEdgeArrowType.NONE);
                                        break;
                                    case EXISTENCE:
                                    case DESCRIPTION:
                                        cEdge.setSourceArrow(CEdgeArrowType.WHITE_FILL);
                                        break;
                                    default: break;}
                            }, textFocus);
                });
        // The raw cast lets a description or existence condition be passed as the editor's
        // selected condition.
        relationEditor.setSelectedCondition((Elem)desc);
        if (valueSelected) {relationEditor.setValueTextFieldSelected();}
        if (conditionSelected) {relationEditor.setConditionTextFieldSelected();}
        return relationEditor.root();
    }

    // -------------------------------------- document active and whole document bounds --------------
    private Coordinate2D foldAllPoints(
            final Function<DoubleStream, Double> f,
            final Function<NodeAttr, Double> nxf,
            final Function<NodeAttr, Double> nyf) {
        // Collects the x and y values of update-relation bend points, update-arc extremes, other
        // relation bend points and condition bend points. It adds one value per primitive and per
        // text node through nxf and nyf, then reduces xs and ys separately with f. Value lines are
        // not included.
        final List<Coordinate2D> updateAnchors = edges.keySet().stream()
                .filter(i -> i.value().kind() == RelationKind.UPDATE)
                .flatMap(i -> {
                    // UPDATE bend points are stored relative to the source primitive, so the
                    // source location is added to make them absolute.
                    final Elem<? extends Primitive, NodeAttr> source = doc.incidentNodePair(i).source();
                    return i.attribute().connection().anchors().stream()
                            .map(a -> a.add(source.attribute().location()));
                }).collect(Collectors.toList());
        // For each UPDATE arc, a circle is fitted through the source point, the target point and
        // the first bend point. The first bend point must therefore exist. The circle's left,
        // right, top and bottom points are added, with the radius widened by half the stroke
        // width.
        final List<Coordinate2D> updateArcExtremes = new ArrayList<>();
        for (Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> e :  edges.keySet()) {
            if (e.value().kind() == RelationKind.UPDATE) {
                final Elem<? extends Primitive, NodeAttr> source = doc.incidentNodePair(e).source();
                final Coordinate2D sourcePoint = e.attribute().connection().sourceAnchor().coordinateAt(source.attribute().size())
                        .add(source.attribute().location());
                final Coordinate2D targetPoint = e.attribute().connection().targetAnchor().coordinateAt(source.attribute().size())
                        .add(source.attribute().location());
                final Coordinate2D arcPoint = e.attribute().connection().anchors().get(0).toAnchor(source.attribute().size())
                        .coordinateAt(source.attribute().size()).add(source.attribute().location());

                final CircleEquation c = FxUtils.circleDefinedBy3Points(
                        new Point2D(sourcePoint.x(), sourcePoint.y()),
                        new Point2D(targetPoint.x(), targetPoint.y()),
                        new Point2D(arcPoint.x(), arcPoint.y())).getOrNull();

                final Point2D centre = c.centre();
                // For example, centre (100, 50), fitted radius 20 and stroke 4 give radius 22. The
                // extremes are then (78, 50), (122, 50), (100, 28) and (100, 72).
                final double radius = c.radius()
                        + e.attribute().style().orElse(globalRelationStyle()).strokeWidthPx() / 2d;

                final Coordinate2D left  = Coordinate2DVal.of(centre.getX() - radius, centre.getY());
                final Coordinate2D right = Coordinate2DVal.of(centre.getX() + radius, centre.getY());
                final Coordinate2D top   = Coordinate2DVal.of(centre.getX(), centre.getY() - radius);
                final Coordinate2D bottom= Coordinate2DVal.of(centre.getX(), centre.getY() + radius);

                updateArcExtremes.addAll(ImmutableList.of(left, right, top, bottom));}}
        // Other relations' bend points are shifted by half their stroke width, taken from the
        // relation's own style or else the global relation style.
        final List<Coordinate2D> relationAnchors = edges.keySet().stream()
                .filter(edgeAttrElem -> edgeAttrElem.value().kind() != RelationKind.UPDATE)
                .flatMap(edgeAttrElem -> edgeAttrElem.attribute().connection().anchors().stream()
                        .map(coordinate2D -> coordinate2D.add(
                                edgeAttrElem.attribute().style().orElse(globalRelationStyle()).strokeWidthPx() / 2d))
                )
                .collect(Collectors.toList());
        // Condition bend points are taken as stored, with no stroke adjustment.
        final List<Coordinate2D> conditionAnchors = conditionEdges.keySet().stream()
                .flatMap(i -> i.attribute().connection().anchors().stream())
                .collect(Collectors.toList());
        final List<Coordinate2D> anchors = ImmutableList.<Coordinate2D>builder()
                .addAll(updateAnchors)
                .addAll(relationAnchors)
                .addAll(conditionAnchors)
                .addAll(updateArcExtremes)
                .build();
        // Primitives and text nodes contribute only the single values chosen by nxf and nyf, so
        // the caller decides whether a location or a dimension is used.
        final DoubleStream.Builder xs = DoubleStream.builder();
        final DoubleStream.Builder ys = DoubleStream.builder();
        anchors.stream().mapToDouble(Coordinate2D::x).forEach(xs::add);
        nodes.keySet().stream().mapToDouble(n -> nxf.apply(n.attribute()))
                .forEach(xs::add);
        textNodes.values().stream().mapToDouble(n -> nxf.apply(n.elem().attribute()))
                .forEach(xs::add);

        anchors.stream().mapToDouble(Coordinate2D::y).forEach(ys::add);
        nodes.keySet().stream().mapToDouble(n -> nyf.apply(n.attribute()))
                .forEach(ys::add);
        textNodes.values().stream().mapToDouble(n -> nyf.apply(n.elem().attribute()))
                .forEach(ys::add);

        return Coordinate2DVal.of(f.apply(xs.build()), f.apply(ys.build()));
    }

    /**
     * The minimum corner folds bend points with node locations, and the maximum corner folds them
     * with node dimension widths and heights. Each is then padded by DIMENSION_SIZE_STEP. With
     * nothing drawn, both folds fall back to 0 before the padding.
     */
    public Bound2D bound() {
        return Bound2DVal.of(foldAllPoints(
                        doubleStream -> doubleStream.min().orElse(0d),
                        nodeAttr -> nodeAttr.location().x(),
                        nodeAttr -> nodeAttr.location().y()).add(-DIMENSION_SIZE_STEP),
                foldAllPoints(
                        doubleStream -> doubleStream.max().orElse(0d),
                        nodeAttr -> nodeAttr.dimension().width(),
                        nodeAttr -> nodeAttr.dimension().height()).add(DIMENSION_SIZE_STEP));}

    // ------------------------------------------------------------ getters ------------------------------------------

    public Grid getGrid() {return grid;}

    public BdrmlDocument getDoc() {return doc;}

    /**
     * Returns the live map, not a copy. Changing it bypasses both the canvas children and the
     * document.
     */
    public Map<Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>, CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?>> getEdges() {return edges;}

    public Map<Elem<? extends Primitive, NodeAttr>, CanvasNodeElement<? extends Primitive, NodeAttr>> getNodes() {return nodes;}

    public Map<Elem<? extends RefCondition, EdgeAttr>, CEdge<? extends RefCondition, EdgeAttr>> getConditionEdges() {return conditionEdges;}

    public Map<Elem<Description, EdgeAttr>, CEdge<? extends RefCondition, EdgeAttr>> getValueEdges() {return valueEdges;}

    /**
     * Live map shared by description conditions and relation values.
     */
    public Map<Elem<? extends RefCondition, EdgeAttr>, CTextNode<? extends Condition>> getTextNodes() {return textNodes;}

    public ObjectProperty<Selectable> getSelected() {return selected;}

    /**
     * Property holding the callback that completes an existence-condition choice. A null value
     * means no choice is pending.
     */
    public ObjectProperty<Consumer<CanvasNodeElement<? extends Primitive, NodeAttr>>> getPendingElement() {return pendingElement;}

    public Node getSelectedPane() {return selectedPane;}

    /**
     * Only records the node; unlike requestFocusToTheNode, it does not move focus.
     */
    public void setSelectedPane(final Node selectedPane) {this.selectedPane = selectedPane;}

    public FollowEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> getFollowEdge() {return followEdge;}

    /**
     * Replaces the reference only. The previous follow edge's drawing stays on the canvas unless
     * removeFollowArrow is used.
     */
    public void setFollowEdge(final FollowEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> followEdge) {this.followEdge = followEdge;}

    public BooleanProperty getTextFocus() {return textFocus;}

    /**
     * Last pointer position recorded by the mouse-move handler, unless a setter has overwritten it
     * since.
     */
    public double getMouseX() {return mouseX;}

    public void setMouseX(final double mouseX) {this.mouseX = mouseX;}

    public double getMouseY() {return mouseY;}

    public void setMouseY(final double mouseY) {this.mouseY = mouseY;}

    /**
     * Pseudo kind currently chosen for drawing; null until something sets it.
     */
    public PseudoKind getSelectedRelation() {return selectedRelation;}

    public void setSelectedRelation(final PseudoKind selectedRelation) {this.selectedRelation = selectedRelation;}}
