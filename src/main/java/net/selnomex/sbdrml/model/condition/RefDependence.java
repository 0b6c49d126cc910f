/*
 * A behavior dependence that holds the behavior as an element; symbol() returns that behavior's
 * name, and both conversions keep the or flag.
 */
package net.selnomex.sbdrml.model.condition;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface RefDependence<A> extends Dependence<Elem<Behavior, A>>, RefCondition {
    @Override
    default String symbol() {
        return behavior().value().name();
    }

    @Override
    default FlatCondition flatten() {
        // Keeps only the element's id, giving the inverse of FlatDependence.inflate.
        return FlatDependenceVal.of(or(), behavior().id());
    }

    @Override
    default ValueCondition identity() {
        return ValueDependenceVal.of(or(), behavior().value());
    }
}
