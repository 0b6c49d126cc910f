/*
 * Stroke styles for drawing an edge's line, as held by EdgeConfig.
 */
package net.selnomex.sbdrml.canvas.element.edge;

public enum CEdgeLineType {
    DASHED, SOLID, HOLLOW
}
