/*
 * Declares a condition that always holds. Its kind is ALWAYS, its symbol is the wildcard, and it
 * stores only the or flag.
 */
package net.selnomex.sbdrml.model.condition;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@ModelType
@Value.Immutable(builder = false)
public interface Always extends IdentityCondition {

    String ANY_SYM = "*";

    @Override
    default ConditionKind kind() { return ConditionKind.ALWAYS; }

    @Override
    default String symbol() { return ANY_SYM; }
    @Override
    @Value.Parameter
    boolean or();

}
