package net.selnomex.sbdrml.model.primitive;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import net.selnomex.sbdrml.model.Bdrml;
import net.selnomex.sbdrml.model.annotation.ModelType;

/**
 * Primitive element of a BDRML Model.
 * <p>
 * Those primitives are:
 * {@link Behavior behavior}, {@link Internal internal data}, and {@link External external data}.
 *
 * Primitive is identified by it's kind ({@link #kind}) and name ({@link #name}).
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, property = Bdrml.KIND)
@ModelType
public interface Primitive extends Bdrml.Named, Bdrml.Symbolic {

    /**
     * Regexp for new line characters.
     */
    String NEW_LINE = "[\\t\\n\\r]+";

    /**
     * @return the kind of the primitive.
     */
    PrimitiveKind kind();
}
