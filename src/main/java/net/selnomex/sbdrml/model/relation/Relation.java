/*
 * Defines a relation from a source primitive to a target primitive that carries a list of
 * conditions of type C. Each implementation states its allowed source and target primitive kinds
 * through relation(), and validKind checks a concrete pair against them. describe renders the
 * relation as text from the kind symbols, any data text and the condition symbols.
 */
package net.selnomex.sbdrml.model.relation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.collect.ImmutableList;

import io.atlassian.fugue.Pair;

import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

@ModelType
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, property = Bdrml.KIND)
public interface Relation<T extends Primitive, U extends Primitive, C> {

    /**
     * Parameter order MAX_VALUE puts conditions last in generated factories, as in
     * SendVal.of(data, conditions).
     */
    @Value.Parameter(order = Integer.MAX_VALUE)
    ImmutableList<C> conditions();

    RelationKind kind();

    default Optional<String> describeData() {
        return Optional.empty();
    }

    /**
     * Throws IllegalArgumentException for an empty source or target set, so a relation() built
     * here allows at least one kind on each side.
     */
    static Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> form(Set<PrimitiveKind> from, Set<PrimitiveKind> to) {
        if (from.isEmpty()) throw new IllegalArgumentException("Source relation is empty");
        if (to.isEmpty()) throw new IllegalArgumentException("Target relation is empty");
        return Pair.pair(from, to);
    }

    Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> relation();

    default boolean validKind(Primitive s, Primitive t) {
        return relation().left().contains(s.kind()) && relation().right().contains(t.kind());
    }

    /**
     * The parameter kind picks the argument order, while kind() supplies the prefix symbol; an
     * empty data string adds no " : " separator.
     */
    default String describe(Primitive source, Primitive target, RelationKind kind, Function<C, Bdrml.Symbolic> f) {
        // Example: SEND is reverse, so source "b" and target "d" give "d, b"; with data "msg" and
        // conditions mapped to "x" and "y", the result is "send(msg : d, b) : {x,y}".
        var symbol = kind == RelationKind.UPDATE ? source.name() : kind.isReverse() ? target.name() + ", " + source.name() : source.name() + ", " + target.name();
        return String.format(
                "%s(%s%s)%s",
                kind().symbol(),
                describeData().map(x -> x.equals("") ? "" : x + " : ").orElse(""),
                symbol,
                conditions().isEmpty() ? "" : conditions().stream().map(f).map(Bdrml.Symbolic::symbol).collect(Collectors.joining(",", " : {", "}")));
    }

    <C2> Relation<T, U, C2> withCondition(Iterable<C2> cs);
}
