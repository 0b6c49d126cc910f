/*
 * Parses a line-based text form into a Bdrml model in two passes over the same trimmed, non-blank
 * lines, each tagged with its split index for error positions. The first pass turns lines that
 * start with a PrimitiveKind symbol into primitives. Names must be unique, and they fill the name
 * table inside ParseContext. The second pass turns lines that start with a RelationKind symbol
 * into relations on a Bdrml builder, resolving their endpoints and conditions through that table.
 * A line that matches no symbol is skipped, and the first failing line turns the whole result into
 * a failed Try.
 */
package net.selnomex.sbdrml.model;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Streams;

import io.atlassian.fugue.Checked;
import io.atlassian.fugue.Iterables;
import io.atlassian.fugue.Option;
import io.atlassian.fugue.Pair;
import io.atlassian.fugue.Try;
import io.atlassian.fugue.Unit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.selnomex.sbdrml.model.condition.AlwaysVal;
import net.selnomex.sbdrml.model.condition.ConditionKind;
import net.selnomex.sbdrml.model.condition.DescriptionVal;
import net.selnomex.sbdrml.model.condition.ValueCondition;
import net.selnomex.sbdrml.model.condition.ValueDependenceVal;
import net.selnomex.sbdrml.model.condition.ValueExistenceVal;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.BehaviorVal;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.ExternalVal;
import net.selnomex.sbdrml.model.primitive.InternalVal;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.relation.CopySingleArrowVal;
import net.selnomex.sbdrml.model.relation.CopyVal;
import net.selnomex.sbdrml.model.relation.ReadVal;
import net.selnomex.sbdrml.model.relation.ReceiveVal;
import net.selnomex.sbdrml.model.relation.RelationKind;
import net.selnomex.sbdrml.model.relation.SendVal;
import net.selnomex.sbdrml.model.relation.TransVal;
import net.selnomex.sbdrml.model.relation.UpdateVal;
import net.selnomex.sbdrml.model.relation.WriteVal;

public final class BdrmlParser {

    /**
     * Exact number of endpoint terms for relations without aux, and the smaller of the two counts
     * WRITE and SEND accept.
     */
    private static final int MIN_PRIMITIVE_COUNT = 2;

    private BdrmlParser() {
    }

    /**
     * Reports the zero-based row as one-based with a fixed column of 0, so row 4 becomes "[5,
     * 0]Expected {". It is generic so it can stand in for a failure of any result type.
     */
    private static <A> Try<A> mkError(final long row, final String description) {
        return Try.failure(new IllegalArgumentException(String.format("[%d, %d]%s", row + 1, 0, description)));
    }

    /**
     * Returns the text between the first `open` and the next `close` after it, together with
     * everything after `close`. For example, "{a, b} :x" gives ("a, b", " :x"). Because the search
     * for `close` starts past `begin`, an open and close that are the same character, such as
     * quotes, still work.
     */
    private static Try<Pair<String, String>> between(final long row, final String line, final char open,
                                                     final char close) {
        var begin = line.indexOf(open);
        if (begin < 0) {
            return mkError(row, "Expected " + open);
        }
        var end = line.indexOf(close, begin + 1);
        if (end < 0) {
            return mkError(row, "Expected " + close);
        }
        return Try.successful(Pair.pair(line.substring(begin + 1, end), line.substring(end + 1)));
    }

    /**
     * Splits the bracketed text on `delim`, which String.split treats as a regex, then trims each
     * item and drops empty ones. For example, "{ a, ,b }" gives [a, b], and the remainder after
     * the closing bracket passes through unchanged.
     */
    private static Try<Pair<Iterable<String>, String>> extract(final long row, final String line, final char open,
                                                               final char close, final String delim) {
        return between(row, line, open, close)
                .map(p -> Pair.pair(
                        Arrays.stream(p.left().split(delim))
                                .map(String::trim)
                                .filter(x -> !x.isEmpty())
                                .collect(Collectors.toList()),
                        p.right()));
    }

