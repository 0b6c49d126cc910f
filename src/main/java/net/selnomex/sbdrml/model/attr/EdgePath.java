/*
 * Describes an edge's route as a source and a target anchor plus intermediate coordinates, and
 * shifts that route by an offset.
 */
package net.selnomex.sbdrml.model.attr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.collect.ImmutableList;

import io.atlassian.fugue.Iterables;

import net.selnomex.sbdrml.model.annotation.ModelType;

import org.immutables.value.Value;

/**
 * Jackson reads and writes this interface through EdgePathVal, whose delegating creator builds the
 * value from its Json holder.
 */
@JsonSerialize(as = EdgePathVal.class)
@JsonDeserialize(as = EdgePathVal.class)
@ModelType
@Value.Immutable(builder = false)
public interface EdgePath {


    @Value.Parameter
    Anchor2D sourceAnchor();

    @Value.Parameter
    Anchor2D targetAnchor();

    @Value.Parameter
    ImmutableList<Coordinate2D> anchors();

    /**
     * Only the intermediate anchors are moved, each replaced by a.add(offset); both end anchors
     * are kept unchanged. EdgePathVal.of copies the mapped Iterable into an ImmutableList, so the
     * mapping runs once, here.
     */
    default EdgePath offset(final Coordinate2D offset) {
        return EdgePathVal.of(
                sourceAnchor(),
                targetAnchor(),
                Iterables.map(anchors(), a -> a.add(offset)));
    }

}
