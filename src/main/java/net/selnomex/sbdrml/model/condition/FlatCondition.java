/*
 * A condition that is inflated into a RefCondition using a table from long keys to elements,
 * possibly throwing any Exception.
 */
package net.selnomex.sbdrml.model.condition;

import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

public interface FlatCondition extends Condition {
    RefCondition inflate(Map<Long, Elem<? extends Primitive, NodeAttr>> symTbl) throws Exception;
}
