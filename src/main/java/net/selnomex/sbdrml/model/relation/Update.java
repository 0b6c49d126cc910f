/*
 * Declares an update relation whose source and target share one data type S. It names the updated
 * data with a required string and keeps an optional value condition beside its list of conditions.
 * Immutables generates UpdateVal from this interface, and the order values here set the argument
 * order of UpdateVal.of(data, conditions).
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Optional;
import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

/**
 * Update commitment.
 * Update relations hold between internal or external entities
 * ({@link PrimitiveKind#INTERNAL}, {@link PrimitiveKind#EXTERNAL}).
 */
@ModelType
@Value.Immutable
public interface Update<S extends Data<S>, C>
extends Relation<S, S, C> {
  /**
   * Order Integer.MAX_VALUE puts conditions last in the generated of factory, after data at order
   * 1.
   */
  @Override
  @Value.Parameter(order = Integer.MAX_VALUE)
  ImmutableList<C> conditions();

  @Value.Parameter(order = 1)
  String data();

  Optional<C> valueCondition();

  @Override
  default Optional<String> describeData() {
    return Optional.of(data());
  }

  @Override
  default RelationKind kind() {
    return RelationKind.UPDATE;
  }

  @Override
  default <D> Relation<S, S, D> withCondition(final Iterable<D> cs) {
    // Replaces the conditions with cs and copies data and the value condition across; the raw
    // Optional cast lets a value condition of type C pass into a relation typed D.
    return UpdateVal.of(data(), cs).withValueCondition((Optional) valueCondition());
  }

  @Override
  default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
    // Either side may be INTERNAL or EXTERNAL, so four source-target pairings are accepted.
    return Relation.form(
        ImmutableSet.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL),
        ImmutableSet.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL));
  }
}
