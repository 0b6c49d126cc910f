package net.selnomex.sbdrml.util;

import io.atlassian.fugue.Checked;
import io.atlassian.fugue.Option;
import io.atlassian.fugue.Pair;
import io.atlassian.fugue.Try;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.NumberExpression;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;
import javafx.scene.transform.Transform;

import net.selnomex.sbdrml.canvas.DragHandler;
import net.selnomex.sbdrml.canvas.element.CircleEquation;
import net.selnomex.sbdrml.canvas.element.ShapeHint;
import net.selnomex.sbdrml.model.attr.Anchor2DVal;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;

import org.fxmisc.easybind.EasyBind;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static io.atlassian.fugue.Pair.pair;
import static java.lang.Math.atan2;
import static java.lang.Math.ceil;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.util.Arrays.asList;
import static java.util.Comparator.comparingDouble;
import static java.util.stream.IntStream.range;

/**
 * Static helpers for JavaFX listeners, shapes, drag wiring, rounding and 2D geometry. All members
 * are static and the class cannot be instantiated.
 */
public final class FxUtils {

    private static final Logger log = LoggerFactory.getLogger(FxUtils.class);

    private static final int ROUND_FACTOR = 10;
    private static final int FIVE = 5;

    private static final int MULTIPLIER_TO_ROUND_DOUBLE = 10;
    /**
     * A double divisor keeps the division in roundToTenth fractional instead of truncating.
     */
    private static final double DIVIDER_TO_ROUND_DOUBLE = MULTIPLIER_TO_ROUND_DOUBLE * 1D;
    private static final double HALF = 0.5;
    private static final int DEFAULT_NODE_PADDING = 5;
    private static final double COLOR_BRIGHTNESS_MULTIPLIER = 0.75;

    private FxUtils() {
    }

    /**
     * Convert a consumer of value into ChangeListener.
     *
     * @param consumer the consumer receiving the new value.
     */
    public static <T> ChangeListener<? super T> latest(final Consumer<T> consumer) {
        // The old value is dropped; the consumer only sees the value after the change.
        return (observableValue, oldValue, newValue) -> consumer.accept(newValue);
    }

    /**
     * Turn a {@code Runnable} into a InvalidationListener.
     *
     * @param r the {@code Runnable} to be converted from.
     */
    public static InvalidationListener call(final Runnable r) {
        return observable -> r.run();
    }

    /**
     * attempt to parse a string into a colour.
     *
     * @param webColour the string name of the colour
     */
    public static Try<Color> parseColour(final String webColour) {
        // An unparseable colour name ends as a failed Try rather than a thrown exception.
        return Checked.delay(() -> Color.valueOf(webColour));
    }

    /**
     * fail-safe parser for colour.
     *
     * @param webColour String colour
     * @param backup    colour to use when failed
     */
    public static Color parseColour(final String webColour, final Color backup) {
        // The backup is returned for any name that parseColour cannot turn into a colour.
        return parseColour(webColour).getOrElse(() -> backup);
    }

    /**
     * Construct a triangle polygon with equilateral width and height.
     *
     * @param sizeExpression NumberExpression representation of properties
     */
    public static Polygon eqltTriangle(final NumberExpression sizeExpression) {
        final Polygon polygon = new Polygon();
        EasyBind.subscribe(sizeExpression, n -> {
            final double size = n.doubleValue();
            final double centre = size / 2D;
            // The apex sits at the top centre and the base runs along y = size. For size 20 the
            // points are (0,20), (10,0) and (20,20).
            polygon.getPoints().setAll(0D, size, centre, 0D, size, size);
        });
        return polygon;
    }

    /**
     * Build a rectangle with given size expression.
     *
     * @param width  NumberExpression for width property
     * @param height NumberExpression for height property
     */
    public static Rectangle rect(final NumberExpression width, final NumberExpression height) {
        final Rectangle rect = new Rectangle();
        rect.widthProperty().bind(width);
        rect.heightProperty().bind(height);
        return rect;
    }

    /**
     * An empty consumer not doing anything.
     *
     * @param <T> the type of the consumed value
     */
    public static <T> Consumer<T> ignore() {
        return c -> {
        };
    }

