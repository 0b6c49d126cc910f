/*
 * Names a condition by a string. The function flag switches its kind between FUNCTION and
 * DESCRIPTION, and its symbol is the or prefix plus the name.
 */
package net.selnomex.sbdrml.model.condition;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface Description extends IdentityCondition {
    @Override
    @Value.Parameter
    boolean or();

    @Value.Parameter
    String name();

    @Value.Parameter
    boolean function();

    @Override
    default ConditionKind kind() {
        return function() ? ConditionKind.FUNCTION : ConditionKind.DESCRIPTION;
    }

    @Override
    default String symbol() {
        return orRepr() + name();
    }
}
