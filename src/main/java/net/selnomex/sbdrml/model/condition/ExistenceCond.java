/*
 * Models an existence condition on an element as an identity condition, held as or and exist flags
 * plus a nullable element. Only the name of that element's value is shown in the symbol, and
 * ExistenceCondVal creates it through of(or, exist, data).
 */
package net.selnomex.sbdrml.model.condition;

import javax.annotation.Nullable;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

import org.immutables.value.Value;

@ModelType
@Value.Immutable(builder = false)
public interface ExistenceCond<T extends Elem<Primitive, NodeAttr>> extends IdentityCondition {
    String EXIST_SYM = "∃";
    String NOT_EXIST_SYM = "∄";

    @Override
    @Value.Parameter
    boolean or();

    @Value.Parameter
    boolean exist();

    @Nullable
    @Value.Parameter
    T data();

    @Override
    default ConditionKind kind() {
        return ConditionKind.EXISTENCE;
    }

    default String showData() {
        // A null data gives an empty string here, so symbol() then ends with its separating space.
        return data() == null ? "" : data().value().name();
    }

    @Override
    default String symbol() {
        return orRepr() + (exist() ? EXIST_SYM : NOT_EXIST_SYM) + " " + showData();
    }
}
