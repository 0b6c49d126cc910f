/*
 * Shapes a CNode can take; each maps to its own render strategy in CNode.
 */
package net.selnomex.sbdrml.canvas.element.node;

public enum CNodeKind {
    RECTANGLE, ELLIPSE, DOUBLE_ELLIPSE,
}
