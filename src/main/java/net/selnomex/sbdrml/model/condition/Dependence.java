/*
 * Condition tied to a behavior value of type T; its symbol is the or prefix followed by the
 * behavior's toString.
 */
package net.selnomex.sbdrml.model.condition;

import org.immutables.value.Value;

public interface Dependence<T> extends Condition {

    @Override
    @Value.Parameter
    boolean or();

    @Value.Parameter
    T behavior();

    @Override
    default ConditionKind kind() { return ConditionKind.DEPENDENCE; }
    @Override
    default String symbol() {
        return orRepr() + behavior().toString();
    }

}
