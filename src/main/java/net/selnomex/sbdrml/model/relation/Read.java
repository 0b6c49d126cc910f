/*
 * Defines the read relation from an Internal primitive to a Behavior, reported as READ. Conditions
 * are its only state, and withCondition swaps them through ReadVal.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.Internal;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Read<C> extends Relation<Internal, Behavior, C> {
    @Override
    default RelationKind kind() {
        return RelationKind.READ;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    /**
     * Only the condition type changes: both sides stay fixed to Internal and Behavior, and the
     * prior conditions are discarded.
     */
    @Override
    default <D> Relation<Internal, Behavior, D> withCondition(final Iterable<D> cs) {
        return ReadVal.of(cs);
    }

    /**
     * The sets follow the type parameters: INTERNAL matches the Internal side and BEHAVIOR the
     * Behavior side.
     */
    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        return Relation.form(ImmutableSet.of(PrimitiveKind.INTERNAL), ImmutableSet.of(PrimitiveKind.BEHAVIOR));
    }
}
