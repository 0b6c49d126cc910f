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
 * ValueExistenceVal is built from this interface. Its builder requires or, exist and data;
 * attribute is optional.
 */
@ModelType
@Value.Immutable
public interface ValueExistence extends Existence<Data<?>>, ValueCondition {

    /**
     * Converts the data to a string representation.
     *
     * @return a string representation of the data
     */
    @Override
    default String showData() {
        // Shows only the data's name, not the exist flag.
        return data().name();
    }

    /**
     * Resolves the current {@link ValueExistence} object to a {@link RefExistenceVal} object.
     *
     * @param elements the map of elements
     * @return the resolved {@link RefExistenceVal} object
     * @throws Exception if there is an error during the resolution process
     */
    @Override
    default RefCondition resolve(
            Map<Primitive, Elem<? extends Primitive, NodeAttr>> elements
    ) throws Exception {
        // Only or() and exist() carry over into the result. The data is looked up in elements,
        // limited to INTERNAL and EXTERNAL kinds that pass Data::isData.
        return RefExistenceVal.of(
                or(),
                exist(),
                Condition.unsafeMatch(
                        elements,
                        data(),
                        Data::isData,
                        Arrays.asList(PrimitiveKind.INTERNAL, PrimitiveKind.EXTERNAL)
                )
        );
    }
}
