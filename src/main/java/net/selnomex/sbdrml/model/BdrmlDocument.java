/*
 * Holds an editable BDRML diagram as a Guava network: its nodes are primitives wrapped with node
 * attributes, and its edges are relations wrapped with edge attributes, whose conditions point at
 * those node wrappers. The static factories inflate, fromModel and createEmpty all end in the
 * private constructor, which rebuilds the given network into the document's own one. The edit
 * methods, and background(String), call notifyInvalidated, which raises the modified flag and runs
 * every registered listener. flatten and toModel turn the graph back into flat or abstract form,
 * while bound and maxId scan every element for extents and the largest id.
 */
package net.selnomex.sbdrml.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.MutableNetwork;
import com.google.common.graph.Network;
import com.google.common.graph.NetworkBuilder;

import io.atlassian.fugue.Checked;
import io.atlassian.fugue.Iterables;
import io.atlassian.fugue.Try;
import io.atlassian.fugue.Unit;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import lombok.Lombok;

import net.selnomex.sbdrml.model.attr.Anchor2DVal;
import net.selnomex.sbdrml.model.attr.Bound2D;
import net.selnomex.sbdrml.model.attr.Bound2DVal;
import net.selnomex.sbdrml.model.attr.Coordinate2D;
import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.InlineStyleVar;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.Description;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.condition.ValueCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.reference.Ref;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.model.relation.RelationKind;
import net.selnomex.sbdrml.model.relation.Send;
import net.selnomex.sbdrml.model.relation.Update;
import net.selnomex.sbdrml.model.relation.Write;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A datatype that is used for building actual BDRML graphs.
 *
 * For every edit action, always use addPrimitive/removePrimitive and check exceptions
 */
public final class BdrmlDocument {
    /**
     * Starting background for documents made by fromModel and createEmpty.
     */
    public final static String DEFAULT_BACKGROUND = "#FFFFFF00";


    // Width/height of default node
    private final static int NODE_DEFAULT_WIDTH = 100;
    /**
     * Together with the width, this is the size given to every node that fromModel creates at
     * Coordinate2D.ZERO.
     */
    private final static int NODE_DEFAULT_HEIGHT = 100;

    private final Logger logger = LoggerFactory.getLogger(BdrmlDocument.class);

    /**
     * Run in registration order by notifyInvalidated; an ArrayList allows the same listener twice,
     * and it is then called twice per notification.
     */
    private final List<Consumer<BdrmlDocument>> listeners = new ArrayList<>();

    /**
     * Document-wide styles, built as mutable copies of the InlineStyle passed to the constructor.
     * The reference is final but the contents can change through globalPrimitiveStyle or
     * getPrimitiveStyle; flatten stores a toImmutable snapshot.
     */
    private final InlineStyleVar primitiveStyle;
    private final InlineStyleVar relationStyle;

    /**
     * Sole store of nodes and edges; every query, bound, flatten, toModel and maxId read it, and
     * each edit method writes it.
     */
    private final MutableNetwork<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> network;
    /**
     * Raised by notifyInvalidated and lowered by clearModified or setModified(false); the plain
     * setters further down leave it untouched.
     */
    private boolean modified = false;
    private String background;
    /**
     * May become null through setLastSaveLocation; flatten writes null locations as empty strings.
     */
    private String lastSaveLocation;
    private String lastExportLocation;

    // Instances are created through the static factory methods only
    private BdrmlDocument(final String background,
                          final String lastSaveLocation, final String lastExportLocation,
                          final InlineStyle primitiveStyle, final InlineStyle relationStyle,
                          final Network<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> from) {
        this.background = background;
        this.lastSaveLocation = lastSaveLocation;
        this.lastExportLocation = lastExportLocation;
        this.primitiveStyle = InlineStyleVar.create().from(primitiveStyle);
        this.relationStyle = InlineStyleVar.create().from(relationStyle);

        // NetworkBuilder.from takes only the configuration of the source network, not its
        // elements, so nodes and edges are added below.
        MutableNetwork<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> newNetwork = NetworkBuilder.from(from).build();
        // Nodes go in first so that primitives with no relations survive; the edge pass alone
        // would only bring in connected nodes.
        from.nodes().forEach(node -> newNetwork.addNode(Elem.copyUnsafe(node)));
        from.edges().forEach(edge -> {
            final EndpointPair<Elem<? extends Primitive, NodeAttr>> pair = from.incidentNodes(edge);
            // Guava's addEdge also adds endpoints not yet present, so each edge is linked to
            // whatever Elem.copyUnsafe returns for its source and target.
            newNetwork.addEdge(
                    Elem.copyUnsafe(pair.source()),
                    Elem.copyUnsafe(pair.target()),
                    Elem.copyUnsafe(edge));
        });
        this.network = newNetwork;
    }

