/*
 * Frames for edge anchor positions: absolute, or relative to one endpoint.
 */
package net.selnomex.sbdrml.canvas.element.edge;

public enum CEdgeCoordinateSystem {
    ABSOLUTE, RELATIVE_SOURCE, RELATIVE_TARGET
}
