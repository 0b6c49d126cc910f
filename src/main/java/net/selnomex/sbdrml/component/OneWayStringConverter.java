/*
 * Adapts a function into a display-only JavaFX StringConverter. toString passes the object, null
 * included, straight to the function. fromString always throws UnsupportedOperationException.
 */
package net.selnomex.sbdrml.component;

import java.util.function.Function;

import javafx.util.StringConverter;

public final class OneWayStringConverter<T> extends StringConverter<T> {
    private final Function<T, String> function;

    public OneWayStringConverter(Function<T, String> function) {
        this.function = function;
    }

    @Override
    public String toString(T object) {
        return function.apply(object);
    }

    @Override
    public T fromString(String string) {
        throw new UnsupportedOperationException();
    }
}
