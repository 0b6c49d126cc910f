/*
 * Wraps one node in a Group whose layout position stays bound to the given offset expressions and
 * which carries a single Rotate transform. The rotation pivot is bound to the absolute values of
 * the offsets, so a turn happens around that point instead of the group origin.
 */
package net.selnomex.sbdrml.component;

import javafx.beans.binding.NumberBinding;
import javafx.beans.binding.NumberExpression;
import javafx.beans.binding.When;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.transform.Rotate;

public final class OffsetGroup<N extends Node> extends Group {
    private final N node;

    private Rotate rotation = new Rotate();

    public OffsetGroup(N node, NumberExpression offsetX, NumberExpression offsetY) {
        this.node = node;

        this.layoutXProperty().bind(offsetX);
        this.layoutYProperty().bind(offsetY);

        this.getTransforms().add(rotation);
        // For example, an offset of −10 gives a pivot of 10. The pivot follows the offset as it
        // changes.
        rotation.pivotXProperty().bind(abs(offsetX));
        rotation.pivotYProperty().bind(abs(offsetY));

        this.getChildren().add(node);
    }

    /**
     * Absolute value as a live binding: a negative value is negated, anything else passes through.
     */
    private static NumberBinding abs(NumberExpression that) {
        return new When(that.lessThan(0)).then(that.negate()).otherwise(that);
    }

    /**
     * Copies the translation and the Rotate angle, not the group's own rotate property. The target
     * keeps its own bound layout offsets.
     */
    public void copyTranslateAndRotateTo(OffsetGroup<?> that) {
        that.setTranslateX(this.getTranslateX());
        that.setTranslateY(this.getTranslateY());
        that.setTranslateZ(this.getTranslateZ());
        that.setRotateCorrected(this.rotation.getAngle());
    }

    public void setRotateCorrected(double degree) {
        rotation.setAngle(degree);
    }

    public N underlying() {
        return node;
    }

    public Rotate getRotation() {
        return rotation;
    }
}
