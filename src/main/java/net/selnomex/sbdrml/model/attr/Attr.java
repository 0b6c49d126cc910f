/*
 * Common base for attribute types, serialized with a minimal class name stored under the
 * Bdrml.KIND property.
 */
package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.annotation.ModelType;

/**
 * Base interface defining behaviour common to all attributes.
 */
@ModelType
@JsonTypeInfo(
    use = JsonTypeInfo.Id.MINIMAL_CLASS,
    property = Bdrml.KIND)
public interface Attr
{
    /**
     * An attribute may carry no inline style.
     */
    public Optional<InlineStyle> style();
}
