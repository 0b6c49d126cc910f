/*
 * Checks two FxUtils geometry helpers on hand-checkable numbers.
 */
package net.selnomex.sbdrml.util;

import io.atlassian.fugue.Pair;

import javafx.geometry.Point2D;

import net.selnomex.sbdrml.model.attr.Coordinate2DVal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FxUtilsTest {

    @Test
    void decreaseLengthMovesTargetBackTowardSource() {
        // Length 10 shortened by 3 leaves x = 7.
        assertEquals(Coordinate2DVal.of(7, 0), FxUtils.decreaseLength(new Point2D(0, 0), new Point2D(10, 0), 3));
    }

    @Test
    void twoCirclesGiveBothCrossings() {
        final Pair<Point2D, Point2D> crossings = FxUtils.intersectionOfTwoCircle(new Point2D(0, 0), 5, new Point2D(8, 0), 5);
        // Centres 8 apart meet at x = 4, y = ±sqrt(25 − 16) = ±3.
        assertEquals(new Point2D(4, 3), crossings.left());
        assertEquals(new Point2D(4, -3), crossings.right());
    }
}
