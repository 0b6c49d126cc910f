/*
 * Draws one relation edge on the canvas as a JavaFX pane. render forms a path from the source
 * element's anchor point through the stored middle anchors to the target's, places arrow shapes at
 * both ends, and clips the line so it is not painted over either node or under the arrows.
 * Focusing or selecting the edge fills anchorPane with draggable square handles; each drag writes
 * a new anchor into the edge element's attribute, runs the invalidated callback and renders again.
 * A press on the path of a selected edge inserts a middle anchor at the nearest segment and
 * forwards the rest of the gesture to the new handle. An edge given a parent relation is a
 * condition edge whose start is placed from the parent edge's arrow or path vectors, so the parent
 * needs to have rendered first.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import com.google.common.collect.ImmutableList;

import io.atlassian.fugue.Pair;
import io.atlassian.fugue.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.shape.StrokeType;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.element.CanvasElement;
import net.selnomex.sbdrml.canvas.element.ClipMask;
import net.selnomex.sbdrml.canvas.element.Grid;
import net.selnomex.sbdrml.canvas.element.ShapeHint;
import net.selnomex.sbdrml.component.OffsetGroup;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.ElemView;
import net.selnomex.sbdrml.model.attr.Anchor2D;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePath;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.ExistenceCond;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.model.relation.Update;
import net.selnomex.sbdrml.util.AnchorPointsUtils;
import net.selnomex.sbdrml.util.FxUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.google.common.collect.Streams.mapWithIndex;
import static io.atlassian.fugue.Pair.pair;
import static java.util.function.UnaryOperator.identity;
import static net.selnomex.sbdrml.util.FxUtils.enableDrag;
import static net.selnomex.sbdrml.util.FxUtils.latest;
import static net.selnomex.sbdrml.util.FxUtils.parseColour;
import static net.selnomex.sbdrml.util.FxUtils.point;
import static net.selnomex.sbdrml.util.FxUtils.removeOpacityFromColor;
import static net.selnomex.sbdrml.util.FxUtils.roundToClosestFive;
import static net.selnomex.sbdrml.util.FxUtils.snapPrimitiveOutline;

/**
 * Canvas representation of a line segments.
 *
 * @param <T> type of the document model this container holds
 */
@SuppressWarnings("OverlyComplexClass")
public final class CEdge<T, S> extends Pane implements CanvasElement<T, EdgeAttr> {

    private static final Logger log = LoggerFactory.getLogger(CEdge.class);

    /**
     * Edges with these features can be edited (updated)
     */
    public static final Set<CEdgeAnchorFeature> EDITABLE = EnumSet.of(
            CEdgeAnchorFeature.ADD,
            CEdgeAnchorFeature.SOURCE_ANCHOR,
            CEdgeAnchorFeature.TARGET_ANCHOR,
            CEdgeAnchorFeature.RELOCATE);

    /**
     * Anchors of these features can be updated
     */
    public static final Set<CEdgeAnchorFeature> UPDATE = EnumSet.of(
            CEdgeAnchorFeature.SOURCE_ANCHOR,
            CEdgeAnchorFeature.TARGET_ANCHOR,
            CEdgeAnchorFeature.RELOCATE);

    /**
     * Anchor features of condition edges
     */
    public static final Set<CEdgeAnchorFeature> CONDITIONS_FEATURE = EnumSet.of(
            CEdgeAnchorFeature.ADD,
            CEdgeAnchorFeature.TARGET_ANCHOR,
            CEdgeAnchorFeature.RELOCATE,
            CEdgeAnchorFeature.MIDDLE);

    /**
     * Holds the same four features as CONDITIONS_FEATURE; without SOURCE_ANCHOR, renderAnchors
     * gives such edges no source handle, so the target handle becomes child 0 of anchorPane.
     */
    public static final Set<CEdgeAnchorFeature> EXIST_CONDITIONS_FEATURE = EnumSet.of(
            CEdgeAnchorFeature.ADD,
            CEdgeAnchorFeature.RELOCATE,
            CEdgeAnchorFeature.TARGET_ANCHOR, 
            CEdgeAnchorFeature.MIDDLE);

    /**
     * Edges with this feature can only be relocated
     */
    public static final Set<CEdgeAnchorFeature> MOVABLE = EnumSet.of(CEdgeAnchorFeature.RELOCATE);

    /**
     * Anchors of these features cannot be updated
     */
    public static final Set<CEdgeAnchorFeature> NONE = EnumSet.of(CEdgeAnchorFeature.NONE);

    /**
     * Shared strategy instances for EdgeConfig; render and the centred-mask methods call formPath,
     * bisectEnd and solveSourceTargetDegree on whichever one the config holds.
     */
    public static final PathStrategy<Unit> LINE_SEGMENTS = new UnitPathStrategy();

    public static final PathStrategy<SidedArc> SINGLE_CTRL_SELF_ARC = new SidedArcPathStrategy();

    /**
     * Distance that render pulls the target end of a condition edge back along its vector to the
     * target; existence conditions skip this step.
     */
    public static final int TARGET_COORDINATE_DECREASE_FACTOR = 12;

    public static final double SOURCE_ARROW_LINE_INCREASE_FACTOR = 1.4;
    public static final int SOURCE_COORDINATE_DECREASE_FACTOR = 2;

    /**
     * Pull-back of a condition edge's source from the parent: a parent stroke wider than
     * LARGE_EDGE_WIDTH uses width times 5, otherwise width times 7, so width 2 gives 14 and width
     * 6 gives 30.
     */
    public static final int ARROW_SMALL_DISTANCE_MULTIPLIER = 5;
    public static final double ARROW_SIZE_MULTIPLIER = 2.5;
    public static final int ARROW_DISTANCE_MULTIPLIER = 7;
    public static final int LARGE_EDGE_WIDTH = 5;
    
    /**
     * The cross line of a negated existence condition is shortened by 25 from each end toward the
     * middle of the chosen segment, then rotated 80 degrees about its own centre so it cuts across
     * the edge.
     */
    public static final int CROSS_LINE_HALF_LENGTH = 25;
    public static final int CROSS_LINE_ROTATE_ANGLE = 80;

