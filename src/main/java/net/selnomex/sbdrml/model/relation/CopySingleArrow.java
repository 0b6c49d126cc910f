/*
 * Defines the single-arrow copy relation. It is shaped like Copy but reports COPY_SINGLE_ARROW,
 * and relation() restricts both sides to internal data. New condition lists are built through
 * CopySingleArrowVal.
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
public interface CopySingleArrow<L extends Data<L>, R extends Data<R>, C> extends Relation<L, R, C> {
    @Override
    default RelationKind kind() {
        return RelationKind.COPY_SINGLE_ARROW;
    }

    @Override
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    /**
     * Returns a fresh instance holding a copy of cs. Any earlier conditions are dropped, not
     * merged.
     */
    @Override
    default <D> Relation<L, R, D> withCondition(final Iterable<D> cs) {
        return CopySingleArrowVal.of(cs);
    }

    /**
     * Narrower than Copy, whose relation() also admits EXTERNAL on each side.
     */
    @Override
    default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
        // Only internal data on both sides, as PrimitiveKind.resolveKind gives a single arrow.
        return Relation.form(
                ImmutableSet.of(PrimitiveKind.INTERNAL),
                ImmutableSet.of(PrimitiveKind.INTERNAL)
        );
    }
}
