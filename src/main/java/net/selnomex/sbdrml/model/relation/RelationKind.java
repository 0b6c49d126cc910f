/*
 * Lists the relation kinds, each with a printed symbol, an aux flag and a reverse flag.
 * Relation.describe uses the symbol as the prefix and the reverse flag to put the target first.
 */
package net.selnomex.sbdrml.model.relation;

import net.selnomex.sbdrml.model.Bdrml;

public enum RelationKind implements Bdrml.Symbolic
{
    TRANS("trans", false, false),
    READ("read", false, false),
    WRITE("write", true, true),
    SEND("send", true, true),
    RECEIVE("receive", false, false),
    COPY("copy",false,false),
    /**
     * Shares the symbol "copy" with COPY, so symbol() cannot tell the two apart; name() can.
     */
    COPY_SINGLE_ARROW("copy",false,false),
    UPDATE("update",true,false)
    ;

    private final String symbol;
    private final boolean aux;
    private final boolean reverse;

    RelationKind(final String symbol, final boolean aux, final boolean reverse)
    {
        this.symbol = symbol;
        this.aux = aux;
        this.reverse=reverse;

    }

    public boolean hasAux() {
        return aux;
    }

    @Override
    public String symbol() {
        return symbol;
    }

    @Override
    public String toString() {
        // For example, WRITE prints "WRITE(:write)" and READ prints "READ(read)".
        return name() + "(" + (hasAux() ? ":" : "") + symbol + ")";
    }

    public boolean isReverse() {
        return reverse;
    }
}