    // - - - Helpers - - -
    /**
     * Resolve failable reference
     */
    private static <T> Try<T> resolve(final Map<Long, T> lut, final long key) {
        // A missing key and a key mapped to null both give a failure. For example, a lookup of key
        // 7 in a table without it yields a failure reading "Key 7 does not exist".
        T t = lut.get(key);

        if (t != null) {
            return Try.successful(t);
        } else {
            return Try.failure(new Exception("Key " + key + " does not exist"));
        }
    }

    /**
     * Build object from the straightforward flatten document model.
     *
     * This method performs two important tasks:
     *      - Inflate flat conditions to their ref-variant that points at the actual objects
     *      - Build the underlying graph structure
     */
    public static Try<BdrmlDocument> inflate(final FlatDocument flat) {
        // Build lookup table for references
        final Map<Long, Elem<? extends Primitive, NodeAttr>> lut = flat.primitives().stream()
                .collect(Collectors.toMap(Elem::id, Function.identity()));

        // Add the nodes to the new graph
        final MutableNetwork<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> network = Bdrml.mkNetwork();
        // Collectors.toMap above throws IllegalStateException, rather than returning a failed Try,
        // when two flat primitives share an id. Every primitive becomes a node before any edge is
        // tried.
        lut.values().forEach(network::addNode);

        // Try.sequence turns the per-relation results into one Try, so a single failed relation
        // makes the whole result a failure. In that case no document is built, and the partly
        // filled local network is dropped.
        return Try.sequence(Iterables.map(flat.relations(), edge -> {
            // Each flat condition is inflated against the id table into a RefCondition that refers
            // to the real node Elems. The attribute side is mapped with identity, so only the
            // wrapped value changes.
            final Try<Iterable<Elem<RefCondition, EdgeAttr>>> conditions =
                    Try.sequence(Iterables.map(edge.relation().value().conditions(),
                            flatConditionEdgeAttrElem -> Checked.now(() -> {
                                try {
                                    return flatConditionEdgeAttrElem.value().inflate(lut);
                                } catch (Throwable t) {
                                    // sneakyThrow lets any Throwable from inflate leave the lambda
                                    // undeclared and unwrapped; Checked.now then records
                                    // exceptions as a failed Try instead of letting them escape.
                                    throw Lombok.sneakyThrow(t);
                                }
                            }).map(refCondition -> Elem.copyUnsafe(flatConditionEdgeAttrElem
                                    .map(flatCondition -> refCondition, Function.identity())))));
            // Source and target ids are resolved in that order, and a failure from either skips
            // the edge. A failed condition inflation only shows up after both ids resolve.
            return resolve(lut, edge.source())
                    .flatMap(from -> resolve(lut, edge.target())
                            .flatMap(to -> conditions.flatMap(relation -> {
                                // Guava's addEdge returns false when this edge already joins the
                                // same two nodes. It throws IllegalArgumentException instead when
                                // the edge joins other nodes, or when the network's configuration
                                // forbids a parallel edge or self-loop.
                                if (network.addEdge(from, to,
                                        Elem.copyUnsafe(edge.relation().map(k -> k.withCondition(relation),
                                                Function.identity())))) {
                                    return Try.successful(Unit.VALUE);
                                } else {
                                    return Try.<Unit>failure(new Exception("Graph did not change"));
                                }
                            })));
        }))
                .map(ignored -> new BdrmlDocument(flat.background(),
                        flat.lastSaveLocation(), flat.lastExportLocation(),
                        flat.primitiveStyle(),
                        flat.relationStyle(),
                        network));
    }

