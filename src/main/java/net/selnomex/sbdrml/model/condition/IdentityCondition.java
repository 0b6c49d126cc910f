/*
 * Implements the flat, referencing and value forms of a condition at once, so flatten, identity,
 * inflate and resolve all return this same instance unchanged.
 */
package net.selnomex.sbdrml.model.condition;

import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

public interface IdentityCondition extends RefCondition, FlatCondition, ValueCondition {
    @Override
    default FlatCondition flatten() {
        return this;
    }

    @Override
    default ValueCondition identity() {
        return this;
    }

    /**
     * Ignores the elements map, so no lookup can fail and no checked exception is declared.
     */
    @Override
    default RefCondition inflate(Map<Long, Elem<? extends Primitive, NodeAttr>> elements) {
        return this;
    }

    @Override
    default RefCondition resolve(Map<Primitive, Elem<? extends Primitive, NodeAttr>> elements) {
        return this;
    }
}