    /**
     * One line may declare several primitives inside braces. For behaviors each item is a bare
     * name. For data kinds each item must split on ":" into exactly two parts, so "x : int" gives
     * ("x", "int"), while "x" or "x:a:b" fails.
     */
    private static Try<Iterable<Primitive>> parsePrimitive(final PrimitiveKind kind, final long row, final String line) {
        return switch (kind) {
            case BEHAVIOR ->
                    extract(row, line, '{', '}', ",")
                            .map(Pair::left)
                            .map(xs -> Iterables.map(xs, BehaviorVal::of));
            case INTERNAL, EXTERNAL -> {
                // Picks the constructor once so INTERNAL and EXTERNAL share the same item parsing.
                var f = kind == PrimitiveKind.INTERNAL ? (BiFunction<String, String, Primitive>) InternalVal::of :
                        (BiFunction<String, String, Primitive>) ExternalVal::of;
                yield extract(row, line, '{', '}', ",")
                        .map(Pair::left)
                        .flatMap(xs -> Try.sequence(Iterables.map(xs, s -> {
                            var ts = s.split(":");
                            if (ts.length == 2) {
                                return Try.successful(f.apply(ts[0].trim(), ts[1].trim()));
                            }
                            return mkError(row, String.format("Data expr must contain type separated by `:`, got `%s`", s));
                        })));
            }
            default -> mkError(row, "Unknown start of expression: " + line);
        };
    }


    /**
     * Strips the leading ∃ or ∄ and looks up the rest exactly as it stands. It succeeds only for a
     * defined primitive whose kind is data. `exist` records which of the two symbols was used.
     */
    private static Try<ValueCondition> parseExistence(final ParseContext ctx,
                                                      final boolean exist,
                                                      final long row,
                                                      final String c) {
        var sym = exist ? "∃" : "∄";
        var key = c.substring(sym.length());
        return ctx.require(key, row)
                .flatMap(p -> {
                    if (p.kind().isData()) {
                        return Try.successful(ValueExistenceVal.of(true, exist, (Data) p));
                    }
                    return mkError(row, String.format("`%s` was defined as a %s, but %s only allows %s as condition",
                            key, p.kind(), ConditionKind.EXISTENCE, List.of(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL)));
                });
    }

    /**
     * A defined name must be a BEHAVIOR and becomes a dependence. An undefined name is kept as
     * free-text description with the last flag true, while quoted descriptions in parseCondition
     * use false.
     */
    private static Try<ValueCondition> parseDependenceOrDescription(final ParseContext ctx, final long row, final String c) {
        return ctx.maybe(c).fold(
                () -> Try.successful(DescriptionVal.of(true, c, true)),   // Description mode
                // Behavior mode
                p -> p.kind() == PrimitiveKind.BEHAVIOR
                        ? Try.successful(ValueDependenceVal.of(true, (Behavior) p))
                        : mkError(row, String.format("`%s` was defined as a %s, but %s only allows %s as condition",
                        p, p.kind(), ConditionKind.EXISTENCE, PrimitiveKind.BEHAVIOR)));
    }

    /**
     * Works on the text after a relation's closing parenthesis. Without a leading ":" the relation
     * has no conditions. Otherwise each braced item is classified by its start: "*", ∃, ∄, a
     * quote, or else a name lookup. For example, ": {*, ∃x, \"note\"}" gives always, existence of
     * x and the description note.
     */
    private static Try<Iterable<ValueCondition>> parseCondition(final ParseContext ctx, final long row, final String str) {
        var trimmed = str.trim();
        if (!trimmed.startsWith(":")) {
            return Try.successful(Iterables.emptyIterable());
        }
        return extract(row, str, '{', '}', ",")
                .map(Pair::left)
                .flatMap(cs -> Try.sequence(Iterables.map(cs, c -> {
                    if (c.equals("*")) {
                        return Try.successful(AlwaysVal.of(true));
                    }
                    if (c.startsWith("∃")) {
                        return parseExistence(ctx, true, row, c);
                    }
                    if (c.startsWith("∄")) {
                        return parseExistence(ctx, false, row, c);
                    }
                    if (c.startsWith("\"")) {
                        return between(row, c, '"', '"').map(Pair::left).map(x -> DescriptionVal.of(true, x, false));
                    }
                    return parseDependenceOrDescription(ctx, row, c);
                })));
    }

