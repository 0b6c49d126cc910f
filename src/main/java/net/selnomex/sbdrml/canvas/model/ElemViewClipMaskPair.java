/*
 * Wraps a fugue Pair that joins an element view carrying NodeAttr attributes with its ClipMask,
 * and exposes typed left and right accessors. Lombok's @NonNull on the constructor parameter makes
 * a null pair throw NullPointerException.
 */
package net.selnomex.sbdrml.canvas.model;

import io.atlassian.fugue.Pair;

import lombok.NonNull;

import net.selnomex.sbdrml.canvas.element.ClipMask;
import net.selnomex.sbdrml.model.ElemView;
import net.selnomex.sbdrml.model.attr.NodeAttr;

public final class ElemViewClipMaskPair {
    @NonNull
    private final Pair<ElemView<?, NodeAttr>, ClipMask> pair;

    /**
     * Builds the underlying Pair from the two parts.
     */
    public static ElemViewClipMaskPair pair(ElemView<?, NodeAttr> left, ClipMask right) {
        return new ElemViewClipMaskPair(Pair.pair(left, right));
    }

    public ElemView<?, NodeAttr> left() {
        return pair.left();
    }

    public ClipMask right() {
        return pair.right();
    }

    public ElemViewClipMaskPair(@NonNull final Pair<ElemView<?, NodeAttr>, ClipMask> pair) {
        this.pair = pair;
    }
}
