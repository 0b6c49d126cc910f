/*
 * Dependence condition on a plain Behavior, shown by the behavior's name and resolved into a
 * RefDependenceVal through Condition.unsafeMatch.
 */
package net.selnomex.sbdrml.model.condition;

import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface ValueDependence
        extends Dependence<Behavior>, ValueCondition {
    @Override
    default String symbol() {
        return behavior().name();
    }

    @Override
    default RefCondition resolve(Map<Primitive, Elem<? extends Primitive, NodeAttr>> elements) throws Exception {
        // The or flag is kept as is. Only the behavior is swapped for the element unsafeMatch
        // returns from the map, a Behavior::isBehavior check and the BEHAVIOR kind. Any exception
        // it throws reaches the caller.
        return RefDependenceVal.of(
                or(), Condition.unsafeMatch(elements, behavior(), Behavior::isBehavior, PrimitiveKind.BEHAVIOR));
    }
}