    /**
     * Both names must already be defined. The target is looked up only after the source succeeds,
     * so an error names the first missing endpoint.
     */
    private static Try<Pair<Primitive, Primitive>> resolveEndpoint(final ParseContext ctx,
                                                                   final String sk, final String tk, final long row) {
        return ctx.require(sk, row)
                .flatMap(s -> ctx.require(tk, row).map(t -> Pair.pair(s, t)));
    }

    // Executes the supplier and discards its value
    private static <A, E extends Exception> Try<Unit> unit(final Checked.Supplier<A, E> s) {
        // Checked.now catches an exception thrown by the supplier, such as one from addUnsafe, and
        // returns it as a failed Try instead of throwing.
        return Checked.now(s).map(discarded -> Unit.VALUE);
    }

    /**
     * Gathers the relation's terms and conditions, checks the term count for its kind, then adds
     * one relation to the shared builder `b`.
     */
    private static Try<Unit> parseRelation(final Bdrml.Builder b, final ParseContext ctx, final RelationKind kind,
                                           final long row, final String line) {
        final var xs = extract(row, line, '(', ')', ",").flatMap(terms -> {
            // Each comma item is also split on ":" and the parts are flattened, so "(d: a, b)"
            // yields the terms [d, a, b].
            var relationTerms = Iterables.flatMap(terms.left(), s -> Iterables.map(Iterables.iterable(s.split(":")), String::trim));
            var remaining = terms.right();
            return parseCondition(ctx, row, remaining).map(conditions -> Pair.pair(relationTerms, conditions));
        });

        return xs.flatMap(tncs -> {
            var ts = Iterables.collect(tncs.left(), Collectors.toList());

            var cs = Iterables.collect(tncs.right(), Collectors.toList());
            // Kinds without aux take exactly two terms, passed on as source then target.
            if (!kind.hasAux()) { //Trivial cases
                if (ts.size() != MIN_PRIMITIVE_COUNT) {
                    return mkError(row, String.format("A %s relation must involve 2 primitives", kind));
                }
                return resolveEndpoint(ctx, ts.get(0), ts.get(1), row).flatMap(p -> switch (kind) {
                    case TRANS -> unit(() -> b.addUnsafe(p.left(), p.right(), TransVal.of(cs)));
                    case READ -> unit(() -> b.addUnsafe(p.left(), p.right(), ReadVal.of(cs)));
                    case RECEIVE -> unit(() -> b.addUnsafe(p.left(), p.right(), ReceiveVal.of(cs)));
                    case COPY -> unit(() -> b.addUnsafe(p.left(), p.right(), CopyVal.of(cs)));
                    case COPY_SINGLE_ARROW -> unit(() -> b.addUnsafe(p.left(), p.right(), CopySingleArrowVal.of(cs)));
                    default -> mkError(row, String.format("Invalid kind %s", kind));
                });
            }
            return switch (kind) {
                case WRITE, SEND -> {
                    // Three terms mean the first one names data. That name is kept as a raw string
                    // and is not looked up in the table, so "(d: a, b)" gives the data "d" and the
                    // endpoints a and b.
                    if (ts.size() != MIN_PRIMITIVE_COUNT && ts.size() != 3) {
                        yield mkError(row,
                                String.format("A %s relation must involve 2 primitives and optionally 1 data", kind));
                    }
                    final var hasData = ts.size() == 3;

                    var start = hasData ? 1 : 0;
                    var data = hasData ? Optional.of(ts.get(0)) : Optional.<String>empty();

                    // addUnsafe receives the second endpoint term first and the first one second.
                    yield resolveEndpoint(ctx, ts.get(start), ts.get(start + 1), row).flatMap(p -> switch (kind) {
                        // Note the swapped order here
                        case WRITE -> unit(() -> b.addUnsafe(p.right(), p.left(), WriteVal.of(data, cs)));
                        case SEND -> unit(() -> b.addUnsafe(p.right(), p.left(), SendVal.of(data, cs)));
                        default -> mkError(row, String.format("Invalid kind %s", kind));
                    });
                }
                // Needs exactly two terms: the data name as a raw string, then one primitive. That
                // primitive is passed as both endpoints, so "(d: p)" adds UpdateVal("d") from p to
                // p.
                case UPDATE -> {
                    if (ts.size() != 2) {
                        yield mkError(row, String.format("A %s relation must contain data and involve 1 primitive", kind));
                    }
                    yield resolveEndpoint(ctx, ts.get(1), ts.get(1), row).flatMap(
                            p -> unit(() -> b.addUnsafe(p.left(), p.right(), UpdateVal.of(ts.get(0), cs))));
                }
                // Reached for any kind with aux other than WRITE, SEND or UPDATE.
                default -> mkError(row, String.format("Invalid kind %s", kind));
            };
        });
    }

