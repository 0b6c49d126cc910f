/*
 * Defines the receive relation from an External primitive to a Behavior, reported as RECEIVE.
 * Conditions are its only state, and withCondition swaps them through ReceiveVal.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.External;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Receive<C> extends Relation<External, Behavior, C> {
    @Override
    default RelationKind kind() {
        return RelationKind.RECEIVE;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    /**
     * Only the condition type changes: both sides stay fixed to External and Behavior, and the
     * prior conditions are discarded.
     */
    @Override
    default <D> Relation<External, Behavior, D> withCondition(final Iterable<D> cs) {
        return ReceiveVal.of(cs);
    }

    /**
     * The sets follow the type parameters: EXTERNAL matches the External side and BEHAVIOR the
     * Behavior side.
     */
    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        return Relation.form(ImmutableSet.of(PrimitiveKind.EXTERNAL), ImmutableSet.of(PrimitiveKind.BEHAVIOR));
    }
}
