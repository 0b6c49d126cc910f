package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.annotation.JsonIgnore;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * Properties that a node requires.
 */
@Value.Immutable
@ModelType
public interface NodeAttr extends Attr {

    /**
     * @return Location, top-left corner, of the node.
     */
    @Value.Parameter
    Coordinate2D location();

    /**
     * @return Dimension of node.
     */
    @Value.Parameter
    Dimension2D size();

    /**
     * @return Bounding box as position of bottom-right corner, including the stroke width
     */
    @JsonIgnore
    @Value.Derived
    default Dimension2D dimension() {
        // Without a style, the stroke width comes from InlineStyle.PRIMITIVE_DEFAULT, so the
        // bounding box still includes a stroke.
        final var strokePx = style().orElse(InlineStyle.PRIMITIVE_DEFAULT).strokeWidthPx();
        // The stroke is added once per axis, e.g. location (10, 20), size 100x50, stroke 2 gives
        // (112, 72).
        return Dimension2DVal.of(location().x() + size().width() + strokePx,
                location().y() + size().height() + strokePx);
    }

}