    /**
     * Builds a document from the abstract model, using default attributes for all elements.
     */
    public static Try<BdrmlDocument> fromModel(final Bdrml that) {
        final MutableNetwork<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> network = Bdrml.mkNetwork();
        // Each abstract primitive gets a fresh Elem at the origin with the default size. The table
        // is keyed by the primitive itself, and the abstract network's node set holds only
        // distinct primitives, so toMap gets one entry per node.
        final Map<Primitive, Elem<? extends Primitive, NodeAttr>> lut = that.network().nodes().stream()
                .<Elem<? extends Primitive, NodeAttr>>map(n -> Elem.noRefEq(n, NodeAttrVal.of(Coordinate2D.ZERO, Dimension2DVal.of(NODE_DEFAULT_WIDTH, NODE_DEFAULT_HEIGHT))))
                .collect(Collectors.toMap(Elem::value, Function.identity()));
        lut.values().forEach(network::addNode);

        // Each abstract edge is rebuilt with its conditions resolved to RefConditions; as in
        // inflate, any failed edge turns the whole result into a failure.
        return Try.sequence(Iterables.map(that.network().edges(), e -> {
            EndpointPair<Primitive> pair = that.network().incidentNodes(e);
            Relation<?, ?, ValueCondition> value = e.value();
            // One attribute instance is shared by the relation Elem and all of its condition
            // Elems: a path from centre anchor to centre anchor with no intermediate anchors.
            final EdgeAttr edgeAttr = EdgeAttrVal.of(Optional.empty(), EdgePathVal.of(Anchor2DVal.CENTRE, Anchor2DVal.CENTRE, ImmutableList.of()));

            return Try.sequence(Iterables.map(value.conditions(),
                    x -> Checked.delay(() -> {
                        try {
                            return Elem.<RefCondition, EdgeAttr>noRefEq(x.resolve(lut), edgeAttr);
                        } catch (Throwable t) {
                            throw Lombok.sneakyThrow(t);
                        }
                    })))
                    .flatMap(refs -> {
                        // Every endpoint of an abstract edge is a node of that network and
                        // therefore a key of lut, so both lookups find an Elem.
                        if (!network.addEdge(lut.get(pair.source()),
                                lut.get(pair.target()),
                                Elem.noRefEq(value.withCondition(refs), edgeAttr))) {
                            return Try.failure(new Exception("The graph remained the same while adding " + e));
                        } else {
                            return Try.successful(Unit.Unit());
                        }
                    });
        }))
                .map(ignored -> new BdrmlDocument(DEFAULT_BACKGROUND,
                        "", "",
                        InlineStyle.PRIMITIVE_DEFAULT,
                        InlineStyle.RELATION_DEFAULT,
                        network));
    }

    // - - - Operational stuff - - -

    /**
     * Creates a new empty document.
     */
    public static BdrmlDocument createEmpty() {
        // Same defaults as fromModel, over a network with no nodes or edges.
        return new BdrmlDocument(DEFAULT_BACKGROUND,
                "", "",
                InlineStyle.PRIMITIVE_DEFAULT,
                InlineStyle.RELATION_DEFAULT,
                Bdrml.mkNetwork());
    }

    public String background() {
        return background;
    }

    /**
     * Unlike setBackground, this setter calls notifyInvalidated, so listeners run and the document
     * is marked modified.
     */
    public void background(final String newBackground) {
        this.background = newBackground;
        notifyInvalidated();
    }

    /**
     * The live style object is returned; changing it does not call notifyInvalidated.
     */
    public InlineStyleVar globalPrimitiveStyle() {
        return this.primitiveStyle;
    }

    public InlineStyleVar globalRelationStyle() {
        return this.relationStyle;
    }

