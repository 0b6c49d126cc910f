/*
 * Models a transition between two behavior primitives that carries only a condition list. Its kind
 * is TRANS, and both sides of relation() allow only BEHAVIOR.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Trans<C> extends Relation<Behavior, Behavior, C> {

    @Override
    default RelationKind kind() {
        return RelationKind.TRANS;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    @Override
    default <D> Relation<Behavior, Behavior, D> withCondition(Iterable<D> cs) {
        // Trans declares no attribute besides conditions, so the new conditions are the only thing
        // passed on.
        return TransVal.of(cs);
    }

    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        return Relation.form(ImmutableSet.of(PrimitiveKind.BEHAVIOR), ImmutableSet.of(PrimitiveKind.BEHAVIOR));
    }

}
