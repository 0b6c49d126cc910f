/*
 * Defines the copy relation between two data primitives: kind() reports COPY, and relation()
 * admits INTERNAL or EXTERNAL on both sides. withCondition rebuilds it through CopyVal with a
 * fresh condition list.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Copy<L extends Data<L>, R extends Data<R>, C> extends Relation<L, R, C> {
    @Override
    default RelationKind kind() {
        return RelationKind.COPY;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    /**
     * Replaces the conditions rather than appending, and may change their type from C to D.
     * CopyVal.of copies cs into an immutable list.
     */
    @Override
    default <D> Relation<L, R, D> withCondition(final Iterable<D> cs) {
        return CopyVal.of(cs);
    }

    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        return Relation.form(
                ImmutableSet.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL),
                ImmutableSet.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL)
        );
    }
}
