/*
 * Declares how a condition converts to its id-based or value-based form.
 */
package net.selnomex.sbdrml.model.condition;

public interface RefCondition extends Condition {
    FlatCondition flatten();

    ValueCondition identity();
}