    /**
     * Apply given attributes to labels.
     *
     * @param txt      composite Label
     * @param value    given label value
     * @param style    InlineStyle of label
     * @param fontSize font size of the label
     */
    public static void applyTextStyle(final Label txt,
                                      final String value,
                                      final InlineStyle style,
                                      final double fontSize,
                                      final boolean nodeIsDisable) {
        txt.setText(value);
        txt.setWrapText(true);
        txt.setFont(new Font(fontSize));
        // A missing or invalid font colour falls back to black before any disabled darkening.
        txt.setTextFill(adjustColor(parseColour(style.fontColour(), Color.BLACK), nodeIsDisable));
        txt.setTextAlignment(TextAlignment.CENTER);
    }

    /**
     * Apply given text to labels.
     *
     * @param txt           composite Label
     * @param value         given label value
     * @param style         InlineStyle of label
     * @param fontSize      font size of the label
     * @param nodeIsDisable if true, applies color adjustment
     */
    public static void applyTextStyleToCondition(final Label txt,
                                                 final String value,
                                                 final InlineStyle style,
                                                 final double fontSize,
                                                 final boolean nodeIsDisable) {
        txt.setText(value);
        txt.setWrapText(true);
        txt.setFont(new Font(fontSize));
        txt.setTextFill(adjustColor(parseColour(style.fontColour(), Color.BLACK), nodeIsDisable));
        // This matches applyTextStyle except that text is left-aligned instead of centred.
        txt.setTextAlignment(TextAlignment.LEFT);
    }

    /**
     * Adjust the color when disabled.
     *
     * @param color         color of the label
     * @param nodeIsDisable if true, the color is darkened
     */
    public static Color adjustColor(final Color color, final boolean nodeIsDisable) {
        if (nodeIsDisable) {
            // Only brightness is scaled, so hue, saturation and opacity are kept. Brightness 1.0
            // becomes 0.75.
            return color.deriveColor(1D, 1D, COLOR_BRIGHTNESS_MULTIPLIER, 1D);
        }
        return color;
    }

    /**
     * Remove Opacity From the Color.
     *
     * @param color given color
     * @return Color that has removed opacity
     */
    public static Color removeOpacityFromColor(final Color color) {
        // RGB channels are kept as they are and opacity is forced to 1; nothing is blended with a
        // background.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), 1);
    }

