/*
 * Anchor behaviours an edge may allow; EdgeConfig holds a set of these.
 */
package net.selnomex.sbdrml.canvas.element.edge;

public enum CEdgeAnchorFeature {
    ADD, RELOCATE, NONE, MIDDLE, TARGET_ANCHOR, SOURCE_ANCHOR
}