    /**
     * Added to the arrow angle before cos and sin in render; a full turn leaves both values
     * unchanged.
     */
    private static final int DEGREES_360 = 360;
    /**
     * Scales the parent's stroke width to set how far a condition edge starts from the parent's
     * arrow or path.
     */
    static final double STROKE_WIDTH_MULTIPLIER = 2.5;
    /**
     * Subtracted from the solved source and target angles; the source arrow is turned half a turn
     * so it points back toward the source.
     */
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_0 = 0;
    private static final Color COLOR_SHADOW = Color.rgb(0, 0, 0, 0.4);
    private static final boolean DEBUG = false;
    /**
     * Dash pattern of 8 painted and 6 skipped, used for dashed edges and the cross line.
     */
    private static final List<Double> DASH_ARRAY = ImmutableList.of(8.0, 6.0);
    /**
     * Side of each anchor handle and of the shadow; half of it (6) converts between a square's
     * top-left corner and its centre.
     */
    private static final double ANCHOR_SIZE = 12.0;
    private static final double DEBUG_OPACITY = 0.2;
    private static final int ARROW_STROKE_MULTIPLIER = 3;
    private static final int MIN_ARROW_DIMENSION_LINE_WIDTH = 3;
    private static final int ARROW_DIMENSION_LINE_WIDTH_PADDING = 7;
    private static final Color COLOR_CLIP_FILL = Color.rgb(1, 0, 0, 0.2);
    private static final double OPACITY = 0.5;
      
    /**
     * Cross line drawn by drawCrossLine; the same node is reused on every render and hidden when
     * not needed.
     */
    private final Line line = new Line();
    


    /**
     * Arrow sizes and the half sizes used for their clip shapes.
     */
    private final DoubleProperty arrowSize = new SimpleDoubleProperty();
    private final DoubleBinding arrowClipSize = arrowSize.divide(2);
    /**
     * Set by render through computeArrowDimension; the half-size clip bindings and the arrow and
     * clip offsets are bound to these, so they follow without further calls.
     */
    private final DoubleProperty sourceArrowSize = new SimpleDoubleProperty();
    private final DoubleBinding sourceArrowClipSize = sourceArrowSize.divide(2);
    private final DoubleProperty targetArrowSize = new SimpleDoubleProperty();
    private final DoubleBinding targetArrowClipSize = targetArrowSize.divide(2);
    
    /**
     * Equilateral triangle for the source arrow; both offsets are bound to the size, the vertical
     * one by the full negated size, unlike the target arrow whose vertical offset is fixed at
     * zero.
     */
    private final OffsetGroup<Shape> sourceArrowNode = new OffsetGroup<>(FxUtils.eqltTriangle(sourceArrowSize),
            sourceArrowSize.negate().divide(2), sourceArrowSize.negate());

    private final OffsetGroup<Shape> targetArrowNode = new OffsetGroup<>(FxUtils.eqltTriangle(targetArrowSize),
            targetArrowSize.negate().divide(2), new SimpleDoubleProperty(0.0));

    /**
     * Clip rectangle under the source arrow, half the arrow size by the full size; with size 12
     * its offsets are -3 and -6.
     */
    private final OffsetGroup<Shape> sourceArrowClip = new OffsetGroup<>(FxUtils.rect(sourceArrowSize.divide(2), sourceArrowSize),
            sourceArrowClipSize.negate().divide(2), sourceArrowSize.negate().divide(2));

    private final OffsetGroup<Shape> targetArrowClip = new OffsetGroup<>(FxUtils.rect(targetArrowSize.divide(2), targetArrowSize),
            targetArrowClipSize.negate().divide(2), targetArrowSize.negate().divide(2));
    

    private final CanvasContext context;
    /**
     * Left is the element view whose attribute gives location and size; right is the clip mask
     * whose shapes are cut out of the line and used to find the visible end.
     */
    private final Pair<ElemView<?, NodeAttr>, ClipMask> source;
    private final Pair<ElemView<?, NodeAttr>, ClipMask> target;
    private final Elem<T, EdgeAttr> elem;
    /**
     * Run after every edit of the edge's attribute so the canvas picks up the change.
     */
    private final Runnable invalidated;
    private final EdgeConfig<S> config;

    /*
     * Contains source, target and each middle anchor
     */
    private final Pane anchorPane = new Pane();

    /*
     * Clip shape 'clips-out' the source and the target, so the edge does not render over them.
     */
    private final Rectangle clipShape = new Rectangle();

    /**
     * Most recently formed path; overwritten by render and by both centred-mask methods, and read
     * by child condition edges through its getter.
     */
    private PathWithSourceTargetVector<S> pathWithSourceTargetVector;
    
    /**
     * When set, render looks up the parent's CEdge in the context and places this edge's source
     * relative to it.
     */
    private Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation;

    /**
     * Chooses which end of the parent a condition edge hangs from: true uses the parent's source
     * arrow or vector to the source, false its target.
     */
    private boolean lineCondition = false;
    
    /**
     * Path and arrow icons.
     */
    private Shape pathShape;

    /**
     * Previews where a press on the path would add an anchor; replaced with each path shape.
     */
    private Rectangle shadow;

    /**
     * cache the selected state of the current edge.
     */
    private boolean edgeSelected = false;

    /**
     * cache the newlyCreated anchor's index. calculate once.
     */
    private int newlyCreatedAnchorIndex = -1;
    
    /**
     * Handle created by the last press on the path; the first forwarded drag turns it into
     * newlyCreatedAnchorIndex.
     */
    private Node newlyCreatedAnchor = null;
    

