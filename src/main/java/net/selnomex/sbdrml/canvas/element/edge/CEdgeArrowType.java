/*
 * Arrowhead styles usable at either end of an edge in EdgeConfig.
 */
package net.selnomex.sbdrml.canvas.element.edge;

public enum CEdgeArrowType {
    NONE, SOLID, WHITE_FILL, CLIP_ONLY
}