    /**
     * Add node to this graph.
     *
     * NOTE: Elements are unique by REFERENTIAL equality only; not by value.
     */
    public <P extends Primitive> Elem<P, NodeAttr> addPrimitive(final P primitive, final NodeAttr attr) {
        // Each call makes a new Elem, even for a primitive already present. A false result from
        // addNode means an equal Elem already exists; the method then throws before notifying, and
        // the network is unchanged.
        final Elem<P, NodeAttr> node = Elem.noRefEq(primitive, attr);

        if (!network.addNode(node)) {
            throw new AssertionError("Unable to add node, Elem uniqueness is broken!\n" +
                    "    Node in network: " + network.nodes() + "\n" +
                    "    Offending node :" + node);
        }

        notifyInvalidated();
        return node;
    }

    /**
     * Both endpoints must be Elems of this document. Guava's addEdge would silently add endpoints
     * that are missing from the network.
     */
    public <R extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> Elem<R, EdgeAttr> addRelationUnchecked(final Elem<? extends Primitive, NodeAttr> source,
                                                                                                          final Elem<? extends Primitive, NodeAttr> target,
                                                                                                          final R relation,
                                                                                                          final EdgeAttr attr) {
        final Elem<R, EdgeAttr> edge = Elem.noRefEq(relation, attr);

        // The kind check runs before the network is touched, so an invalid pairing throws without
        // changing the graph or calling listeners.
        if (relation.validKind(source.value(), target.value())) {
            if (!network.addEdge(source, target, edge)) {
                throw new AssertionError("Unable to add node, Elem uniqueness is broken!");
            }
        } else {
            throw new AssertionError("Invalid kind");
        }

        notifyInvalidated();
        return edge;
    }

    /**
     * NOTE: edges incident to the removed node get removed from the graph as well.
     */
    public void removePrimitive(final Elem<? extends Primitive, NodeAttr> that) {
        // Guava's removeNode also drops every edge touching the node. A node not in the graph
        // raises IllegalArgumentException, and no listener runs.
        if (!network.removeNode(that)) {
            throw new IllegalArgumentException("Element was not in the graph");
        }

        notifyInvalidated();
    }

    public <R extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> void removeRelation(final Elem<R, EdgeAttr> that) {
        // Only the edge is removed; its endpoint nodes stay in the graph.
        if (!network.removeEdge(that)) {
            throw new IllegalArgumentException("Element was not in the graph");
        }

        notifyInvalidated();
    }

    public ImmutableSet<Elem<? extends Primitive, NodeAttr>> nodes() {
        // A snapshot copy: later edits do not show up in it, and it cannot be used to edit the
        // graph.
        return ImmutableSet.copyOf(network.nodes());
    }

    public ImmutableSet<Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> edges() {
        return ImmutableSet.copyOf(network.edges());
    }

    // - - - Observable pattern basic implementation - - -

    /**
     * Notify all observers that the document was invalidated.
     */
    public void notifyInvalidated() {
        // The flag is set before the listeners run so that they already see wasModified() as true.
        // An exception from one listener skips all later ones. A listener that registers or
        // unregisters during the callback makes ArrayList.forEach throw
        // ConcurrentModificationException.
        this.modified = true;
        listeners.forEach(bdrmlDocumentConsumer -> bdrmlDocumentConsumer.accept(this));
    }

    public void registerInvalidation(final Consumer<BdrmlDocument> listener) {
        listeners.add(Objects.requireNonNull(listener));
    }

    public void unregisterInvalidation(final Consumer<BdrmlDocument> listener) {
        // Only the first equal occurrence is removed. A null listener throws NullPointerException,
        // and a listener that was never registered throws IllegalArgumentException.
        if (!listeners.remove(Objects.requireNonNull(listener))) {
            throw new IllegalArgumentException("Listener was never added");
        }
    }

    /**
     * Additional functionality: mark the document as having unsaved modifications.
     * Has to be cleared when saved.
     */
    public boolean wasModified() {
        return modified;
    }

    public void clearModified() {
        modified = false;
    }