    /**
     * selected is called when this edge gains focus and allows relocation; invalidated is run
     * after each model update made through the handles.
     */
    public CEdge(final CanvasContext context,
                 final Pair<ElemView<?, NodeAttr>, ClipMask> source,
                 final Pair<ElemView<?, NodeAttr>, ClipMask> target,
                 final Elem<T, EdgeAttr> elem,
                 final EdgeConfig<S> config,
                 final Consumer<CEdge<T, S>> selected,
                 final Runnable invalidated) {
        this.context = Objects.requireNonNull(context);
        this.source = Objects.requireNonNull(source);
        this.target = Objects.requireNonNull(target);
        this.elem = Objects.requireNonNull(elem);
        this.config = Objects.requireNonNull(config);
        this.invalidated = Objects.requireNonNull(invalidated);
     

        /*
         * Only the painted parts of the edge receive mouse events
         */
        setPickOnBounds(false);
        anchorPane.setPickOnBounds(false);
        // The pane and clipShape both cover the whole canvas, so subtracting the masks from
        // clipShape leaves the region where the line may show.
        prefWidthProperty().bind(context.width());
        prefHeightProperty().bind(context.height());
        clipShape.widthProperty().bind(context.width());
        clipShape.heightProperty().bind(context.height());

        getChildren().addAll(anchorPane);

        // A filter rather than a handler, so the click focuses this edge through the context
        // before any child sees it, and consuming it keeps it from going further.
        addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            this.context.requestFocusToThePane(this);
            event.consume();
        });

        // On gaining focus, records this edge as the context's selected pane, brings it to the
        // front, rebuilds the handles and reports the selection; on any focus change, handle
        // visibility and edgeSelected follow whether the context still has this edge selected.
        focusedProperty().addListener(latest((focused) -> {
            /*
             * Only allow to move the edges with relocate anchors
             */
            if (!config.getAnchorFeatures().contains(CEdgeAnchorFeature.RELOCATE))
                return;

            if (focused) {
                context.setSelectedPane(this);
                toFront();
                renderAnchors();
                selected.accept(this);
            }
            anchorPane.setVisible(this.equals(context.getSelectedPane()));
            edgeSelected = this.equals(context.getSelectedPane());
        }));

        /*
         * Add the arrow nodes
         */
        if (!CEdgeLineType.DASHED.equals(config.getLine())) {
            getChildren().addAll(sourceArrowNode, targetArrowNode);
        }
        requestFocus();
        // pathShape exists only after render, and render attaches its listeners.
        render();
    }

    /**
     * Builds a synthetic primary-button event with one click, no modifier keys, the primary button
     * down, still since press and no pick result; callers pass scene coordinates as x and y so the
     * receiving handle sees the pointer where the real event happened.
     */
    private static MouseEvent buildMouseEvent(EventType<? extends MouseEvent> eventType, double x, double y, double screenX, double screenY) {
        return new MouseEvent(eventType, x, y, screenX, screenY, MouseButton.PRIMARY,
                1, false, false, false, false,
                true, false, false, false, false,
                true, null);
    }

    /**
     * External selection path: the flag is stored before the RELOCATE check, so the path-press
     * handler can add anchors to a selected edge even when it cannot be relocated; unlike the
     * focus listener it neither updates the context nor calls selected.
     */
    public void setEdgeSelected(boolean edgeSelected) {
        this.edgeSelected = edgeSelected;
        /*
         * Only allow to move the edges with relocate anchors
         */
        if (!config.getAnchorFeatures().contains(CEdgeAnchorFeature.RELOCATE))
            return;

        if (edgeSelected) {
            toFront();
            renderAnchors();
        }
        anchorPane.setVisible(edgeSelected);
    }
    
    /**
     * Base size is stroke width times 6; anything under 3 becomes 3, otherwise the source arrow
     * gets 7 more. Stroke 2 gives 12 at the target and 19 at the source; stroke 0.4 gives 3 at
     * both ends, without the padding.
     */
    private double computeArrowDimension(final InlineStyle style, final boolean sourceArrow) {
        final double dimension = style.strokeWidthPx() * 2 * ARROW_STROKE_MULTIPLIER;
        if (dimension < MIN_ARROW_DIMENSION_LINE_WIDTH) {
            return MIN_ARROW_DIMENSION_LINE_WIDTH;
        }
        else {
            if (sourceArrow) {
                return dimension + ARROW_DIMENSION_LINE_WIDTH_PADDING; // +7
            }
            else {
                return dimension;    
            }
            
        }
    }

    /**
     * Makes a square handle whose drag maps the pointer into the parent, snaps each axis to the
     * grid and centres the square on the snapped point; update receives the square's top-left
     * corner, not the snapped point, so callers add half a square back. If snapTo returns 100 on
     * both axes, update gets (94, 94).
     */
    private Node mkAnchorPoint(final double anchorSize,
                               final Grid grid,
                               final Point2D origin,
                               final UnaryOperator<Point2D> unaryOperator,
                               final Consumer<Point2D> update,
                               final Runnable release) {
        // Dragging only starts when the rectangle itself is the event target; the start hook
        // raises it and colours it orange.
        final Rectangle anchor = enableDrag(
                new Rectangle(anchorSize, anchorSize),
                true,
                // only allow dragging from the exact rectangle part, not its optional icon
                // children
                (rectangle, mouseEvent) -> mouseEvent.getTarget() == rectangle,
                rectangle -> {
                    rectangle.toFront();
                    rectangle.setFill(Color.valueOf("#E88D08"));
                    return Unit.Unit();
                },
                (rectangle, unit, point) -> {
                    final Point2D d = unaryOperator.apply(rectangle.localToParent(point));
                    final Point2D snapped = new Point2D(
                            grid.snapTo(d.getX()) - anchorSize / 2,
                            grid.snapTo(d.getY()) - anchorSize / 2);
                    update.accept(snapped);
                    //noinspection SuspiciousNameCombination
                    rectangle.setTranslateX(snapped.getX());
                    //noinspection SuspiciousNameCombination
                    rectangle.setTranslateY(snapped.getY());
                },
                rectangle -> release.run());
        // Initial placement centres the square on origin, matching the offset used while dragging.
        anchor.setFill(Color.WHITE);
        anchor.setStroke(Color.BLACK);
        anchor.setStrokeWidth(2);
        // ensure the selected anchor is in correct place
        anchor.setTranslateX(origin.getX() - anchorSize / 2);
        anchor.setTranslateY(origin.getY() - anchorSize / 2);
        return anchor;
    }

    /**
     * Places the arrow at pos with the given rotation, copies that placement to its clip so the
     * cut-out lines up, then styles or hides the triangle by type.
     */
    private void renderArrow(final OffsetGroup<? extends Shape> that,
                             final OffsetGroup<? extends Shape> clip,
                             final Point2D pos,
                             final double rotate,
                             final InlineStyle style,
                             final CEdgeArrowType type) {
        /*
         * Points the anchor correctly
         */
        that.setTranslateX(pos.getX());
        that.setTranslateY(pos.getY());
        that.setRotateCorrected(rotate);

        /*
         * Clip anchors need to be the same offset and rotation as their arrow
         * anchors
         */
        that.copyTranslateAndRotateTo(clip);

        final Shape shape = that.underlying();

        switch (type) {
            // NONE and CLIP_ONLY hide the triangle; for CLIP_ONLY addArrowNodes still subtracts
            // the hidden triangle from the line.
            case NONE:
                // Fallthrough
            case CLIP_ONLY:
                shape.setVisible(false);
                break;
            case SOLID:
                // Fallthrough
            case WHITE_FILL:
                shape.setStroke(parseColour(style.strokeColour(), Color.BLACK));
                shape.setStrokeType(StrokeType.INSIDE);
                shape.setStrokeWidth(style.strokeWidthPx());

                // WHITE_FILL fills with the document background made opaque, so the line behind
                // stays covered; SOLID fills with the stroke colour.
                if (type == CEdgeArrowType.WHITE_FILL) {
                    final Color color = Color.valueOf(context.getDoc().getBackground());
                    shape.setFill(removeOpacityFromColor(color));
                } else {
                    shape.setFill(shape.getStroke());
                }

                shape.setVisible(true);
                break;
            default:
                throw new RuntimeException("Unsupported arrow type " + type);
        }
    }

    /**
     * Stores the new arrow type in the shared config, invalidates the whole canvas, then renders
     * this edge.
     */
    public void setSourceArrow(final CEdgeArrowType sourceArrow) {
        config.setSource(sourceArrow);
        context.invalidateAll();
        render();
    }

    /**
     * Presents the source end as a zero-size node at the point where the edge leaves the source,
     * with default style and the source arrow clip as its mask. Applying the mapping also forms
     * the path again, without render's condition-edge adjustments, and stores it in
     * pathWithSourceTargetVector.
     */
    public Pair<ElemView<?, NodeAttr>, ClipMask> sourceArrowAsCentredMask() {
        return pair(source.left().map(identity(), attr -> {
        	
    		final Coordinate2D sourceCoordinate2D = sourceAnchorInBox();
    		final Coordinate2D targetCoordinate2D = targetAnchorInBox();
        	
        	final EdgePath ep = elem.attribute().connection();

        	pathWithSourceTargetVector = config.getStrategy().formPath(
                    FxUtils.point(sourceCoordinate2D),
                    FxUtils.point(targetCoordinate2D),
                    ep.anchors().stream().map(FxUtils::point).map(p -> projectToSystem(p, false)).collect(Collectors.toList()));

            // With a bisecting strategy the end is searched along the vector to the source against
            // the source mask; otherwise the raw anchor coordinate is used.
            final Point2D sourcePoint2D =  (!config.getStrategy().bisectEnd()) ? FxUtils.point(sourceCoordinate2D) :
            FxUtils.bisectRecursive(source.right().getFastClipMask(), pathWithSourceTargetVector.getVectorToSource(),
                    FxUtils.point(sourceCoordinate2D));
            
            return NodeAttrVal.copyOf(attr)
                    .withSize(Dimension2DVal.of(0, 0))
                    .withLocation(Coordinate2DVal.of(
                    		sourcePoint2D.getX(),
                    		sourcePoint2D.getY()))
                    .withStyle(InlineStyle.PRIMITIVE_DEFAULT);
        }), sourceArrowClip::underlying);
    }

    /**
     * Same as sourceArrowAsCentredMask for the target end, using the target mask, the vector to
     * the target and the target arrow clip.
     */
    public Pair<ElemView<?, NodeAttr>, ClipMask> targetArrowAsCentredMask() {
        return pair(target.left().map(identity(), attr -> {
        	final Coordinate2D sourceCoordinate2D = sourceAnchorInBox();
    		final Coordinate2D targetCoordinate2D = targetAnchorInBox();
        	final EdgePath ep = elem.attribute().connection();
        	
        	pathWithSourceTargetVector = config.getStrategy().formPath(
                    FxUtils.point(sourceCoordinate2D),
                    FxUtils.point(targetCoordinate2D),
                    ep.anchors().stream().map(FxUtils::point).map(p -> projectToSystem(p, false)).collect(Collectors.toList()));
            
            final Point2D targetPoint2D = (!config.getStrategy().bisectEnd()) ? FxUtils.point(targetCoordinate2D) :
                FxUtils.bisectRecursive(target.right().getFastClipMask(), pathWithSourceTargetVector.getVectorToTarget(),
                        FxUtils.point(targetCoordinate2D));
            
            return NodeAttrVal.copyOf(attr)
                    .withSize(Dimension2DVal.of(0, 0))
                    .withLocation(Coordinate2DVal.of(
                    		targetPoint2D.getX(),
                    		targetPoint2D.getY()))
                    .withStyle(InlineStyle.PRIMITIVE_DEFAULT);
        }), targetArrowClip::underlying);
    }
    
    /**
     * Called by render for each new pathShape, because listeners live on the shape and it is
     * replaced every time. ep is read once here, so the press handler builds its anchor list from
     * the anchors as of the last render.
     */
    private void createListenersForPathShape() {
        EdgePath ep = elem.attribute().connection();
        // The previous shadow is removed before a new one is made, so only one stays in the pane;
        // it ignores the mouse so it never hides the path from presses.
        getChildren().remove(shadow);
        shadow = new Rectangle(ANCHOR_SIZE, ANCHOR_SIZE);
        getChildren().add(shadow);
        shadow.setFill(COLOR_SHADOW);
        shadow.setMouseTransparent(true);
        shadow.setPickOnBounds(false);
        shadow.setVisible(false);

        // The shadow follows the pointer, centred on it, only for edges that allow adding anchors.
        pathShape.addEventFilter(MouseEvent.MOUSE_MOVED, event -> {
            if (!config.getAnchorFeatures().contains(CEdgeAnchorFeature.ADD))
                return;
            shadow.setTranslateX(event.getX() - ANCHOR_SIZE / 2);
            shadow.setTranslateY(event.getY() - ANCHOR_SIZE / 2);
        });

        // After a press adds an anchor, the pointer stays over the path, so drags arrive here;
        // they are forwarded to the new handle so it moves in the same gesture. The node is turned
        // into an index on the first drag and looked up by index afterwards.
        pathShape.addEventFilter(MouseEvent.MOUSE_DRAGGED, event -> {
            /*
             * Handle quick drag and drop.
             */
            if (newlyCreatedAnchor != null && anchorPane.getChildren().contains(newlyCreatedAnchor)) {
                newlyCreatedAnchorIndex = anchorPane.getChildren().indexOf(newlyCreatedAnchor);
                newlyCreatedAnchor = null;
            } 
            if (newlyCreatedAnchorIndex >= 0 && newlyCreatedAnchorIndex < anchorPane.getChildren().size()) {
                final Node node = anchorPane.getChildren().get(newlyCreatedAnchorIndex);
                node.fireEvent(buildMouseEvent(MouseEvent.MOUSE_DRAGGED, event.getSceneX(), event.getSceneY(), event.getScreenX(), event.getScreenY()));
            }
        });

        // Ends the forwarded gesture: clears the pending node and index, then sends a release to
        // the new handle so its release hook rebuilds the handles.
        pathShape.addEventFilter(MouseEvent.MOUSE_RELEASED, event -> {
            //noinspection VariableNotUsedInsideIf
            newlyCreatedAnchor = null;
            if (newlyCreatedAnchorIndex >= 0) {
                final Node node = anchorPane.getChildren().get(newlyCreatedAnchorIndex);
                newlyCreatedAnchorIndex = -1;
                node.fireEvent(buildMouseEvent(MouseEvent.MOUSE_RELEASED, event.getSceneX(), event.getSceneY(), event.getScreenX(), event.getScreenY()));
            }

        });

        // Inserts a middle anchor where the path is pressed, only when adding is allowed and the
        // edge is focused or selected.
        pathShape.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
            if (!config.getAnchorFeatures().contains(CEdgeAnchorFeature.ADD))
                return;
            if (isFocused() || edgeSelected) {
                // The press and both ends are taken into the system the anchors are stored in.
                final Point2D d = projectToSystem(new Point2D(event.getX(), event.getY()), true);
                // offset is the inverse projection of zero, so adding it moves the absolute end
                // points into the system the stored anchors use.
                final Coordinate2D offset = FxUtils.fromPoint(projectToSystem(Point2D.ZERO, true));

                // cs holds source, stored anchors, target; each pair from slidingPair is a segment
                // and the pair index of the nearest one is kept. With anchors [A], cs is [S, A,
                // T]; a press nearest the A–T segment (index 1) is inserted at 2, giving [S, A, P,
                // T], and subList stores [A, P].
                final List<Coordinate2D> cs = new ArrayList<>(ep.anchors());
                cs.add(0, sourceAnchorInBox().add(offset));
                cs.add(targetAnchorInBox().add(offset));

                final Coordinate2DVal that = Coordinate2DVal.of(d.getX(), d.getY());
                final Stream<Pair<Coordinate2D, Coordinate2D>> stream = FxUtils.slidingPair(cs);
                long closestIndex = mapWithIndex(stream, Pair::pair).min(Comparator.comparingDouble(value -> {
                    Pair<Coordinate2D, Coordinate2D> segment = value.left();
                    return AnchorPointsUtils.getDistanceToSegment(FxUtils.point(segment.left()), FxUtils.point(segment.right()), FxUtils.point(that));
                })).map(Pair::right).orElse(0L);

                cs.add(((int) closestIndex) + 1, that);
                elem.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(edgeAttr)
                        .withConnection(EdgePathVal.copyOf(edgeAttr.connection()).withAnchors(cs.subList(1, cs.size() - 1))));

                // The event is consumed once the handles are rebuilt, then the handle under the
                // press gets a synthetic press so its drag starts at once.
                invalidated.run();
                renderAnchors();
                event.consume();
                Optional<Node> optionalNode = anchorPane.getChildren().stream().filter(node ->
                        node.contains(node.sceneToLocal(event.getSceneX(), event.getSceneY()))).findFirst();
                optionalNode.ifPresent(node -> {
                    newlyCreatedAnchorIndex = anchorPane.getChildren().indexOf(node);
                    newlyCreatedAnchor = node;
                    node.fireEvent(buildMouseEvent(MouseEvent.MOUSE_PRESSED, event.getSceneX(), event.getSceneY(), event.getScreenX(), event.getScreenY()));
                });
            }
        });

        // On hover change, the shadow is placed at the context's mouse position when its x and y
        // are both zero, and it is shown only while the path is hovered, the edge is focused or
        // selected, and adding is allowed.
        pathShape.hoverProperty().addListener(
                latest(hovered -> {
                    if (shadow.getX() == 0.0 && shadow.getY() == 0.0) {
                        shadow.setTranslateX(context.getMouseX() - ANCHOR_SIZE / 2);
                        shadow.setTranslateY(context.getMouseY() - ANCHOR_SIZE / 2);
                    }
                    shadow.setVisible(hovered && (isFocused() || edgeSelected) && config.getAnchorFeatures().contains(CEdgeAnchorFeature.ADD));
                }));


    }

    /**
     * Rebuilds every handle from the current attribute: the source handle first if allowed, then
     * the target, then one per middle anchor in stored order. renderTargetAnchor and the forwarded
     * events rely on this order.
     */
    private void renderAnchors() {
        EdgePath ep = elem.attribute().connection();

        anchorPane.getChildren().clear();
        if (config.getAnchorFeatures().contains(CEdgeAnchorFeature.SOURCE_ANCHOR))
            anchorPane.getChildren().addAll(mkInBoxAnchor(sourceAnchorInBox(), source,
                    (anchor2D, edgePathVal) -> edgePathVal.withSourceAnchor(anchor2D)));
        if (config.getAnchorFeatures().contains(CEdgeAnchorFeature.TARGET_ANCHOR))
            anchorPane.getChildren().addAll(mkInBoxAnchor(targetAnchorInBox(), target,
                    (anchor2D, edgePathVal) -> edgePathVal.withTargetAnchor(anchor2D)));

        anchorPane.getChildren().addAll(mapWithIndex(
                ep.anchors().stream(),
                (coordinate2D, index) -> mkAnchorPoint(
                        ANCHOR_SIZE,
                        context.getGrid(),
                        projectToSystem(FxUtils.point(coordinate2D), false),
                        identity(),
                        point2D -> {
                            final Point2D d2 = projectToSystem(point2D, true);
                            final List<Coordinate2D> cs = new ArrayList<>(ep.anchors());
                            cs.set(
                                    (int) index,
                                    Coordinate2DVal.of(d2.getX(), d2.getY()).add(ANCHOR_SIZE / 2));
                            elem.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(edgeAttr)
                                    .withConnection(
                                            EdgePathVal.copyOf(edgeAttr.connection())
                                                    .withAnchors(cs)));
                            invalidated.run();
                            // Only render runs during the drag; rebuilding the handles here would
                            // replace the node being dragged. The release hook rebuilds them
                            // afterwards.
                            render();
                        },
                        () -> {
                            invalidated.run();
                            renderAnchors();
                        })
        ).collect(Collectors.toList()));
    }

    /**
     * Makes a handle that moves an end anchor over the node's outline; the node attribute is read
     * once when the handle is made.
     */
    private Node mkInBoxAnchor(final Coordinate2D origin,
                               final Pair<ElemView<?, NodeAttr>, ClipMask> mask,
                               final BiFunction<Anchor2D, EdgePathVal, EdgePathVal> update) {
        final NodeAttr attr = mask.left().attribute();
        return mkAnchorPoint(
                ANCHOR_SIZE,
                context.getGrid(),
                point(origin),
                identity(),
                point2D -> {
                    // The dragged point is snapped onto the mask outline at grid spacing, made
                    // relative to the node's location and converted to a fraction of its size with
                    // toAnchor; rectangle hints add half a square first to undo the top-left
                    // offset.
                    final Point2D snappedToRim = snapPrimitiveOutline(
                            mask.right().getMaskShapeHint(),
                            attr,
                            point2D,
                            context.getGrid().getSpacing());
                    final Anchor2D anchor = Coordinate2DVal.of(snappedToRim.getX(), snappedToRim.getY())
                            // Transform the abs coordinate of the anchor to be relative to the object
                            .subtract(attr.location())
                            // Move the anchor by pixels as we want the anchor to be at the center of the
                            // anchor and not the top left
                            .add((mask.right().getMaskShapeHint().equals(ShapeHint.RECTANGLE)) ? ANCHOR_SIZE / 2 : 0)
                            // Convert to a position relative to the node size
                            .toAnchor(attr.size());


                    elem.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(edgeAttr)
                            .withConnection(update.apply(anchor, EdgePathVal.copyOf(edgeAttr.connection()))));
                    invalidated.run();
                    render();
                },
                () -> {
                    invalidated.run();
                    renderAnchors();
                });
    }

    /**
     * Absolute canvas position of the source end: a CENTRE anchor is resolved by
     * getInitialPrimitiveAnchorPos from both nodes; any other anchor is scaled to the source size
     * and offset by its location.
     */
    public Coordinate2D sourceAnchorInBox() {

        if (elem.attribute().connection().sourceAnchor().equals(Anchor2D.CENTRE)) {
            return FxUtils.getInitialPrimitiveAnchorPos(source.left().attribute(), target.left().attribute(), true);
        }

        return elem.attribute().connection().sourceAnchor()
                .coordinateAt(source.left().attribute().size()).add(source.left().attribute().location());
    }

    /**
     * Same as sourceAnchorInBox for the target end; the CENTRE case passes false to pick the
     * target side.
     */
    public Coordinate2D targetAnchorInBox() {

        if (elem.attribute().connection().targetAnchor().equals(Anchor2D.CENTRE)) {
            return FxUtils.getInitialPrimitiveAnchorPos(source.left().attribute(), target.left().attribute(), false);
        }
        return elem.attribute().connection().targetAnchor()
                .coordinateAt(target.left().attribute().size()).add(target.left().attribute().location());
    }

    /**
     * Converts between canvas coordinates and the system in which middle anchors are stored:
     * relative to the source location, the target location, or the canvas. inverse subtracts that
     * origin, otherwise it is added; with RELATIVE_SOURCE and the source at (40, 20), stored (60,
     * 80) shows at (100, 100).
     */
    private Point2D projectToSystem(final Point2D d, final boolean inverse) {
        final Point2D delta;
        switch (config.getAnchorPos()) {
            case RELATIVE_SOURCE:
                delta = point(source.left().attribute().location());
                break;
            case RELATIVE_TARGET:
                delta = point(target.left().attribute().location());
                break;
            default:
                delta = Point2D.ZERO;
                break;
        }
        return d.add(delta.multiply(inverse ? -1.0 : 1.0));
    }

    @Override
    public void render() {
    	
    	// While the context has a follow edge, this edge lets mouse events pass through.
    	if (context.getFollowEdge() != null) {
    		setMouseTransparent(true);
    	}
    	else {
    		setMouseTransparent(false);
    	}
    	
    	final EdgePath ep = elem.attribute().connection();

        Coordinate2D sourceCoordinate2D = sourceAnchorInBox();
        Coordinate2D targetCoordinate2D = targetAnchorInBox();

        // Both ends go through roundToClosestFive; an end attached to a Behavior is then snapped
        // to the grid as well.
        sourceCoordinate2D = Coordinate2DVal.of(roundToClosestFive(sourceCoordinate2D.x()),
                        roundToClosestFive(sourceCoordinate2D.y()));
        targetCoordinate2D = Coordinate2DVal.of(roundToClosestFive(targetCoordinate2D.x()),
                roundToClosestFive(targetCoordinate2D.y()));
        

        if (target.left().value() instanceof Behavior) {
            targetCoordinate2D = context.getGrid().snap(targetCoordinate2D.x(), targetCoordinate2D.y());
        }
        if (source.left().value() instanceof Behavior) {
            sourceCoordinate2D = context.getGrid().snap(sourceCoordinate2D.x(), sourceCoordinate2D.y());
        }
        
        // Condition edge: the source end is replaced by a point derived from the parent edge, then
        // both ends are pulled in along a provisional path so they clear the parent's line and the
        // target.
        if (parentRelation != null) {
            final CEdge<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, ?> parentEdge = context.getEdges().get(parentRelation);
            /*
             * The parent edge may not be on the canvas.
             */
            if (parentEdge != null) {
                final double parentLineStrokeWidth = parentEdge.elem().attribute().style().orElse(context.getDoc().getRelationStyle()).strokeWidthPx();
                PathWithSourceTargetVector<?> parentPV = parentEdge.getPathWithSourceTargetVector();

                // For an Update parent the start sits on the chosen parent arrow, moved by stroke
                // times 2.5 along the arrow's angle. With the target arrow at (200, 100), angle 0
                // and stroke 2, the start is (205, 100); the source-arrow case subtracts instead.
                if (parentRelation.value() instanceof Update) {
                    if (lineCondition) {
                        final OffsetGroup<Shape> parentSourceArrowNode = parentEdge.getSourceArrowNode();
                        final double rotatedAngle = parentSourceArrowNode.getRotation().getAngle();
                        final double strokeWidth = parentSourceArrowNode.underlying().getStrokeWidth();
                        
                        sourceCoordinate2D = Coordinate2DVal.of(parentSourceArrowNode.getTranslateX() - Math.cos(Math.toRadians(DEGREES_360 + rotatedAngle)) * strokeWidth * STROKE_WIDTH_MULTIPLIER,
                                parentSourceArrowNode.getTranslateY() - Math.sin(Math.toRadians(DEGREES_360 + rotatedAngle)) * strokeWidth * STROKE_WIDTH_MULTIPLIER);
                    } else {
                        final OffsetGroup<Shape> parentTargetArrowNode = parentEdge.getTargetArrowNode();
                        final double rotatedAngle = parentTargetArrowNode.getRotation().getAngle();
                        final double strokeWidth = parentTargetArrowNode.underlying().getStrokeWidth();
                        
                        sourceCoordinate2D = Coordinate2DVal.of(parentTargetArrowNode.getTranslateX() + Math.cos(Math.toRadians(DEGREES_360 + rotatedAngle)) * strokeWidth * STROKE_WIDTH_MULTIPLIER,
                                parentTargetArrowNode.getTranslateY() + Math.sin(Math.toRadians(DEGREES_360 + rotatedAngle)) * strokeWidth * STROKE_WIDTH_MULTIPLIER);
                    }
                } else {
                    
                    // For any other parent, decreaseLength moves the start relative to the
                    // parent's vector to its source or target by the parent's stroke times 2.5.
                    if (lineCondition) {
                        
                        sourceCoordinate2D = FxUtils.decreaseLength(
                                Coordinate2DVal.of(parentPV.getVectorToSource().getX(), parentPV.getVectorToSource().getY()),
                                sourceCoordinate2D, parentLineStrokeWidth * STROKE_WIDTH_MULTIPLIER);
                    } else {
                        sourceCoordinate2D = FxUtils.decreaseLength(
                                Coordinate2DVal.of(parentPV.getVectorToTarget().getX(), parentPV.getVectorToTarget().getY()),
                                sourceCoordinate2D, parentLineStrokeWidth * STROKE_WIDTH_MULTIPLIER);
                    }
                }
                // Provisional path from the adjusted ends, used only to get the end vectors for
                // the pull-backs below.
                final PathWithSourceTargetVector<S> conditionPath = config.getStrategy().formPath(
                        FxUtils.point(sourceCoordinate2D),
                        FxUtils.point(targetCoordinate2D),
                        ep.anchors().stream().map(FxUtils::point).map(p -> projectToSystem(p, false)).collect(Collectors.toList()));
                
                if (!(elem.value() instanceof ExistenceCond)) {
                    final Coordinate2D pointToTarget = FxUtils.fromPoint(conditionPath.getVectorToTarget());
                    targetCoordinate2D = FxUtils.decreaseLength(pointToTarget, targetCoordinate2D, TARGET_COORDINATE_DECREASE_FACTOR);
                }
               
                sourceCoordinate2D = FxUtils.decreaseLength(FxUtils.fromPoint(conditionPath.getVectorToSource()), sourceCoordinate2D,
                        parentLineStrokeWidth > LARGE_EDGE_WIDTH ? parentLineStrokeWidth * ARROW_SMALL_DISTANCE_MULTIPLIER :  parentLineStrokeWidth * ARROW_DISTANCE_MULTIPLIER);
              
            }
        }
        // Arrow sizes are set before the path is solved because solveSourceTargetDegree reads the
        // current source arrow size.
        final InlineStyle style = elem.attribute().style().orElse(context.globalRelationStyle());
        sourceArrowSize.set(computeArrowDimension(style, true));
        targetArrowSize.set(computeArrowDimension(style, false));
        final Path path = new Path();
        path.setStrokeWidth(style.strokeWidthPx());
        path.setStrokeLineCap(StrokeLineCap.SQUARE);

        pathWithSourceTargetVector = config.getStrategy().formPath(
                point(sourceCoordinate2D),
                point(targetCoordinate2D),
                ep.anchors().stream().map(FxUtils::point).map(p -> projectToSystem(p, false)).collect(Collectors.toList()));
        // drawCrossLine runs before pathShape is replaced; the old shape it may remove is also
        // removed below, so the new one is added exactly once.
        drawCrossLine(pathWithSourceTargetVector, style);
        path.getElements().setAll(getPathWithSourceTargetVector().getPaths());
        
        // With a bisecting strategy each visible end is searched along its end vector against that
        // node's fast clip mask; otherwise the rounded anchor coordinates are used.
        final Point2D sourceEnd = (!config.getStrategy().bisectEnd()) ? FxUtils.point(sourceCoordinate2D) :
                FxUtils.bisectRecursive(source.right().getFastClipMask(), getPathWithSourceTargetVector().getVectorToSource(),
                        FxUtils.point(sourceCoordinate2D));
        final Point2D targetEnd = (!config.getStrategy().bisectEnd()) ? FxUtils.point(targetCoordinate2D) :
                FxUtils.bisectRecursive(target.right().getFastClipMask(), getPathWithSourceTargetVector().getVectorToTarget(),
                        FxUtils.point(targetCoordinate2D));
        final Pair<Double, Double> rotateST = config.getStrategy().solveSourceTargetDegree(getPathWithSourceTargetVector(), sourceEnd, targetEnd, sourceArrowSize.get());
    	
        if (!CEdgeLineType.DASHED.equals(config.getLine())) {
            renderArrow(sourceArrowNode, sourceArrowClip, sourceEnd, rotateST.left() - ANGLE_180, style, config.getSource());
            renderArrow(targetArrowNode, targetArrowClip, targetEnd, rotateST.right() - ANGLE_0, style, config.getTarget());
        }

        // Masks of both nodes plus the arrow cut-outs are subtracted from the canvas rectangle so
        // the line stops at the node outlines and under the arrows.
        final List<Shape> clips = new ArrayList<>(Arrays.asList(source.right().getFastClipMask(), target.right().getFastClipMask()));
        addArrowNodes(clips);

        final Shape shape;
        switch (config.getLine()) {
            // SOLID clips the path and falls through to use it directly; DASHED uses the path
            // unclipped with the dash pattern; HOLLOW builds a new intersected shape, stroked
            // outside its outline with a transparent fill.
            case SOLID:
                path.setClip(FxUtils.subtractAll(clipShape, clips));
                // Fallthrough
            case DASHED:
                shape = path;

                if (config.getLine() == CEdgeLineType.DASHED) {
                    shape.getStrokeDashArray().setAll(DASH_ARRAY);
                }
                break;
            case HOLLOW:
                shape = Shape.intersect(path, FxUtils.subtractAll(clipShape, clips));
                shape.setStrokeType(StrokeType.OUTSIDE);
                shape.setFill(Color.TRANSPARENT);
                break;
            default:
                throw new RuntimeException("Unsupported line type " + config.getLine());
        }

        // Style is applied after the switch because Shape.intersect returns a fresh shape without
        // the path's stroke settings.
        shape.setStroke(parseColour(style.strokeColour(), Color.BLACK));
        shape.setStrokeWidth(style.strokeWidthPx());
        shape.setStrokeLineCap(StrokeLineCap.SQUARE);
        shape.setStrokeLineJoin(StrokeLineJoin.ROUND);
        shape.setPickOnBounds(false);

        if (pathShape != null) {
            getChildren().remove(pathShape);
        }
        pathShape = shape;
        getChildren().add(pathShape);


        // Sent to the back so arrows, the shadow and the handles paint above the line and receive
        // presses first.
        pathShape.toBack();

        createListenersForPathShape();
    }
    
    /**
     * Only for dashed edges: moves child 0 of anchorPane to the current target anchor, which is
     * the target handle when the features omit SOURCE_ANCHOR; nothing happens when no handles
     * exist.
     */
    public void renderTargetAnchor() {
    	final Coordinate2D targetCoordinate2D = targetAnchorInBox();
    	if (!CEdgeLineType.DASHED.equals(config.getLine())) {
            return; 
        }
    	Node targetAnchor;
    	log.debug("node = {}", anchorPane.getChildren());
        if (anchorPane.getChildren().size() >= 1) {
        	targetAnchor = anchorPane.getChildren().get(0);
        }
        else {
        	return;
        }
    	targetAnchor.setTranslateX(targetCoordinate2D.x() - ANCHOR_SIZE / 2);
    	targetAnchor.setTranslateY(targetCoordinate2D.y() - ANCHOR_SIZE / 2);
    	
    }

    /**
     * Clip rectangles are cut out for every arrow type except NONE; CLIP_ONLY also cuts out the
     * hidden triangle.
     */
    private void addArrowNodes(final List<Shape> clips) {
        if (config.getSource() != CEdgeArrowType.NONE) {
            clips.add(sourceArrowClip.underlying());
        }
        if (config.getTarget() != CEdgeArrowType.NONE) {
            clips.add(targetArrowClip.underlying());
        }
        if (config.getSource() == CEdgeArrowType.CLIP_ONLY) {
            clips.add(sourceArrowNode.underlying());
        }
        if (config.getTarget() == CEdgeArrowType.CLIP_ONLY) {
            clips.add(targetArrowNode.underlying());
        }
    }
    
    /**
     * Expects only MoveTo or LineTo elements; any other element type fails the cast.
     */
    private Coordinate2D parsePathElementToCoordinate2D(PathElement pathElement) {
        if (pathElement instanceof MoveTo) {
            return Coordinate2DVal.of(((MoveTo) pathElement).getX(), ((MoveTo) pathElement).getY());
        } else {
            return Coordinate2DVal.of(((LineTo) pathElement).getX(), ((LineTo) pathElement).getY());
        }
    }
    
    /**
     * Shows a short dashed line across the middle segment of an existence condition whose exist()
     * is false, and hides it otherwise.
     */
    private void drawCrossLine(PathWithSourceTargetVector<S> linePath, final InlineStyle style) {
        List<PathElement> paths = linePath.getPaths();
        if (elem.value() instanceof ExistenceCond && !((ExistenceCond) elem.value()).exist()) {
            Coordinate2D sourcePosition;
            Coordinate2D targetPosition;
            // With more than two elements the middle pair is taken: 4 elements use indices 1 and
            // 2, 5 use 2 and 3; otherwise the first two are used.
            if (paths.size() > 2) {
                if (paths.size() % 2 == 0) {
                    sourcePosition = parsePathElementToCoordinate2D(paths.get((paths.size() / 2) - 1));
                    targetPosition = parsePathElementToCoordinate2D(paths.get((paths.size() / 2)));
                } else {
                    sourcePosition = parsePathElementToCoordinate2D(paths.get((paths.size() / 2)));
                    targetPosition = parsePathElementToCoordinate2D(paths.get((paths.size() / 2) + 1));
                }
            } else {
                sourcePosition = parsePathElementToCoordinate2D(paths.get(0));
                targetPosition = parsePathElementToCoordinate2D(paths.get(1));
            }

            final Point2D sourcePoint = FxUtils.point(sourcePosition);
            final Point2D targetPoint = FxUtils.point(targetPosition);
            final Point2D midPoint = sourcePoint.midpoint(targetPoint);

            // Each end is moved by decreaseLength relative to the segment midpoint with
            // CROSS_LINE_HALF_LENGTH, before rotation turns the line across the edge.
            final Coordinate2D targetCrossPoint = FxUtils.decreaseLength(targetPoint, midPoint, CROSS_LINE_HALF_LENGTH);
            final Coordinate2D sourceCrossPoint = FxUtils.decreaseLength(sourcePoint, midPoint, CROSS_LINE_HALF_LENGTH);
            
            line.setStartX(sourceCrossPoint.x());
            line.setStartY(sourceCrossPoint.y());
            line.setEndX(targetCrossPoint.x());
            line.setEndY(targetCrossPoint.y());
            line.getStrokeDashArray().setAll(DASH_ARRAY);
            line.setStroke(parseColour(style.strokeColour(), Color.BLACK));
            line.setStrokeWidth(style.strokeWidthPx());
            line.setStrokeLineCap(StrokeLineCap.SQUARE);
            line.setStrokeLineJoin(StrokeLineJoin.ROUND);
            line.setPickOnBounds(false);
            line.setRotate(CROSS_LINE_ROTATE_ANGLE);
            line.setVisible(true);
            
            // Removed first so the line appears once however many times render runs, and re-added
            // on top of the other children.
            getChildren().remove(line);
            getChildren().add(line);
            if (pathShape != null) {
                getChildren().remove(pathShape);
            }
            
            
        } else {
            line.setVisible(false);
        }

    }

    @Override
    public Elem<T, EdgeAttr> elem() {
        return elem;
    }

    @Override
    public Pane root() {
        return this;
    }

    public OffsetGroup<Shape> getSourceArrowNode() {
        return sourceArrowNode;
    }

    public OffsetGroup<Shape> getTargetArrowNode() {
        return targetArrowNode;
    }

    public Pair<ElemView<?, NodeAttr>, ClipMask> getSource() {
        return source;
    }

    public Pair<ElemView<?, NodeAttr>, ClipMask> getTarget() {
        return target;
    }


    public Pane getAnchorPane() {
        return anchorPane;
    }

    /**
     * Read during a child condition edge's render, so the child sees this edge's vectors from
     * whichever of render or a centred-mask method ran last.
     */
    public PathWithSourceTargetVector<S> getPathWithSourceTargetVector() {
        return pathWithSourceTargetVector;
    }

    public void setPathWithSourceTargetVector(PathWithSourceTargetVector<S> pathWithSourceTargetVector) {
        this.pathWithSourceTargetVector = pathWithSourceTargetVector;
    }

    /**
     * Takes effect on the next render, which looks the parent's edge up in the context and skips
     * the adjustment if it is not on the canvas.
     */
    public void setParentRelation(Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation) {
        this.parentRelation = parentRelation;
    }

    public Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> getParentRelation() {
        return parentRelation;
    }

    public boolean isLineCondition() {
        return lineCondition;
    }

    /**
     * Read only during render; call render afterwards for the new end to show.
     */
    public void setLineCondition(boolean lineCondition) {
        this.lineCondition = lineCondition;
    }
	
}
