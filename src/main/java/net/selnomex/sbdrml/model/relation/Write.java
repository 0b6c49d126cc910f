/*
 * Declares a write relation from a behavior to an internal entity. Unlike Update, its data name is
 * optional, and it keeps an optional value condition beside its conditions. Immutables generates
 * WriteVal, whose of(data, conditions) follows the parameter orders here.
 */
package net.selnomex.sbdrml.model.relation;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import io.atlassian.fugue.Pair;

import java.util.Optional;
import java.util.Set;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.Internal;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

/**
 * Write relation from a behavior ({@link PrimitiveKind#BEHAVIOR})
 * to an internal entity ({@link PrimitiveKind#INTERNAL}).
 */
@ModelType
@Value.Immutable
public interface Write<C> extends Relation<Behavior, Internal, C> {
  @Override
  default RelationKind kind() {
    return RelationKind.WRITE;
  }

  /**
   * Integer.MAX_VALUE keeps conditions after data in the argument list of WriteVal.of.
   */
  @Override
  @Value.Parameter(order = Integer.MAX_VALUE)
  ImmutableList<C> conditions();

  @Value.Parameter(order = 1)
  Optional<String> data();

  Optional<C> valueCondition();

  @Override
  default Optional<String> describeData() {
    // Passes the optional data through, so an absent name gives an empty description.
    return data();
  }

  @Override
  default <D> Relation<Behavior, Internal, D> withCondition(final Iterable<D> cs) {
    // Rebuilds with the new conditions cs while keeping data and the value condition; the raw
    // Optional cast carries the value condition across the change of condition type.
    return WriteVal.of(data(), cs).withValueCondition((Optional) valueCondition());
  }

  @Override
  default Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation() {
    // Sources may only be BEHAVIOR and targets only INTERNAL.
    return Relation.form(
        ImmutableSet.of(PrimitiveKind.BEHAVIOR),
        ImmutableSet.of(PrimitiveKind.INTERNAL));
  }
}
