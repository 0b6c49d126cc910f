/*
 * Defines what all model conditions share: each reports its kind, an or flag and an optional node
 * attribute. Static helpers build immutable condition lists and check an element's primitive type.
 * Jackson records the concrete class in the property named by Bdrml.KIND.
 */
package net.selnomex.sbdrml.model.condition;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.collect.ImmutableList;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.annotation.ModelType;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.primitive.Primitive;

@ModelType
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, property = Bdrml.KIND)
public interface Condition extends Bdrml.Symbolic {
    String AND_SYM = "∧ ";
    String OR_SYM = "";

    /**
     * Looks up the element for key t and returns it cast to the caller's types when f accepts its
     * value. A missing key or a rejected value throws an Exception naming the requirement and the
     * element found, shown as null when the key is absent. The cast itself is not checked.
     */
    @SuppressWarnings("unchecked")
    static <T, U extends Primitive, A extends NodeAttr>
    Elem<U, A> unsafeMatch(Map<T, Elem<? extends Primitive, NodeAttr>> elements,
                               T t,
                               Predicate<Primitive> f,
                               Object requirement) throws Exception {
        var elem = elements.get(t);
        if (elem != null && f.test(elem.value())) {
            return (Elem<U, A>) elem;
        } else {
            throw  new Exception(
                    String.format("Type mismatch, need `%s` but got `%s`",
                            requirement, elem));
        }
    }

    static <C extends Condition> ImmutableList<C> one(C c) {
        return ImmutableList.of(c);
    }
    static <C extends Condition> ImmutableList<C> none() {
        return ImmutableList.of();
    }
    @SafeVarargs
    static <C extends Condition> ImmutableList<C> many(C... cs) {
        return ImmutableList.copyOf(cs);
    }

    Optional<NodeAttr> attribute();

    /**
     * Gives the prefix that symbol() implementations put before their text: empty for or-joined
     * conditions and the conjunction sign otherwise.
     */
    default String orRepr() { return or() ? OR_SYM : AND_SYM; }

    ConditionKind kind();

    boolean or();
}