    public static Try<Bdrml> parse(final String repr) {
        // The split regex treats a run of line breaks as a single separator, so the index counts
        // segments. For "a\n\nb", the line b gets index 1 and is reported as row 2.
        final var lines = Streams.mapWithIndex(Arrays.stream(repr.split("[\\r\\n]+")),
                (s, i) -> Pair.pair(i, s.trim())).filter(p -> !p
                .right()
                .isEmpty())
                .collect(Collectors.toList());
        // When several primitive symbols match a line, the first in enum order wins. The lists
        // from each line are joined into one sequence.
        var primitives = Try.sequence(Iterables.collect(lines, l ->
                Iterables.findFirst(Iterables.iterable(PrimitiveKind.values()), k -> l.right().startsWith(k.symbol()))
                        .map(k -> parsePrimitive(k, l.left(), l.right())))).map(Iterables::join);

        return primitives.flatMap(xs -> {
            final ImmutableList<Primitive> ps = ImmutableList.copyOf(xs);
            // Rejects duplicate names before toMap below, which would otherwise throw on the
            // duplicate key. This failure carries no row position.
            if (!(ps.size() == ps.stream().map(Bdrml.Named::name).distinct().count())) {
                return Try.failure(new Exception("Primitives may not share the same name"));
            }
            var lut = ps.stream().collect(Collectors.toMap(Bdrml.Named::name, Function.identity()));
            var ctx = new ParseContext(new HashMap<>(lut));
            Bdrml.Builder b = Bdrml.builder();
            // Primitives go into the builder before any relation line is parsed.
            b.addPrimitives(ps);
            // The builder is changed as each relation line succeeds, and build() runs only if
            // every relation line succeeded.
            return Try.sequence(
                    Iterables.collect(lines, l ->
                            Iterables.findFirst(Iterables.iterable(RelationKind.values()), k -> l.right().startsWith(k.symbol()))
                                    .map(k -> parseRelation(b, ctx, k, l.left(), l.right())))).map(ignored -> b.build());
        });
    }

    // Looks up previously defined primitives by name
    private static class ParseContext {
        /**
         * Maps a primitive name to its primitive, and one map is shared by all relation and
         * condition parsing within a single parse call.
         */
        private final Map<String, Primitive> lut;

        ParseContext(final Map<String, Primitive> lut) {
            this.lut = lut;
        }

        /**
         * Used wherever a missing name is an error, namely relation endpoints and existence
         * conditions.
         */
        Try<Primitive> require(final String key, final long row) {
            var primitive = lut.get(key);
            return primitive != null
                    ? Try.successful(primitive)
                    : mkError(row, String.format("Primitive `%s` was not previously defined", key));
        }

        /**
         * Used where a missing name is allowed, since an unknown name then becomes a description.
         */
        Option<Primitive> maybe(final String key){
            return Option.option(lut.get(key));
        }
    }

}
