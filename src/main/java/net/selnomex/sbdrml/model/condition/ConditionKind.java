/*
 * Lists the kinds a condition reports; Description picks FUNCTION or DESCRIPTION.
 */
package net.selnomex.sbdrml.model.condition;

public enum ConditionKind {
    ALWAYS,
    FUNCTION,
    DESCRIPTION,
    EXISTENCE,
    DEPENDENCE
}
