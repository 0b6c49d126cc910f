/*
 * Classifies each primitive as behavior, internal data or external data, and maps a source kind, a
 * target kind (the receiver) and an arrow shape (PseudoKind) to the relation kind they form.
 * sourceAllowed tells which kinds may start each arrow shape. resolveKind returns none for
 * pairings it does not list, while resolveFollowArrowKind falls back to TRANS or RECEIVE for
 * unmatched single and double arrows.
 */
package net.selnomex.sbdrml.model.primitive;

import io.atlassian.fugue.Option;

import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.relation.PseudoKind;
import net.selnomex.sbdrml.model.relation.RelationKind;

/**
 * Kind of a primitive.
 * <p>
 * Each kind has unique human readable symbol and can resolve the relation kind between
 * two kinds of primitives.
 * <p>
 * List of kinds:
 * <ul>
 * <li>B - BEHAVIOR</li>
 * <li>Di - INTERNAL DATA</li>
 * <li>De - EXTERNAL DATA</li>
 * </ul>
 *
 */
public enum PrimitiveKind implements Bdrml.Symbolic {

    /**
     * Arguments are symbol, data flag and readable label, in that order. The data flag drives
     * isData and the COPY and UPDATE checks below.
     */
    BEHAVIOR("B", false, "Behavior"),
    INTERNAL("Di", true, "Internal Data"),
    EXTERNAL("De", true, "External Data");

    /**
     * Flag indicating if this primitive is data or not.
     */
    final boolean data;
    /**
     * Human readable string representation.
     */
    final String stringRep;
    /**
     * Symbol marking the primitive.
     */
    private final String symbol;

    PrimitiveKind(final String symbol, final boolean data, final String stringRep) {
        this.symbol = symbol;
        this.data = data;
        this.stringRep = stringRep;
    }


    @Override
    public String symbol() {
        return symbol;
    }

    public String stringRep() {
        return stringRep;
    }

    @Override
    public String toString() {
        // Joins the constant name and its symbol, so INTERNAL prints as "INTERNAL(Di)". The
        // readable label comes from stringRep instead.
        return name() + "(" + symbol + ")";
    }

    /**
     * Receiver is the proposed tail of the arrow. Single arrows may start at behavior or internal
     * data, double arrows at any kind, and update arrows only at data kinds. Any unmatched arrow
     * shape gives false.
     */
    public boolean sourceAllowed(final PseudoKind kind) {
        switch (kind) {
            case SINGLE_ARROW:
                return this == BEHAVIOR || this == INTERNAL;
            case DOUBLE_ARROW:
                return this == BEHAVIOR || this == EXTERNAL || this == INTERNAL;
            case UPDATE_ARROW:
                return this == INTERNAL || this == EXTERNAL;
            default:
                return false;
        }
    }

    /**
     * Called on the target kind. For example, source BEHAVIOR with target INTERNAL gives WRITE on
     * a single arrow and SEND on a double arrow, while EXTERNAL to BEHAVIOR on a single arrow
     * gives none.
     */
    public Option<RelationKind> resolveKind(final PrimitiveKind source, final PseudoKind kind) {
        switch (kind) {
            case SINGLE_ARROW: {
                if (source == BEHAVIOR && this == BEHAVIOR) {
                    return Option.some(RelationKind.TRANS);
                } else if (source == BEHAVIOR && this == INTERNAL) {
                    return Option.some(RelationKind.WRITE);
                } else if (source == INTERNAL && this == BEHAVIOR) {
                    return Option.some(RelationKind.READ);
                } else if (source == INTERNAL && this == INTERNAL) {
                    return Option.some(RelationKind.COPY_SINGLE_ARROW);
                }
                return Option.none();
            }
            case DOUBLE_ARROW:
                if (source == EXTERNAL && this == BEHAVIOR) {
                    return Option.some(RelationKind.RECEIVE);
                } else if (source == BEHAVIOR && this == EXTERNAL) {
                    return Option.some(RelationKind.SEND);
                } else if (source == BEHAVIOR && this == INTERNAL) {
                    return Option.some(RelationKind.SEND);
                } else if (source.isData() && this.isData()) {
                    return Option.some(RelationKind.COPY);
                }
                return Option.none();
            case UPDATE_ARROW:
                // Compares kinds, not instances. INTERNAL to INTERNAL gives UPDATE, but INTERNAL
                // to EXTERNAL gives none.
                if (source.isData() && source == this) {
                    return Option.some(RelationKind.UPDATE);
                } else {
                    return Option.none();
                }
            default:
                return Option.none();
        }
    }

    /**
     * Uses the same table as resolveKind, but unmatched single and double arrows fall back to a
     * relation. Only update arrows between unequal or non-data kinds, and unmatched shapes, still
     * yield none.
     */
    public Option<RelationKind> resolveFollowArrowKind(final PrimitiveKind source, final PseudoKind kind) {
        switch (kind) {
            case SINGLE_ARROW: {
                if (source == BEHAVIOR && this == BEHAVIOR) {
                    return Option.some(RelationKind.TRANS);
                } else if (source == BEHAVIOR && this == INTERNAL) {
                    return Option.some(RelationKind.WRITE);
                } else if (source == INTERNAL && this == BEHAVIOR) {
                    return Option.some(RelationKind.READ);
                } else if (source == INTERNAL && this == INTERNAL) {
                    return Option.some(RelationKind.COPY_SINGLE_ARROW);
                }
                // For example, EXTERNAL to BEHAVIOR on a single arrow, which resolveKind rejects,
                // is treated here as TRANS.
                return Option.some(RelationKind.TRANS);
            }
            case DOUBLE_ARROW:
                if (source == EXTERNAL && this == BEHAVIOR) {
                    return Option.some(RelationKind.RECEIVE);
                } else if (source == BEHAVIOR && this == EXTERNAL) {
                    return Option.some(RelationKind.SEND);
                } else if (source == BEHAVIOR && this == INTERNAL) {
                    return Option.some(RelationKind.SEND);
                } else if (source.isData() && this.isData()) {
                    return Option.some(RelationKind.COPY);
                } else {
                    // Only behavior to behavior and internal data to behavior reach this point,
                    // and both fall back to RECEIVE.
                    return Option.some(RelationKind.RECEIVE);
                }
            case UPDATE_ARROW:
                if (source.isData() && source == this) {
                    return Option.some(RelationKind.UPDATE);
                } else {
                    return Option.none();
                }
            default:
                return Option.none();
        }
    }

    public boolean isData() {
        return data;
    }
}
