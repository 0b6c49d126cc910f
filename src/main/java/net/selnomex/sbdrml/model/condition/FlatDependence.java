package net.selnomex.sbdrml.model.condition;

import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

/**
 * Id-based form of a dependence, in which behavior() holds the id of a behavior element rather
 * than the element itself.
 */
@ModelType
@Value.Immutable
public interface FlatDependence extends Dependence<Long>, FlatCondition {
    @Override
    default RefCondition inflate(Map<Long, Elem<? extends Primitive, NodeAttr>> elements) throws Exception {
        // Swaps the behavior id for its element in elements, checked with Behavior::isBehavior
        // against the BEHAVIOR kind. The attribute carries over unchanged.
        return RefDependenceVal.of(or(),
                Condition.unsafeMatch(elements, behavior(), Behavior::isBehavior, PrimitiveKind.BEHAVIOR))
                .withAttribute(attribute());
    }
}