    // - - - Get rectangle that contains entire drawing - - -
    private Coordinate2D foldAllPoints(final Function<DoubleStream, Double> f,
                                       final Function<NodeAttr, Double> nxf,
                                       final Function<NodeAttr, Double> nyf) {
        // Anchors of update relations are relative to their source node
        final List<Coordinate2D> updateAnchors = edges().stream()
                .filter(x -> x.value().kind() == RelationKind.UPDATE)
                .flatMap(x -> {
                    // Anchors of update relations are stored as offsets, so each is shifted by the
                    // source node's location. For example, an anchor (5, 5) on a source node at
                    // (100, 40) counts as (105, 45).
                    final Elem<? extends Primitive, NodeAttr> source = incidentNodePair(x).source();
                    return x.attribute().connection().anchors().stream()
                            .map(a -> a.add(source.attribute().location()));
                }).collect(Collectors.toList());

        // Anchors of every other relation kind are taken as stored, in absolute coordinates.
        final List<Coordinate2D> relationAnchors = edges().stream()
                .filter(x -> x.value().kind() != RelationKind.UPDATE)
                .flatMap(x -> x.attribute().connection().anchors().stream())
                .collect(Collectors.toList());

        // Condition anchors come from every edge, update relations included, and are taken without
        // any offset.
        final List<Coordinate2D> conditionAnchors = edges().stream()
                .flatMap(e -> e.value().conditions().stream())
                .flatMap(x -> x.attribute().connection().anchors().stream())
                .collect(Collectors.toList());

        final List<Coordinate2D> anchors = ImmutableList.<Coordinate2D>builder()
                .addAll(updateAnchors).addAll(relationAnchors).addAll(conditionAnchors)
                .build();

        // f reduces to the minimum or the maximum, depending on the caller.
        final Double x = f.apply(DoubleStream.concat(
                anchors.stream()
                        .mapToDouble(Coordinate2D::x),
                nodes().stream()
                        .mapToDouble(n -> nxf.apply(n.attribute()))
        ));

        // x and y are reduced separately, so the resulting corner can mix two different points.
        // For example, anchors (10, 90) and (40, 5) under a minimum give (10, 5).
        final Double y = f.apply(DoubleStream.concat(
                anchors.stream()
                        .mapToDouble(Coordinate2D::y),
                nodes().stream()
                        .mapToDouble(n -> nyf.apply(n.attribute()))
        ));

        return Coordinate2DVal.of(x, y);
    }

    /**
     * Each corner runs its own foldAllPoints pass, so the edge and node sets are copied and
     * scanned once per corner.
     */
    public Bound2D bound() {
        // The lower corner is the smallest x and y over all anchors and node locations; the upper
        // corner is the largest over all anchors and node dimensions, each the node's bottom-right
        // corner. Example: one node at (50, 20) sized 100 by 100 with a 3px stroke and no edges
        // gives (50, 20) to (153, 123). An empty document gives (0, 0) to (0, 0).
        return Bound2DVal.of(foldAllPoints(s -> s.min().orElse(0.0), n -> n.location().x(), n -> n.location().y()),
                foldAllPoints(s -> s.max().orElse(0.0), n -> n.dimension().width(), n -> n.dimension().height()));
    }

    /**
     * Create FlatDocument from the complex graph model.
     */
    public FlatDocument flatten() {
        // The modified timestamp is the time of flattening, not of the last edit. Endpoints are
        // stored by primitive id, which inflate resolves again through its id table, so primitive
        // ids must stay unique for a round trip.
        return FlatDocumentRepr.builder()
                .modified(ZonedDateTime.now())
                .background(background)
                .lastSaveLocation(lastSaveLocation == null ? "" : lastSaveLocation)
                .lastExportLocation(lastExportLocation == null ? "" : lastExportLocation)
                .primitiveStyle(primitiveStyle.toImmutable())
                .relationStyle(relationStyle.toImmutable())
                .primitives(network.nodes())
                .relations(Iterables.map(network.edges(), relation -> {
                    EndpointPair<Elem<? extends Primitive, NodeAttr>> pair = network.incidentNodes(relation);
                    // Each condition is flattened inside its Elem with the attribute mapped by
                    // identity, and the relation Elem is rebuilt around the flattened conditions.
                    return EdgeRepr.of(pair.source().id(), pair.target().id(),
                            Elem.copyUnsafe(
                                    relation.map(r -> r.withCondition(
                                            Iterables.map(r.conditions(),
                                                    x -> Elem.copyUnsafe(x.map(RefCondition::flatten, Function.identity())))),
                                            Function.identity())));
                }))
                .build();
    }

