/*
 * Read-only access to an element's id, value and attribute, with a map that derives a view of
 * other types.
 */
package net.selnomex.sbdrml.model;

import java.util.Objects;
import java.util.function.Function;

public interface ElemView<T, A> {
    long id();

    T value();

    A attribute();

    default <U, B> ElemView<U, B> map(Function<T, U> valueMapper, Function<A, B> attributeMapper) {
        Objects.requireNonNull(valueMapper);
        Objects.requireNonNull(attributeMapper);

        // The view keeps the source's id and reruns both mappers on each call, so it follows later
        // changes to the source.
        return new ElemView<U, B>() {
            @Override
            public long id() {
                return ElemView.this.id();
            }

            @Override
            public U value() {
                return valueMapper.apply(ElemView.this.value());
            }

            @Override
            public B attribute() {
                return attributeMapper.apply(ElemView.this.attribute());
            }
        };
    }
}
