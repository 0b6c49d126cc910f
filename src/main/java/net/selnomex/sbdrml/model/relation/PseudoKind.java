/*
 * Arrow variants, each holding the literal text that symbol() returns.
 */
package net.selnomex.sbdrml.model.relation;

import net.selnomex.sbdrml.model.Bdrml;

public enum PseudoKind implements Bdrml.Symbolic {
    SINGLE_ARROW("->"),
    DOUBLE_ARROW("=>"),
    /**
     * The symbol combines both arrow directions around an O.
     */
    UPDATE_ARROW("->O<-");

    private final String symbol;

    PseudoKind(final String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String symbol() {
        return symbol;
    }
}