    /**
     * Get a textual representation of the graph as a set of straightforward lists.
     * (This does not allow to build an actual BDRML visual model. It describes the entire model in details
     * so the reader reads a flat list of primitive sets and relations between that sets)
     */
    @Override
    public String toString() {
        // A TreeMap keeps the kinds in their natural order, so the text lists primitive sets in a
        // fixed kind order, whatever the network's iteration order.
        final TreeMap<PrimitiveKind, List<Primitive>> ps = network.nodes().stream()
                .map(Elem::value)
                .collect(Collectors.groupingBy(Primitive::kind, TreeMap::new, Collectors.toList()));
        // Relations are sorted by kind only; relations of the same kind stay in the network's
        // iteration order.
        final List<Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> rs = network.edges().stream()
                .sorted(Comparator.comparing(x -> x.value().kind()))
                .collect(Collectors.toList());

        // Each kind becomes one line, its symbol followed by its members, such as "K = {a, b}" for
        // kind symbol K with members a and b.
        String primitives = ps.entrySet().stream()
                .map(e -> e.getKey().symbol() + " = " + e.getValue().stream().map(Bdrml.Symbolic::symbol)
                        .collect(Collectors.joining(", ", "{", "}")))
                .collect(Collectors.joining("\n"));

        String relations = rs.stream()
                .map(edgeAttrElem -> {
                    EndpointPair<Elem<? extends Primitive, NodeAttr>> pair = network.incidentNodes(edgeAttrElem);
                    // The endpoint is looked up again by id in the current node set; if ids repeat
                    // the first match wins, and if none matches the endpoint itself is used.
                    Elem<? extends Primitive, NodeAttr> source = nodes().asList().stream()
                            .filter(nodeAttrElem -> nodeAttrElem.id() == pair.source().id())
                            .findFirst()
                            .orElse(pair.source()); // If for some reason there is no such element, just take what we have
                    Elem<? extends Primitive, NodeAttr> target = nodes().asList().stream()
                            .filter(nodeAttrElem -> nodeAttrElem.id() == pair.target().id())
                            .findFirst()
                            .orElse(pair.target());
                    // Line breaks in a description are replaced with spaces so that each relation
                    // takes exactly one line.
                    return edgeAttrElem.value().describe(source.value(), target.value(), edgeAttrElem.value().kind(),
                            Elem::value).replaceAll("\n", " ");
                }).collect(Collectors.joining("\n"));

        // Joining only the non-empty parts avoids a stray blank line; an empty document gives an
        // empty string.
        if (primitives.isEmpty()) {
            return relations;
        } else if (relations.isEmpty()) {
            return primitives;
        } else {
            return primitives + "\n" + relations;
        }
    }

    /**
     * Builds an abstract model from this graph.
     * Abstract model keeps only the useful abstract data and discards any irrelevant values.
     * Abstract model does not have anything beyond the basic information about nodes and edges.
     */
    public Bdrml toModel() {
        // Only primitive values and relation values are kept; every node and edge attribute is
        // dropped.
        final MutableNetwork<Primitive, Ref<Relation<?, ?, ValueCondition>>> that = Bdrml.mkNetwork();
        // addNode's result is ignored, so two Elems whose primitives are equal collapse into one
        // node here.
        network.nodes().forEach(n -> that.addNode(n.value()));
        network.edges().forEach(e -> {
            final EndpointPair<Elem<? extends Primitive, NodeAttr>> pair = network.incidentNodes(e);
            // Conditions are reduced to their identity values, and the relation is wrapped in a
            // new Ref. A false result from addEdge aborts the whole conversion with a
            // RuntimeException.
            if (!that.addEdge(pair.source().value(),
                    pair.target().value(),
                    new Ref<>(e.value().withCondition(
                            Iterables.map(e.value().conditions(), x -> x.value().identity()))))) {
                throw new RuntimeException("Duplicate edges");
            }
        });
        return Bdrml.from(that);
    }

