/*
 * Holds the visual style of a drawable: font size and colour, stroke width and colour, and
 * background. It also offers two preset values, and Jackson binds it through InlineStyleVal.
 */
package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

@JsonSerialize(as = InlineStyleVal.class)
@JsonDeserialize(as = InlineStyleVal.class)
@ModelType
@Value.Immutable
@Value.Modifiable
public interface InlineStyle {

    /**
     * Values follow the parameter order declared below: font size 22, font colour, stroke width 3,
     * stroke colour, background.
     */
    InlineStyle PRIMITIVE_DEFAULT = InlineStyleVal.of(
            22,
            "#333333",
            3,
            "#333333",
            "#FFFFFF");

    /**
     * Identical to PRIMITIVE_DEFAULT except that the font size is 18 instead of 22.
     */
    InlineStyle RELATION_DEFAULT = InlineStyleVal.of(
            18,
            "#333333",
            3,
            "#333333",
            "#FFFFFF");


    @Value.Parameter
    double fontSizePx();

    @Value.Parameter
    String fontColour();

    @Value.Parameter
    double strokeWidthPx();

    @Value.Parameter
    String strokeColour();

    @Value.Parameter
    String background();

}