    /**
     * Enable the dragging of mouse.
     *
     * @param node        JavaFX Node
     * @param delta       if true, apply dragging delta to the node
     * @param hit         hit-testing predicate to see if the mouse event is valid
     * @param pressed    binding to handle the pressed state
     * @param dragHandler binding to handle the dragging state
     * @param release      binding to handle the release state
     * @param <N>         type of node
     * @param <T>         type of node's state
     */
    public static <N extends Node, T> N enableDrag(
            final N node,
            final boolean delta,
            final BiPredicate<N, MouseEvent> hit,
            final Function<N, T> pressed,
            final DragHandler<N, T> dragHandler,
            final Consumer<N> release) {

        // last is only set on press, so every drag delta is measured from the press point, not
        // from the previous drag event. Press at (10,10) and drag to (15,12) gives (5,2).
        final AtomicReference<Point2D> last = new AtomicReference<>();
        final AtomicReference<T> pressedState = new AtomicReference<>();

        // Event filters run before handlers on child nodes. An event is consumed only when hit
        // accepts it, so misses pass on to other handlers.
        node.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
            if (!hit.test(node, e)) {
                return;
            }
            last.set(new Point2D(e.getX(), e.getY()));
            // The state captured here is handed to every drag callback until the next accepted
            // press.
            pressedState.set(pressed.apply(node));
            e.consume();
        });

        node.addEventFilter(MouseEvent.MOUSE_DRAGGED, e -> {
            if (!hit.test(node, e)) {
                return;
            }
            final Point2D p = new Point2D(e.getX(), e.getY());
            dragHandler.handle(node, pressedState.get(), delta ? p.subtract(last.get()) : p);
            e.consume();
        });

        node.addEventFilter(MouseEvent.MOUSE_RELEASED, e -> {
            if (!hit.test(node, e)) {
                return;
            }
            release.accept(node);
            e.consume();
        });


        return node;
    }

    /**
     * Binary search along the segment for the scaffold outline: out is kept outside the shape and
     * in is kept inside. Each call halves the segment, so the depth grows with log2 of its length.
     */
    public static Point2D bisectRecursive(final Node scaffold, final Point2D out, final Point2D in) {
        final Point2D m = out.midpoint(in);

        final Point2D diff = out.subtract(in);
        //Threshold for < 1 difference: round the in point and return
        if (diff.dotProduct(diff) < 1) {
            return new Point2D(Math.round(in.getX()), Math.round(in.getY()));
        }
        final Transform t = scaffold.getLocalToSceneTransform();
        // Only the translation of the local-to-scene transform is removed before the containment
        // test.
        final Point2D n = m.subtract(t.getTx(), t.getTy());
        if (scaffold.contains(n)) {
            return bisectRecursive(scaffold, out, m);
        } else {
            return bisectRecursive(scaffold, m, in);
        }
    }

    public static double roundToTenth(final double value) {
        // Rounds to the nearest tenth: 2.46 gives 2.5 and 2.44 gives 2.4.
        return Math.round(value * DIVIDER_TO_ROUND_DOUBLE) / DIVIDER_TO_ROUND_DOUBLE;
    }

    /**
     * Round a double to a specified number of digits.
     *
     * @param value  value to round
     * @param digits number of digits after the point
     */
    public static double roundToDigits(final double value, final int digits) {
        // A negative number of digits is rejected. For 2 digits, 3.14159 becomes 314.159, rounds
        // to 314 and returns 3.14.
        if (digits < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(MULTIPLIER_TO_ROUND_DOUBLE, digits);
        return (double) Math.round(value * factor) / factor;
    }

    /**
     * Calculate the angle in degree between two points.
     *
     * @param a one of the two vertices
     * @param b the other vertex
     */
    public static double angleDegree(final Point2D a, final Point2D b) {
        final Point2D diff = a.subtract(b);
        // This is the direction from b to a, in the range -180 to 180. JavaFX y grows downward, so
        // positive angles turn clockwise on screen. a=(0,1), b=(0,0) gives 90.
        return toDegrees(atan2(diff.getY(), diff.getX()));
    }


    /**
     * Calculate the the length from source to target.
     *
     * @param source      source coordinate
     * @param target      target coordinate
     * @param radiusRange length from source to target
     */
    public static Coordinate2D decreaseLength(final Point2D source, final Point2D target, final double radiusRange) {
        // Both points are converted and passed on, so the result moves from target back toward
        // source.
        return decreaseLength(
                Coordinate2DVal.of(source.getX(), source.getY()),
                Coordinate2DVal.of(target.getX(), target.getY()),
                radiusRange);
    }

    /**
     * Calculate the the length from source to target.
     *
     * @param source      source coordinate
     * @param target      target coordinate
     * @param radiusRange number of range
     */
    public static Coordinate2D decreaseLength(final Coordinate2D source, final Coordinate2D target, final double radiusRange) {
        final double length = sqrt(pow(source.x() - target.x(), 2) + pow(source.y() - target.y(), 2));
        // Coincident points have no direction, so target is returned unchanged.
        if (length == 0d) {
            return target;
        }
        // Moves target back toward source by radiusRange. Source (0,0), target (10,0) and range 3
        // give (7,0).
        final double x = target.x() - (target.x() - source.x()) / length * radiusRange;
        final double y = target.y() - (target.y() - source.y()) / length * radiusRange;
        return Coordinate2DVal.of(x, y);
    }

    public static Coordinate2D increaseLength(final Coordinate2D source, final Coordinate2D target, final double radiusRange) {
        final double length = sqrt(pow(source.x() - target.x(), 2D) + pow(source.y() - target.y(), 2D));
        // Extends past target, away from source, by radiusRange. Source (0,0), target (10,0) and
        // range 3 give (13,0).
        final double x = target.x() + (target.x() - source.x()) / length * radiusRange;
        final double y = target.y() + (target.y() - source.y()) / length * radiusRange;
        return Coordinate2DVal.of(x, y);
    }

    public static Coordinate2D fromPoint(final Point2D point2D) {
        return Coordinate2DVal.of(point2D.getX(), point2D.getY());
    }

    public static Point2D increaseLength(final Point2D source, final Point2D target, final double radiusRange) {
        final Coordinate2D source2d = Coordinate2DVal.of(source.getX(), source.getY());
        final Coordinate2D target2d = Coordinate2DVal.of(target.getX(), target.getY());
        return point(increaseLength(source2d, target2d, radiusRange));
    }

    public static Point2D point(final Coordinate2D c2d) {
        return new Point2D(c2d.x(), c2d.y());
    }

    /**
     * Find the equation of the circle.
     *
     * @param p1 first point
     * @param p2 second point
     * @param p3 third point
     */
    public static Option<CircleEquation> circleDefinedBy3Points(final Point2D p1, final Point2D p2, final Point2D p3) {
        final double x1 = p1.getX();
        final double y1 = p1.getY();
        final double x2 = p2.getX();
        final double y2 = p2.getY();
        final double x3 = p3.getX();
        final double y3 = p3.getY();

        // A vertical segment divides by zero here, giving an infinite or NaN slope, and the
        // comparison below works on that value.
        final double tan1 = (y3 - y2) / (x3 - x2);
        final double tan2 = (y2 - y1) / (x2 - x1);

        if ((x1 == x2 && y1 == y2)
                || (x1 == x3 && y1 == y3)
                || (x2 == x3 && y2 == y3)) {

            //heuristic: catches obvious cases where the points are identical.
            //for all other "duplicate point" cases, the following
            //test will detect that parallel lines were found and return
            return Option.none();
        } else if (tan1 == tan2) {
            //parallel lines condition,
            //or all 3 points are collinear.
            return Option.none();
        }

        // These are the coefficients of a(x²+y²) + bx + cy + d = 0. Points (0,1), (1,0) and (-1,0)
        // give a=-2, b=0, c=0, d=2, which is the unit circle.
        final double a = x1 * (y2 - y3) - y1 * (x2 - x3) + x2 * y3 - x3 * y2;
        final double b = (x1 * x1 + y1 * y1) * (y3 - y2) + (x2 * x2 + y2 * y2) * (y1 - y3) + (x3 * x3 + y3 * y3) * (y2 - y1);
        final double c = (x1 * x1 + y1 * y1) * (x2 - x3) + (x2 * x2 + y2 * y2) * (x3 - x1) + (x3 * x3 + y3 * y3) * (x1 - x2);
        final double d = (x1 * x1 + y1 * y1) * (x3 * y2 - x2 * y3) + (x2 * x2 + y2 * y2) * (x1 * y3 - x3 * y1) + (x3 * x3 + y3 * y3) * (x2 * y1 - x1 * y2);
        return Option.some(new CircleEquation(a, b, c, d));
    }


    /**
     * Find the intersection points of two circles.
     *
     * @param p0        centre of the first circle
     * @param radius    radius of the first circle
     * @param dragPoint centre of the second circle
     * @param radius2   radius of the second circle
     * @return the two intersection points
     */
    public static Pair<Point2D, Point2D> intersectionOfTwoCircle(
            final Point2D p0,
            final double radius,
            final Point2D dragPoint,
            final double radius2) {
        double R = radius;
        double r = radius2;
        double d = p0.distance(dragPoint);
        // a is the distance from p0 to the chord between the two circles. h is half that chord's
        // length; it is NaN when the circles do not meet.
        double a = (R * R - r * r + d * d) / (2 * d);
        double x0, y0, x1, y1;
        x0 = p0.getX();
        y0 = p0.getY();
        x1 = dragPoint.getX();
        y1 = dragPoint.getY();
        double h = sqrt(R * R - a * a);
        double x2 = x0 + (a * (x1 - x0)) / d;
        double y2 = y0 + (a * (y1 - y0)) / d;
        double x3 = x2 - (h * (y1 - y0)) / d;
        double y3 = y2 + (h * (x1 - x0)) / d;
        double x4 = x2 + (h * (y1 - y0)) / d;
        double y4 = y2 - (h * (x1 - x0)) / d;
        // x2, y2 is the foot of the chord on the centre line, and the two crossings lie h either
        // side of it. For p0=(0,0), R=5, dragPoint=(8,0) and r=5, this gives (4,3) and (4,-3).
        return pair(new Point2D(x3, y3), new Point2D(x4, y4));
    }

    public static boolean inCircle(final Point2D c, final double r, Point2D p) {
        // The test is strict, so a point exactly on the circle counts as outside.
        return lengthSquared(p, c) < r * r;
    }

    public static double windingOrder2D(final Point2D a, final Point2D b, final Point2D p) {
        // The sign gives the side of line a-b that p lies on; zero means the three points are
        // collinear.
        return a.subtract(b).crossProduct(a.subtract(p)).getZ();
    }

    private static double lengthSquared(final Point2D v, final Point2D w) {
        final Point2D d = v.subtract(w);
        return (d.getX() * d.getX() + d.getY() * d.getY());
    }

    public static double clamp(final double val, final double min, final double max) {
        // If min exceeds max, min is returned.
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Return a snapped point for the connection of a relation into a primitive.
     *
     * @param kind type of node
     * @param prm  node attribute
     * @param p    intersected point
     * @param grid interval distance
     * @return which point are we connecting to grid
     */
    public static Point2D snapPrimitiveOutline(final ShapeHint kind, final NodeAttr prm, final Point2D p, final double grid) {
        switch (kind) {
            case ELLIPSE:
                // The candidate list always holds the four extreme points, so the ZERO fallback is
                // never reached.
                return intersectEllipseGrid(prm, grid)
                        .stream()
                        .min(comparingDouble(po -> po.distance(p)))
                        .orElse(Point2D.ZERO);
            case RECTANGLE:
                final double dl = p.getX() - prm.location().x();
                final double dr = prm.location().x() + prm.size().width() - p.getX();
                final double dt = p.getY() - prm.location().y();
                final double db = prm.location().y() + prm.size().height() - p.getY();
                // On a tie the left edge wins, then right, then top, then bottom. For location
                // (0,0), size 100x50 and p=(90,20), the nearest edge is dr=10, so x becomes 95.
                final double min = min(min(dl, dr), min(dt, db));
                final double x, y;
                if (min == dl) {
                    x = prm.location().x();
                    y = p.getY();
                } else if (min == dr) {
                    // The right and bottom snaps sit five units inside the edge, while left and
                    // top sit exactly on it.
                    x = prm.location().x() + prm.size().width() - DEFAULT_NODE_PADDING;
                    y = p.getY();
                } else if (min == dt) {
                    x = p.getX();
                    y = prm.location().y();
                } else {
                    x = p.getX();
                    y = prm.location().y() + prm.size().height() - DEFAULT_NODE_PADDING;
                }
                // Clamping keeps the snapped point within the rectangle's bounds, even when p lies
                // outside it.
                return new Point2D(
                        clamp(x, prm.location().x(), prm.location().x() + prm.size().width()),
                        clamp(y, prm.location().y(), prm.location().y() + prm.size().height()));
            default:
                return p;
        }
    }


    /**
     * Collects where grid lines cross the ellipse outline; grid must be positive.
     */
    private static List<Point2D> intersectEllipseGrid(final NodeAttr el, final double grid) {
        final List<Double> hLinesY = new ArrayList<>();
        final List<Double> vLinesX = new ArrayList<>();
        final List<Point2D> intersections = new ArrayList<>();

        final double height = el.size().height();
        final double width = el.size().width();

        // Calculate the horizontal and vertical lines coordinate
        // # horizontal line
        for (double j = ceil(el.location().y() / grid) * grid;
             j < el.location().y() + height;
             j += grid) {
            hLinesY.add(j);
        }
        // # intersection horizontal
        hLinesY.forEach(l -> {
            final double y = l - (el.location().y() + height / 2D);
            final double a = width / 2D;
            final double b = height / 2D;
            final double x = a / b * sqrt(pow(b, 2) - pow(y, 2));
            intersections.add(new Point2D(el.location().x() + width / 2D + x, l));
            intersections.add(new Point2D(el.location().x() + width / 2D - x, l));
        });

        // # vertical line
        for (double i = ceil(el.location().x() / grid) * grid;
             i < el.location().x() + width;
             i += grid) {
            vLinesX.add(i);
        }

        // # intersection vertical

        vLinesX.forEach(l -> {
            final double x = l - (el.location().x() + width / 2),
                    a = width / 2D,
                    b = height / 2D,
                    y = b / a * sqrt(pow(a, 2) - pow(x, 2));
            intersections.add(new Point2D(l, el.location().y() + height / 2 + y));
            intersections.add(new Point2D(l, el.location().y() + height / 2 - y));
        });
        // add the four extreme points of the ellipse

        intersections.add(new Point2D(el.location().x(), el.location().y() + height / 2));
        intersections.add(new Point2D(el.location().x() + width, el.location().y() + height / 2));
        intersections.add(new Point2D(el.location().x() + width / 2, el.location().y()));
        intersections.add(new Point2D(el.location().x() + width / 2, el.location().y() + height));
        return intersections;
    }

    private static List<Coordinate2D> getInitialAnchorPosAsList(final NodeAttr n) {
        // The anchors are the midpoints of the top, right, bottom and left edges, in that order.
        return asList(
                Anchor2DVal.of(HALF, 0D).coordinateAt(n.size()).add(n.location()),
                Anchor2DVal.of(1D, HALF).coordinateAt(n.size()).add(n.location()),
                Anchor2DVal.of(HALF, 1D).coordinateAt(n.size()).add(n.location()),
                Anchor2DVal.of(0D, HALF).coordinateAt(n.size()).add(n.location())
        );
    }

    public static Coordinate2D getInitialPrimitiveAnchorPos(final NodeAttr source, final NodeAttr target, boolean isSource) {

        // The far sentinel ensures the first real pair always replaces it.
        Pair<Coordinate2D, Coordinate2D> nearest = pair(Coordinate2D.ZERO, Coordinate2DVal.of(Integer.MAX_VALUE, Integer.MAX_VALUE));

        final List<Coordinate2D> sourcePositions = getInitialAnchorPosAsList(source);
        final List<Coordinate2D> targetPositions = getInitialAnchorPosAsList(target);

        for (final Coordinate2D s : sourcePositions) {
            for (final Coordinate2D t : targetPositions) {
                // Using <= means that among equally near pairs, the last one checked is kept.
                if (s.distance(t) <= nearest.left().distance(nearest.right())) {
                    nearest = pair(s, t);
                }
            }
        }

        return isSource ? nearest.left() : nearest.right();
    }

    /**
     * Break the given list into sliding pairs.
     *
     * @param list parameter
     */
    public static <T> Stream<Pair<T, T>> slidingPair(final List<T> list) {
        if (list.size() < 2) {
            return Stream.empty();
        } else {
            // [a, b, c] gives (a,b) and (b,c). The stream is lazy and reads the list only when
            // consumed.
            return range(0, list.size() - 1)
                    .mapToObj(start -> pair(list.get(start), list.get(start + 1)));
        }
    }

    /**
     * Returns a new shape that contains no regions of children shape.
     *
     * @param target    input shape
     * @param container target shape to be subtracted
     * @return a new shape
     */
    public static Shape subtractAll(final Shape target, final List<Shape> container) {
        // An empty list returns target itself rather than a new shape.
        return container.stream().reduce(target, Shape::subtract);
    }

    /**
     * Round a value to the closest factor of 5.
     *
     * @param value given value
     */
    public static double roundToClosestFive(final double value) {
        // Halves round up: 12.4 gives 10 and 12.5 gives 15.
        return Math.round(value / FIVE) * FIVE;
    }
}