    // - - - Delegate some methods to the network instance - - -

    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> ImmutableSet<Elem<? extends Primitive, NodeAttr>> incidentNodes(
            final Elem<T, EdgeAttr> relation) {
        // Collecting into a set merges equal endpoints, so a self-loop yields a one-element set.
        return ImmutableSet.copyOf(incidentNodePair(relation));
    }

    public <T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> EndpointPair<Elem<? extends Primitive, NodeAttr>> incidentNodePair(
            final Elem<T, EdgeAttr> relation) {
        // Guava throws IllegalArgumentException for an edge that is not in the network.
        return network.incidentNodes(relation);
    }

    public <T extends Primitive> Set<Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> incidentEdges(
            final Elem<T, NodeAttr> primitive) {
        // A snapshot copy of the edges touching the node; Guava throws IllegalArgumentException if
        // the node is absent.
        return ImmutableSet.copyOf(network.incidentEdges(primitive));
    }

    public long maxId() {
        // The AtomicLong only serves as a mutable holder that the lambdas below can update. It
        // starts at the largest node id, or at 0 when there are no nodes.
        final AtomicLong id = new AtomicLong();
        id.set(nodes().stream()
                .map(Elem::id)
                .max(Comparator.comparingLong(Long::valueOf))
                .orElse(0L));
        // Edge ids, the optional value condition and all conditions can raise the maximum. For
        // example, nodes 3 and 8 plus an edge 5 carrying a condition 12 give 12.
        edges().forEach(edgeAttrElem -> {
            if (edgeAttrElem.id() > id.get()) id.set(edgeAttrElem.id());

            final Elem<Description, EdgeAttr> valueCond;
            // Only the write, send and update kinds carry a value condition; other kinds
            // contribute only their edge id and conditions. The cast is needed only to read the
            // id.
            switch (edgeAttrElem.value().kind()) {
                case WRITE:
                    //noinspection unchecked
                    valueCond = (Elem<Description, EdgeAttr>) ((Write) edgeAttrElem.value()).valueCondition().orElse(null);
                    break;
                case SEND:
                    //noinspection unchecked
                    valueCond = (Elem<Description, EdgeAttr>) ((Send) edgeAttrElem.value()).valueCondition().orElse(null);
                    break;
                case UPDATE:
                    //noinspection unchecked
                    valueCond = (Elem<Description, EdgeAttr>) ((Update) edgeAttrElem.value()).valueCondition().orElse(null);
                    break;
                default:
                    valueCond = null;
                    break;
            }
            if (valueCond != null && valueCond.id() > id.get()) id.set(valueCond.id());
            edgeAttrElem.value().conditions().forEach(elem -> {
                if (elem.id() > id.get()) id.set(elem.id());
            });
        });
        return id.get();
    }

    /**
     * No listener runs, unlike notifyInvalidated; the same holds for the setters below.
     */
    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    /**
     * Bypasses listeners and the modified flag, unlike background(String).
     */
    public void setBackground(final String background) {
        this.background = background;
    }

    public void setLastSaveLocation(final String lastSaveLocation) {
        this.lastSaveLocation = lastSaveLocation;
    }

    public void setLastExportLocation(final String lastExportLocation) {
        this.lastExportLocation = lastExportLocation;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * The live list is returned, so changes to it alter which listeners notifyInvalidated calls.
     */
    public List<Consumer<BdrmlDocument>> getListeners() {
        return listeners;
    }

    /**
     * Same object as globalPrimitiveStyle returns.
     */
    public InlineStyleVar getPrimitiveStyle() {
        return primitiveStyle;
    }

    public InlineStyleVar getRelationStyle() {
        return relationStyle;
    }

    /**
     * The live network is returned; editing it directly skips the kind check in
     * addRelationUnchecked and every notification.
     */
    public MutableNetwork<Elem<? extends Primitive, NodeAttr>, Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr>> getNetwork() {
        return network;
    }

    /**
     * Reads the same flag as wasModified.
     */
    public boolean isModified() {
        return modified;
    }

    public String getBackground() {
        return background;
    }

    public String getLastSaveLocation() {
        return lastSaveLocation;
    }

    public String getLastExportLocation() {
        return lastExportLocation;
    }
}
