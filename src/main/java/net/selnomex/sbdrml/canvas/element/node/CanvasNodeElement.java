/*
 * A canvas element that is also a clip mask; asMask pairs its element view with itself so callers
 * get both together.
 */
package net.selnomex.sbdrml.canvas.element.node;

import io.atlassian.fugue.Pair;

import net.selnomex.sbdrml.canvas.element.CanvasElement;
import net.selnomex.sbdrml.canvas.element.ClipMask;
import net.selnomex.sbdrml.model.ElemView;

public interface CanvasNodeElement<T, A> extends CanvasElement<T, A>, ClipMask {

    default Pair<ElemView<?, A>, ClipMask> asMask() {
        return Pair.pair(elem(), this);
    }

}
