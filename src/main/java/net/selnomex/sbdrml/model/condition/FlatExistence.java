package net.selnomex.sbdrml.model.condition;

import java.util.Arrays;
import java.util.Map;

import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;

import org.immutables.value.Value;

/**
 * Id-based form of an existence condition, in which data() holds the id of a data element.
 */
@ModelType
@Value.Immutable
public interface FlatExistence extends Existence<Long>, FlatCondition {
    @Override
    default RefCondition inflate(Map<Long, Elem<? extends Primitive, NodeAttr>> elements) throws Exception {
        // The data id may match either the INTERNAL or the EXTERNAL kind. The or and exist flags
        // carry over unchanged, and so does the attribute.
        return RefExistenceVal.of(or(), exist(),
                Condition.unsafeMatch(elements, data(), Data::isData, Arrays.asList(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL)))
                .withAttribute(attribute());
    }
}
