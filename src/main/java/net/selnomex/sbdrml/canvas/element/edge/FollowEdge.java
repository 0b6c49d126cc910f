/*
 * Draws an edge that follows the mouse from a fixed source node until it is bound to a target
 * node: a JavaFX Pane holding a line shape plus two arrowhead triangles. render() first writes a
 * snapped target anchor into the edge attribute, then resolves both end points, asks the
 * configured PathStrategy for the path geometry and orients the arrows from the strategy's end
 * vectors. The line is then clipped by the node masks and arrow clip rectangles. The mouse
 * position, target, parent relation and lineCondition are mutable state read by render(), so
 * setters must be followed by a render call to take effect.
 */
package net.selnomex.sbdrml.canvas.element.edge;

import com.google.common.collect.ImmutableList;

import io.atlassian.fugue.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Point2D;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.shape.StrokeLineJoin;
import javafx.scene.shape.StrokeType;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.element.CanvasElement;
import net.selnomex.sbdrml.canvas.element.ClipMask;
import net.selnomex.sbdrml.canvas.element.ShapeHint;
import net.selnomex.sbdrml.canvas.element.node.CNode;
import net.selnomex.sbdrml.component.OffsetGroup;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.ElemView;
import net.selnomex.sbdrml.model.attr.Anchor2D;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.relation.PseudoKind;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.util.FxUtils;

/**
 * T is the edge element's value type and S the auxiliary geometry type produced by the configured
 * PathStrategy.
 */
