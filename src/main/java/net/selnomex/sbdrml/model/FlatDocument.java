/*
 * Describes a document as an immutable value: modification time, background, styles for primitives
 * and relations, a list of primitive elements with NodeAttr attributes, a list of edges, and
 * optional last save and export paths. Jackson reads and writes it through the generated
 * FlatDocumentRepr, and each edge through EdgeRepr, which has no builder and is created with of,
 * copyOf or its with methods.
 */
package net.selnomex.sbdrml.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableList;

import java.time.ZonedDateTime;

import javax.annotation.Nullable;

import net.selnomex.sbdrml.model.annotation.ReprType;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.condition.FlatCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.relation.Relation;

import org.immutables.value.Value;

@JsonSerialize(as = FlatDocumentRepr.class)
@JsonDeserialize(as = FlatDocumentRepr.class)
@ReprType
@Value.Immutable
public interface FlatDocument {
    @Value.Parameter
    ZonedDateTime modified();

    @Value.Parameter
    String background();

    @Value.Parameter
    InlineStyle primitiveStyle();

    @Value.Parameter
    InlineStyle relationStyle();

    ImmutableList<Elem<? extends Primitive, NodeAttr>> primitives();

    ImmutableList<Edge> relations();

    @Nullable
    @Value.Parameter
    String lastSaveLocation();

    @Nullable
    @Value.Parameter
    String lastExportLocation();

    @JsonSerialize(as = EdgeRepr.class)
    @JsonDeserialize(as = EdgeRepr.class)
    @ReprType
    @Value.Immutable(builder = false)
    interface Edge {
        /**
         * Endpoints are plain long numbers rather than object references; the relation's
         * conditions are themselves Elem values with EdgeAttr attributes.
         */
        @Value.Parameter
        long source();

        @Value.Parameter
        long target();

        @Value.Parameter
        Elem<? extends Relation<?, ?, Elem<FlatCondition, EdgeAttr>>, EdgeAttr> relation();
    }
}
