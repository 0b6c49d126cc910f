/*
 * Models a send relation from a behavior to a data primitive of kind INTERNAL or EXTERNAL. It also
 * holds optional data text, which describe shows, and an optional value condition beside the
 * condition list. SendVal is the generated value class that withCondition builds.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Optional;
import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Send<C, S extends Data<S>> extends Relation<Behavior, S, C> {

    @Override
    default RelationKind kind() {
        return RelationKind.SEND;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    /**
     * Order 1 puts data first in SendVal.of(data, conditions).
     */
    @Value.Parameter(order = 1)
    Optional<String> data();

    Optional<C> valueCondition();

    @Override
    default Optional<String> describeData() {
        return data();
    }

    @Override
    default <D> Relation<Behavior, S, D> withCondition(Iterable<D> cs) {
        // Builds a new value from the same data and the new conditions, then carries the existing
        // value condition over unchanged; the raw Optional cast lets a condition typed C sit in a
        // value whose conditions are typed D.
        return SendVal.of(data(), cs).withValueCondition((Optional) valueCondition());
    }

    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        return Relation.form(ImmutableSet.of(PrimitiveKind.BEHAVIOR), ImmutableSet.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL));
    }


}
