/*
 * Clip shape kinds reported by ClipMask, with OTHER for anything else.
 */
package net.selnomex.sbdrml.canvas.element;

public enum ShapeHint {
    RECTANGLE, ELLIPSE, OTHER
}