public final class FollowEdge<T, S>
    extends Pane
    implements CanvasElement<T, EdgeAttr> {
    /**
     * The whole edge is drawn at 0.6 opacity while it has no target and at 1.0 once bound.
     */
    private static final double ARROW_NOT_BOUND_TO_TARGET_OPACITY = 0.6;
    private static final double ARROW_BOUND_TO_TARGET_OPACITY = 1.0;
    /**
     * Width and height of the box that stands in for the target at the mouse position when no
     * target is bound.
     */
    private static final int MOUSE_BOX_SIZE = 0;
    private static final int ANGLE_180 = 180;
    private static final int ANGLE_0 = 0;
    /**
     * Dash pattern of 8 on and 6 off, applied only when the line type is DASHED.
     */
    private static final List<Double> DASH_ARRAY = ImmutableList.of(8d, 6d);
    /**
     * A DASHED line is ended 12 units before its target point, and a RECTANGLE target anchor is
     * offset by half of this, 6 units.
     */
    private static final double ANCHOR_SIZE = 12d;
    private static final int ARROW_STROKE_MULTIPLIER = 3;
    private static final int MIN_ARROW_DIMENSION_LINE_WIDTH = 3;
    private static final int ARROW_DIMENSION_LINE_WIDTH_PADDING = 7;

    /**
     * Arrow sizes are recomputed from the stroke width on each render; the triangles, offsets and
     * clip rectangles below are bindings on them and follow automatically.
     */
    private final DoubleProperty sourceArrowSize = new SimpleDoubleProperty();
    private final DoubleBinding sourceArrowClipSize = sourceArrowSize.divide(2);
    private final DoubleProperty targetArrowSize = new SimpleDoubleProperty();
    private final DoubleBinding targetArrowClipSize = targetArrowSize.divide(2);
    /**
     * The source triangle is offset by minus half its size horizontally and minus its full size
     * vertically, while the target triangle is offset only horizontally.
     */
    private final OffsetGroup<Shape> sourceArrowNode =
        new OffsetGroup<>(
            FxUtils.eqltTriangle(sourceArrowSize),
            sourceArrowSize.negate().divide(2),
            sourceArrowSize.negate());
    private final OffsetGroup<Shape> targetArrowNode =
        new OffsetGroup<>(
            FxUtils.eqltTriangle(targetArrowSize),
            targetArrowSize.negate().divide(2),
            new SimpleDoubleProperty(0));
    /**
     * Rectangles of half the arrow size by the full arrow size, centred on the arrow position.
     * They are subtracted from the line's clip so the line does not show through an arrowhead.
     */
    private final OffsetGroup<Shape> sourceArrowClip =
        new OffsetGroup<>(
            FxUtils.rect(sourceArrowSize.divide(2), sourceArrowSize),
            sourceArrowClipSize.negate().divide(2),
            sourceArrowSize.negate().divide(2));
    private final OffsetGroup<Shape> targetArrowClip =
        new OffsetGroup<>(
            FxUtils.rect(targetArrowSize.divide(2), targetArrowSize),
            targetArrowClipSize.negate().divide(2),
            targetArrowSize.negate().divide(2));

    private final CanvasContext context;
    private final Pair<ElemView<?, NodeAttr>, ClipMask> source;
    private final Elem<T, EdgeAttr> elem;
    private final EdgeConfig<S> config;
    /**
     * Covers the whole canvas; clips are built by subtracting node masks and arrow shapes from it.
     */
    private final Rectangle clipShape = new Rectangle();
    private final PseudoKind pseudoKind;

    /**
     * Null while the edge is following the mouse; set by addTarget and cleared by removeTarget.
     */
    private Pair<ElemView<?, NodeAttr>, ClipMask> target;
    /**
     * The line shape currently in the children list, kept so the next render can remove it before
     * adding its replacement.
     */
    private Shape pathShape;
    private double mouseX;
    private double mouseY;
    /**
     * When set, render attaches this edge's source point relative to the edge drawn for this
     * relation.
     */
    private Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation;
    private boolean lineCondition = false;

    public FollowEdge(final CanvasContext context,
                      final Pair<ElemView<?, NodeAttr>, ClipMask> source,
                      final Pair<ElemView<?, NodeAttr>, ClipMask> target,
                      final Elem<T, EdgeAttr> elem,
                      final EdgeConfig<S> config,
                      final PseudoKind pseudoKind) {
        // The pane is sized to the canvas and render() runs at the end, so the edge is visible
        // from construction at the context's current mouse position.
        this.context = Objects.requireNonNull(context);
        this.source = Objects.requireNonNull(source);
        this.target = target;
        this.elem = Objects.requireNonNull(elem);
        this.config = Objects.requireNonNull(config);
        this.pseudoKind = pseudoKind;
        this.mouseX = context.getMouseX();
        this.mouseY = context.getMouseY();
        // The pane is disabled and not picked on its bounds, so it does not take mouse input away
        // from the nodes under it while following the cursor.
        setPickOnBounds(false);
        setDisable(true);
        prefWidthProperty().bind(context.width());
        prefHeightProperty().bind(context.height());
        clipShape.widthProperty().bind(context.width());
        clipShape.heightProperty().bind(context.height());
        // Only the arrows are added here; render adds the line shape and sends it behind them.
        getChildren().addAll(sourceArrowNode, targetArrowNode);
        render();
    }

    /**
     * Snaps the given point onto the outline of the target's mask shape using the grid spacing. It
     * stores the result as the edge's target anchor, relative to the target's size. It does
     * nothing while there is no target.
     */
    private void updateEdgeAttrByMousePosition(
        final Point2D point2D,
        final Pair<ElemView<?, NodeAttr>, ClipMask> mask) {
        if (mask == null || mask.left() == null) {
            return;
        }
        var attr = mask.left().attribute();
        final var snappedToRim =
            FxUtils.snapPrimitiveOutline(
                mask.right().getMaskShapeHint(),
                attr,
                point2D,
                context.getGrid().getSpacing());
        // The snapped point becomes relative to the target's top-left corner. For a RECTANGLE hint
        // it is shifted by 6; for example, a snap at (110,50) on a node at (100,40) gives (16,16)
        // before conversion to an anchor by the node size.
        Anchor2D anchor =
            Coordinate2DVal
                .of(snappedToRim.getX(), snappedToRim.getY())
                .subtract(
                    attr.location())
                .add(
                    mask.right().getMaskShapeHint().equals(ShapeHint.RECTANGLE) ? ANCHOR_SIZE / 2 :
                        0)
                .toAnchor(attr.size());
        // Only the target anchor of the connection is replaced; all other edge attributes are
        // copied unchanged.
        elem.updateAttr(
            edgeAttr ->
                EdgeAttrVal
                    .copyOf(edgeAttr)
                    .withConnection(
                        EdgePathVal
                            .copyOf(edgeAttr.connection())
                            .withTargetAnchor(
                                anchor)));
    }

    @SuppressWarnings({"checkstyle:AbbreviationAsWordInName", "checkstyle:VariableDeclarationUsageDistance"})
    @Override
    public void render() {
        if (target == null) {
            setOpacity(ARROW_NOT_BOUND_TO_TARGET_OPACITY);
        }
        else {
            setOpacity(ARROW_BOUND_TO_TARGET_OPACITY);
        }
        final var point2D = new Point2D(mouseX, mouseY);
        // This must precede targetAnchorInBox, which reads the anchor just written into the
        // attribute.
        updateEdgeAttrByMousePosition(point2D, target);
        final var ep = elem.attribute().connection();
        var sourceCoordinate2D = sourceAnchorInBox();
        var targetCoordinate2D = targetAnchorInBox();
        // Both ends are snapped to multiples of five; for example, x 123 becomes 125 under
        // closest-five rounding.
        sourceCoordinate2D =
            Coordinate2DVal.of(
                FxUtils.roundToClosestFive(sourceCoordinate2D.x()),
                FxUtils.roundToClosestFive(sourceCoordinate2D.y()));
        targetCoordinate2D =
            Coordinate2DVal.of(
                FxUtils.roundToClosestFive(targetCoordinate2D.x()),
                FxUtils.roundToClosestFive(targetCoordinate2D.y()));
        // An edge without its own style uses the context's global relation style.
        var style = elem.attribute().style().orElse(context.globalRelationStyle());
        // Sizes are set before any arrow geometry is read, since the clip rectangles and triangles
        // are bound to them.
        sourceArrowSize.set(computeArrowDimension(style, true));
        targetArrowSize.set(computeArrowDimension(style, false));
        Path path = new Path();
        path.setStrokeWidth(style.strokeWidthPx());
        path.setStrokeLineCap(StrokeLineCap.SQUARE);
        // For an edge hanging off a parent relation, the source point is adjusted with
        // decreaseLength against the parent edge's target anchor when lineCondition is true,
        // otherwise its source anchor. It is then adjusted again toward this edge's own target,
        // using a smaller multiplier when the parent stroke exceeds CEdge.LARGE_EDGE_WIDTH.
        if (parentRelation != null) {
            final var parentEdge = context.getEdges().get(parentRelation);
            final var parentLineStrokeWidth =
                parentEdge.elem().attribute().style().orElse(context.getDoc().getRelationStyle()).strokeWidthPx();
            if (lineCondition) {
                sourceCoordinate2D = FxUtils.decreaseLength(
                    parentEdge.targetAnchorInBox(),
                    sourceCoordinate2D,
                    parentLineStrokeWidth * CEdge.STROKE_WIDTH_MULTIPLIER);
            }
            else {
                sourceCoordinate2D = FxUtils.decreaseLength(
                    parentEdge.sourceAnchorInBox(),
                    sourceCoordinate2D,
                    parentLineStrokeWidth * CEdge.STROKE_WIDTH_MULTIPLIER);
            }
            sourceCoordinate2D = FxUtils.decreaseLength(
                targetCoordinate2D,
                sourceCoordinate2D,
                parentLineStrokeWidth > CEdge.LARGE_EDGE_WIDTH
                    ? parentLineStrokeWidth * CEdge.ARROW_SMALL_DISTANCE_MULTIPLIER
                    : parentLineStrokeWidth * CEdge.ARROW_DISTANCE_MULTIPLIER);
        }
        Coordinate2D targetPosition = targetCoordinate2D;
        // Only the end point handed to the path strategy is moved; arrow placement still uses the
        // unmodified target coordinate.
        if (CEdgeLineType.DASHED.equals(config.getLine())) {
            targetPosition = FxUtils.decreaseLength(sourceCoordinate2D, targetCoordinate2D, ANCHOR_SIZE);
        }
        // Intermediate anchors stored in the connection are shifted into canvas coordinates
        // according to the configured anchor position before the strategy builds the path.
        final PathWithSourceTargetVector<S> pv =
            config.getStrategy().formPath(
                FxUtils.point(sourceCoordinate2D),
                FxUtils.point(targetPosition),
                ep.anchors()
                    .stream()
                    .map(FxUtils::point)
                    .map(p -> projectToSystem(p, false))
                    .collect(Collectors.toList()));
        path.getElements().setAll(pv.getPaths());
        // When the strategy bisects ends, the arrow position is searched along the vector toward
        // the source against the source's clip mask; otherwise the rounded anchor point is used
        // directly.
        Point2D sourceEnd =
            !config.getStrategy().bisectEnd() ?
                FxUtils.point(sourceCoordinate2D) :
                FxUtils.bisectRecursive(
                    source.right().getFastClipMask(),
                    pv.getVectorToSource(),
                    FxUtils.point(sourceCoordinate2D));
        // Without a target the arrow sits exactly at the mouse; with one it follows the same
        // bisect-or-anchor rule as the source end.
        Point2D targetEnd =
            target == null ?
                new Point2D(mouseX, mouseY) :
                !config.getStrategy().bisectEnd() ?
                    FxUtils.point(targetCoordinate2D) :
                    FxUtils.bisectRecursive(
                        target.right().getFastClipMask(),
                        pv.getVectorToTarget(),
                        FxUtils.point(targetCoordinate2D));
        Pair<Double, Double> rotateST =
            config.getStrategy().solveSourceTargetDegree(
                pv,
                sourceEnd,
                targetEnd,
                sourceArrowSize.get());
        // The source arrow is turned by a further 180 degrees relative to the strategy's angle,
        // while the target angle is used unchanged.
        renderArrow(
            sourceArrowNode,
            sourceArrowClip,
            sourceEnd,
            rotateST.left() - ANGLE_180,
            style,
            config.getSource());
        renderArrow(
            targetArrowNode,
            targetArrowClip,
            targetEnd,
            rotateST.right() - ANGLE_0,
            style,
            config.getTarget());
        // The source mask is always cut out, the target mask only when bound, and an arrow's clip
        // rectangle whenever that arrow type is not NONE.
        List<Shape> clips = new ArrayList<>();
        clips.add(source.right().getFastClipMask());
        if (target != null) {
            clips.add(target.right().getFastClipMask());
        }
        if (config.getSource() != CEdgeArrowType.NONE) {
            clips.add(sourceArrowClip.underlying());
        }
        if (config.getTarget() != CEdgeArrowType.NONE) {
            clips.add(targetArrowClip.underlying());
        }
        // A CLIP_ONLY arrow is hidden by renderArrow but its triangle is still cut out of the
        // line.
        if (config.getSource() == CEdgeArrowType.CLIP_ONLY) {
            clips.add(sourceArrowNode.underlying());
        }
        if (config.getTarget() == CEdgeArrowType.CLIP_ONLY) {
            clips.add(targetArrowNode.underlying());
        }
        Shape shape;
        switch (config.getLine()) {
            // SOLID sets the clip on the path and then continues into the DASHED branch, so both
            // use the path itself as the shape; the dash array is applied only for DASHED.
            case SOLID:
                path.setClip(
                    FxUtils.subtractAll(clipShape, clips));
            case DASHED:
                shape = path;
                if (config.getLine() == CEdgeLineType.DASHED) {
                    shape.getStrokeDashArray().setAll(DASH_ARRAY);
                }
                break;
            // HOLLOW intersects the path with the clip region and strokes the outside of the
            // resulting outline with a transparent fill.
            case HOLLOW:
                shape =
                    Shape.intersect(
                        path,
                        FxUtils.subtractAll(clipShape, clips));
                shape.setStrokeType(StrokeType.OUTSIDE);
                shape.setFill(Color.TRANSPARENT);
                break;
            default:
                throw new RuntimeException("Unsupported line type " + config.getLine());
        }
        shape.setStroke(FxUtils.parseColour(style.strokeColour(), Color.BLACK));
        shape.setStrokeWidth(style.strokeWidthPx());
        shape.setStrokeLineCap(StrokeLineCap.SQUARE);
        shape.setStrokeLineJoin(StrokeLineJoin.ROUND);
        shape.setPickOnBounds(false);
        // The previous line shape is removed first so repeated renders leave exactly one line in
        // the pane.
        if (pathShape != null) {
            getChildren().remove(pathShape);
        }
        pathShape = shape;
        getChildren().add(pathShape);
        // The line is sent to the back so both arrowheads are drawn over it.
        pathShape.toBack();
    }

    @Override
    public Elem<T, EdgeAttr> elem() {
        return elem;
    }

    /**
     * The result is stroke width × 6, with 7 added for the source arrow, and never below 3. For
     * example, a stroke of 1 gives source 13 and target 6, while a stroke of 0.4 gives 2.4, so
     * both become 3.
     */
    private double computeArrowDimension(final InlineStyle style, final boolean sourceArrow) {
        final var dimension = style.strokeWidthPx() * 2 * ARROW_STROKE_MULTIPLIER;
        return dimension < MIN_ARROW_DIMENSION_LINE_WIDTH
            ? MIN_ARROW_DIMENSION_LINE_WIDTH
            : sourceArrow
                ? dimension + ARROW_DIMENSION_LINE_WIDTH_PADDING
                : dimension;
    }

    /**
     * Places the arrow at pos with the given rotation, mirrors the same placement onto its clip
     * rectangle, and styles or hides the triangle by arrow type.
     */
    private void renderArrow(
        final OffsetGroup<? extends Shape> that,
        final OffsetGroup<? extends Shape> clip,
        final Point2D pos,
        final double rotate,
        final InlineStyle style,
        final CEdgeArrowType type) {
        that.setTranslateX(pos.getX());
        that.setTranslateY(pos.getY());
        that.setRotateCorrected(rotate);
        // The clip group must share the arrow's translation and rotation, or the line would be cut
        // at the wrong place.
        that.copyTranslateAndRotateTo(clip);
        final var shape = that.underlying();
        switch (type) {
            case SOLID:
                // intentional fall-through
            case WHITE_FILL:
                shape.setStroke(
                    FxUtils.parseColour(
                        style.strokeColour(),
                        Color.BLACK));
                shape.setStrokeType(StrokeType.INSIDE);
                shape.setStrokeWidth(style.strokeWidthPx());
                // WHITE_FILL keeps the stroke-coloured outline with a white interior; SOLID fills
                // with the stroke colour.
                shape.setFill(type == CEdgeArrowType.WHITE_FILL
                    ? Color.WHITE
                    : shape.getStroke());
                shape.setVisible(true);
                break;
            case NONE:
                // intentional fall-through
            case CLIP_ONLY:
                shape.setVisible(false);
                break;
            default:
                throw new RuntimeException("Unsupported arrow type " + type);
        }
    }

    /**
     * Returns the source end in canvas coordinates. A CENTRE anchor is resolved from the source
     * and the target, or from a zero-size box at the mouse, via getInitialPrimitiveAnchorPos with
     * the source flag set.
     */
    private Coordinate2D sourceAnchorInBox() {
        if (elem.attribute()
            .connection()
            .sourceAnchor()
            .equals(Anchor2D.CENTRE)) {
            return FxUtils.getInitialPrimitiveAnchorPos(
                source.left().attribute(),
                target == null
                    ? NodeAttrVal.of(Coordinate2DVal.of(mouseX, mouseY), Dimension2DVal.of(MOUSE_BOX_SIZE, MOUSE_BOX_SIZE))
                    : target.left().attribute(),
                true);
        }
        // A fixed anchor is scaled by the source's size and offset by its location.
        return elem.attribute()
            .connection()
            .sourceAnchor()
            .coordinateAt(source.left().attribute().size())
            .add(
                source.left().attribute().location());
    }

    /**
     * Same as sourceAnchorInBox for the target end. Without a target, a fixed anchor is resolved
     * against a zero-size box at the mouse, so the result is the mouse point.
     */
    private Coordinate2D targetAnchorInBox() {
        if (elem.attribute()
            .connection()
            .targetAnchor()
            .equals(Anchor2D.CENTRE)) {
            return FxUtils.getInitialPrimitiveAnchorPos(
                source.left().attribute(),
                target == null
                    ? NodeAttrVal.of(Coordinate2DVal.of(mouseX, mouseY), Dimension2DVal.of(MOUSE_BOX_SIZE, MOUSE_BOX_SIZE))
                    : target.left().attribute(),
                false);
        }
        // With the zero-size box, coordinateAt yields the anchor scaled by zero and the mouse
        // position supplies the location.
        return elem.attribute()
            .connection()
            .targetAnchor()
            .coordinateAt(target == null ? Dimension2DVal.of(MOUSE_BOX_SIZE, MOUSE_BOX_SIZE) : target.left().attribute().size())
            .add(
                target == null
                    ? Coordinate2DVal.of(mouseX, mouseY)
                    : target.left().attribute().location());
    }

    /**
     * Shifts a point by the source or target location depending on the configured anchor position,
     * or by zero otherwise; inverse subtracts the shift instead. For example, (5,5) relative to a
     * source at (100,40) becomes (105,45).
     */
    private Point2D projectToSystem(final Point2D d, final boolean inverse) {
        Point2D delta;
        switch (config.getAnchorPos()) {
            case RELATIVE_SOURCE:
                delta = FxUtils.point(source.left().attribute().location());
                break;
            case RELATIVE_TARGET:
                delta = FxUtils.point(target.left().attribute().location());
                break;
            default:
                delta = Point2D.ZERO;
                break;
        }
        return d.add(delta.multiply(inverse ? -1 : 1));
    }

    /**
     * Called with each new mouse position to move the free end and redraw.
     */
    public void render(final double x, final double y) {
        this.mouseX = x;
        this.mouseY = y;
        render();
    }

    @Override
    public Pane root() {
        return this;
    }

    /**
     * Binds the edge to the node's mask; if the node's element is the source element itself, the
     * edge stays unbound. The change shows only after the next render.
     */
    public <M> void addTarget(final CNode<M> node) {
        target = node.asMask();
        if (target.left() == source.left()) {
            target = null;
        }
    }

    /**
     * Casts the source element's value, so a source whose value is not a Primitive throws
     * ClassCastException.
     */
    public Primitive getSource() {
        return (Primitive) source.left().value();
    }

    /**
     * After this, the next render draws the end at the mouse again at the unbound opacity.
     */
    public void removeTarget() {
        target = null;
    }

    public PseudoKind getPseudoKind() {
        return pseudoKind;
    }

    public double getMouseX() {
        return mouseX;
    }

    /**
     * Unlike render(x, y), the mouse setters only store the value and do not redraw.
     */
    public void setMouseX(final double mouseX) {
        this.mouseX = mouseX;
    }

    public double getMouseY() {
        return mouseY;
    }

    public void setMouseY(final double mouseY) {
        this.mouseY = mouseY;
    }

    /**
     * render dereferences the edge found for this relation in context.getEdges(), so that edge
     * must be present there before the next render.
     */
    public void setParentRelation(
        final Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> parentRelation) {
        this.parentRelation = parentRelation;
    }

    public Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> getParentRelation() {
        return parentRelation;
    }

    public boolean isLineCondition() {
        return lineCondition;
    }

    /**
     * Chooses whether render attaches to the parent edge's target anchor (true) or its source
     * anchor (false).
     */
    public void setLineCondition(final boolean lineCondition) {
        this.lineCondition = lineCondition;
    }
}
