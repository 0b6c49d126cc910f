/*
 * Pins three model rules: a flat dependence keeps its attribute after being inflated against a map
 * of elements, a single-arrow copy accepts an internal source but not an external one, and two
 * newly created inline styles hash alike.
 */
package net.selnomex.sbdrml.model;

import java.util.Map;
import java.util.Optional;

import net.selnomex.sbdrml.model.attr.Coordinate2DVal;
import net.selnomex.sbdrml.model.attr.Dimension2DVal;
import net.selnomex.sbdrml.model.attr.InlineStyleVar;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.condition.Condition;
import net.selnomex.sbdrml.model.condition.FlatDependenceVal;
import net.selnomex.sbdrml.model.primitive.BehaviorVal;
import net.selnomex.sbdrml.model.primitive.ExternalVal;
import net.selnomex.sbdrml.model.primitive.InternalVal;
import net.selnomex.sbdrml.model.relation.CopySingleArrowVal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModelRulesTest {

    @Test
    void inflatedDependenceKeepsItsAttribute() throws Exception {
        final NodeAttr place = NodeAttrVal.of(Coordinate2DVal.of(40, 60), Dimension2DVal.of(100, 30));
        final Elem<BehaviorVal, NodeAttr> run = Elem.noRefEq(BehaviorVal.of("run"), place);
        // The dependence holds only the element's id; inflate resolves it through the map keyed by
        // that id, and the attribute set by withAttribute must survive.
        assertEquals(Optional.of(place), FlatDependenceVal.of(true, run.id()).withAttribute(place)
                .inflate(Map.of(run.id(), run)).attribute());
    }

    @Test
    void singleArrowCopyStartsAtInternalDataOnly() {
        final CopySingleArrowVal<?, ?, ?> copy = CopySingleArrowVal.of(Condition.none());
        // Both calls use an internal target, so only the source kind changes.
        assertTrue(copy.validKind(InternalVal.of("a", "int"), InternalVal.of("b", "int")));
        assertFalse(copy.validKind(ExternalVal.of("a", "int"), InternalVal.of("b", "int")));
    }

    @Test
    void styleBeingFilledHasAHash() {
        assertEquals(InlineStyleVar.create().hashCode(), InlineStyleVar.create().hashCode());
    }
}
