/*
 * Models a graph of primitives joined by relation edges as an immutable Guava network, with a set
 * of (source, target, relation) entries as its value identity. The nested builder collects nodes
 * and edges in a mutable directed network, checks each relation's kind constraint before adding
 * it, and hands the result to `from`, which makes the immutable copy and derives the identity from
 * it. `toString` renders primitives grouped by kind, then one line per relation.
 */
package net.selnomex.sbdrml.model;

import com.google.common.graph.ElementOrder;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.MutableNetwork;
import com.google.common.graph.Network;
import com.google.common.graph.NetworkBuilder;

import io.atlassian.fugue.Iterables;
import io.atlassian.fugue.Pair;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.condition.ValueCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.reference.Ref;
import net.selnomex.sbdrml.model.relation.Relation;

import org.immutables.value.Value;

@ModelType
@Value.Immutable(builder = false)
public abstract class Bdrml {

    public static final String KIND = "kind";

    public interface Named {
        String name();
    }

    /**
     * Primitives are mapped through `Symbolic::symbol` when rendered, so primitive symbols come
     * from this interface.
     */
    public interface Symbolic {
        String symbol();
    }

    /**
     * Marked auxiliary, so Immutables leaves it out of equals and hashCode; two instances compare
     * equal by `identity` alone, whatever their edge wrapper objects.
     */
    @Value.Parameter @Value.Auxiliary
    public abstract ImmutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network();

    /**
     * Holds each edge as ((source, target), relation value), so equality looks at endpoints and
     * relation contents rather than `Ref` wrappers.
     */
    @Value.Parameter
    public abstract Set<Pair<Pair<Primitive, Primitive>, Relation<?, ?, ValueCondition>>> identity();

    // Directed network with parallel edges and self loops, keeping insertion order of nodes and edges.
    static <N, E> MutableNetwork<N, E> mkNetwork() {
        return NetworkBuilder
            .directed()
            .allowsParallelEdges(true)
            .allowsSelfLoops(true)
            .nodeOrder(ElementOrder.insertion())
            .edgeOrder(ElementOrder.insertion())
            .build();
    }

    /**
     * Collecting into a set merges duplicates: two parallel A->B edges with equal relation values
     * yield a single entry, so such graphs can compare equal to one with a single edge.
     */
    static <N, E, I> Set<Pair<Pair<N, N>, I>> createIdentity(
        final Network<N, E> that, final Function<E, I> identityFunction
    ) {
        return that.edges()
            .stream()
            .map(e -> {
                EndpointPair<N> p = that.incidentNodes(e);
                return Pair.pair(Pair.pair(p.source(), p.target()), identityFunction.apply(e));
            })
            .collect(Collectors.toSet());
    }

    @Override
    public final String toString() {
        // Uses a TreeMap, so kind groups print in the natural order of `PrimitiveKind`, one line
        // each.
        final TreeMap<PrimitiveKind, List<Primitive>> ps =
            network().nodes()
                .stream()
                .collect(
                    Collectors.groupingBy(Primitive::kind, TreeMap::new, Collectors.toList())
                );

        final List<Ref<Relation<?, ?, ValueCondition>>> rs =
            network().edges()
                .stream()
                .sorted(Comparator.comparing(x -> x.value().kind()))
                .collect(Collectors.toList());

        final String primitives =
            ps.entrySet()
                .stream()
                .map(e ->
                    e.getKey().symbol() +
                        " = " +
                        e.getValue()
                            .stream()
                            .map(Symbolic::symbol)
                            .collect(Collectors.joining(", ", "{", "}"))
                )
                .collect(Collectors.joining("\n"));

        final String relations =
            rs.stream()
                .map(r -> {
                    final EndpointPair<Primitive> pair = network().incidentNodes(r);

                    // Each relation renders itself from its endpoints and kind; the identity
                    // function passes conditions through unchanged.
                    return r.value()
                        .describe(pair.source(), pair.target(), r.value().kind(), c -> c);
                })
                .collect(Collectors.joining("\n"));

        // Skipping the empty part avoids a leading or trailing newline; with no nodes and no edges
        // the result is the empty string.
        if (primitives.isEmpty()) {
            return relations;
        }

        if (relations.isEmpty()) {
            return primitives;
        }

        return primitives + "\n" + relations;
    }

    public static Bdrml from(
        final Network<Primitive, Ref<Relation<?, ?, ValueCondition>>> network
    ) {
        // Identity is built from the given network, using `Ref::value` to unwrap each edge to its
        // relation.
        return BdrmlVal.of(ImmutableNetwork.copyOf(network), createIdentity(network, Ref::value));
    }

    public static Bdrml.Builder builder() {
        return new Bdrml.Builder();
    }

    public static class Builder {

        /*
         Parallel edges and self loops are allowed, and the user-defined order
         of nodes and edges is preserved.
         */
        private final MutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> network =
            Bdrml.mkNetwork();

        public final Bdrml.Builder addPrimitives(final Primitive... primitives) {
            return addPrimitives(Iterables.iterable(primitives));
        }

        public final Bdrml.Builder addPrimitives(final Iterable<Primitive> primitives) {
            primitives.forEach(network::addNode);
            return this;
        }

        /**
         * The type bounds check at compile time that the relation accepts the endpoint types; the
         * kind check still runs in `addUnsafe`.
         */
        public final <T extends Primitive, U extends Primitive>
        Bdrml.Builder addRelation(
            final T source,
            final U target,
            final Relation<? super T, ? super U, ValueCondition> relation
        ) {
            return addUnsafe(source, target, relation);
        }

        public final Bdrml.Builder addUnsafe(
            final Primitive source,
            final Primitive target,
            final Relation<?, ?, ValueCondition> relation
        ) {
            // Rejects endpoints whose kinds fall outside the relation's source and target kind
            // sets, reporting both sets.
            if (!relation.validKind(source, target)) {
                final Pair<Set<PrimitiveKind>, Set<PrimitiveKind>> constraint = relation.relation();

                throw new IllegalArgumentException(
                    String.format(
                        "`%s` does not conform to the source-target constraint: %s->%s",
                        relation,
                        constraint.left(),
                        constraint.right()
                    )
                );
            }

            // Guava adds any missing endpoint as a node here, so primitives need not be added
            // first; a false return means the edge was already present.
            if (!network.addEdge(source, target, new Ref<>(relation))) {
                throw new IllegalArgumentException(
                    String.format(
                        "Graph did not change, edge %s -> %s -> %s was not added",
                        source, relation, target
                    )
                );
            }

            return this;
        }

        public final Bdrml build() {
            return Bdrml.from(this.network);
        }
    }

}
