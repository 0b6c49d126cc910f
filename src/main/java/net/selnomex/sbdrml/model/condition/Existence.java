/*
 * Models an existence condition over data of any type, held as an or flag, an exist flag and
 * non-null data, and rendered as a one-line symbol; ExistenceVal creates it through of(or, exist,
 * data).
 */
package net.selnomex.sbdrml.model.condition;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@ModelType
@Value.Immutable(builder = false)
public interface Existence<T> extends Condition {
    String EXIST_SYM = "∃";
    String NOT_EXIST_SYM = "∄";

    @Override
    @Value.Parameter
    boolean or();

    @Value.Parameter
    boolean exist();

    @Value.Parameter
    T data();

    @Override
    default ConditionKind kind() {
        return ConditionKind.EXISTENCE;
    }

    default String showData() {
        return data().toString();
    }

    @Override
    default String symbol() {
        // For example, exist false with data 5 gives the or prefix, then ∄, then "5", with no
        // space in between.
        return orRepr() + (exist() ? EXIST_SYM : NOT_EXIST_SYM) + showData();
    }
}
