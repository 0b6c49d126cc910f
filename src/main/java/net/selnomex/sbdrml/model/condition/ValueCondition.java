/*
 * A condition on plain primitives that resolve turns into its reference-based form, using a map
 * from each primitive to its element.
 */
package net.selnomex.sbdrml.model.condition;

import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

public interface ValueCondition extends Condition {
    RefCondition resolve(Map<Primitive, Elem<? extends Primitive, NodeAttr>> elements) throws Exception;
}
