/*
 * Existence condition on an element that wraps a Data value: it is shown by that value's name,
 * flattened to a form keyed by the element's id, or mapped back to a value condition over the bare
 * Data.
 */
package net.selnomex.sbdrml.model.condition;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Data;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface RefExistence<A> extends Existence<Elem<Data<?>, A>>, RefCondition {

    @Override
    default String showData() {
        return data().value().name();
    }

    @Override
    default FlatCondition flatten() {
        // The or and exist flags carry over unchanged; only the element is reduced to its id.
        return FlatExistenceVal.of(or(), exist(), data().id());
    }

    @Override
    default ValueCondition identity() {
        return ValueExistenceVal.of(or(), exist(), data().value());
    }
}
