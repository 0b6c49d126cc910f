/*
 * Declares an edge's attributes for the Immutables generator: an optional coordinate and a
 * required path, on top of Attr.
 */
package net.selnomex.sbdrml.model.attr;

import java.util.Optional;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@ModelType
@Value.Immutable
public interface EdgeAttr extends
        Attr {

    @Value.Parameter
    Optional<Coordinate2D> data();

    @Value.Parameter
    EdgePath connection();


}
