/*
 * Enumerates five selectable kinds, CONDITION_EDGE through RELATION.
 */
package net.selnomex.sbdrml.model;

public enum SelectableEnum {
  CONDITION_EDGE, CONDITION, PRIMITIVE, CANVAS, RELATION
}
