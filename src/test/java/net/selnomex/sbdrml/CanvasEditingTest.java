/*
 * Drives the editor through its palette, canvas, editor pane, view toggles and zoom controls, and
 * checks the outcome mostly through the BDRML text that code() reads from the split view, or
 * through the attributes of canvas nodes and edges. Each test starts from the empty window the
 * base class opens, so primitives are dropped first. A relation is placed by dropping a relation
 * item on a source node and, for the single arrow, then clicking a target. The expected texts show
 * primitive items 0, 1 and 2 becoming a behaviour, internal data and external data.
 */
package net.selnomex.sbdrml;

import java.util.concurrent.TimeUnit;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.geometry.VerticalDirection;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

import net.selnomex.sbdrml.canvas.element.edge.CEdge;
import net.selnomex.sbdrml.canvas.element.node.CNode;
import net.selnomex.sbdrml.model.attr.NodeAttr;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CanvasEditingTest extends AppTestBase {

    /**
     * CSS id selectors of the two palette FlowPanes; dropFromPalette takes the child at the given
     * index from the pane named.
     */
    private static final String PRIMITIVES = "#primitivesPane";
    private static final String RELATIONS = "#relationsPane";

    /**
     * Takes the attribute of the first CNode the lookup finds. It is called again after each drag
     * to read the new location and size, and only while one node is on the canvas.
     */
    private NodeAttr firstNode() {
        return ((CNode<?>) lookup(n -> n instanceof CNode).query()).elem().attribute();
    }

    /** A behaviour at (200, 150) writes the internal data at (550, 150). */
    private void behaviourWritesInternal() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        dropFromPalette(PRIMITIVES, 1, 550, 150);
        // Dropping the relation item on the behaviour makes it the source, and the click on the
        // internal data picks the target, giving write(Internal Data, Behaviour).
        dropFromPalette(RELATIONS, 0, 200, 150);
        clickCanvas(550, 150);
    }

    @Test
    void dropPrimitivesFromPalette() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        dropFromPalette(PRIMITIVES, 1, 550, 150);
        dropFromPalette(PRIMITIVES, 2, 200, 450);
        // One line per primitive, with its default name and an int data type, joined by a newline
        // and with no trailing newline.
        assertEquals("B = {Behaviour}\nDi = {Internal Data: int}\nDe = {External Data: int}", code());
    }

    @Test
    void dropArrowOnNodeThenClickTarget() {
        behaviourWritesInternal();
        // The update arrow needs no target click: a single drop on the internal data adds
        // update(Internal Data), listed after the write.
        dropFromPalette(RELATIONS, 2, 550, 150);
        assertEquals("B = {Behaviour}\nDi = {Internal Data: int}\n"
                + "write(Internal Data, Behaviour)\nupdate(Internal Data)", code());
    }

    @Test
    void refusedRelationsAddNothing() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        dropFromPalette(PRIMITIVES, 2, 550, 150);
        // a single arrow cannot go from a behaviour to external data: the click falls through
        dropFromPalette(RELATIONS, 0, 200, 150);
        clickCanvas(550, 150);
        // nor can a behaviour take an update arrow, or its own single arrow
        dropFromPalette(RELATIONS, 2, 200, 150);
        dropFromPalette(RELATIONS, 0, 200, 150);
        clickCanvas(200, 150);
        // Only the lines from the two primitive drops remain, so neither refused drop nor the
        // clicks left anything in the text.
        assertEquals("B = {Behaviour}\nDe = {External Data: int}", code());
    }

    @Test
    void editPrimitiveNameAndType() {
        dropFromPalette(PRIMITIVES, 1, 200, 150);
        // Clicking the node selects it, which fills the editor pane's #name and #dataType fields.
        clickCanvas(200, 150);
        // Control+A selects the field's text, so the written word replaces the default name
        // instead of being added to it; the text follows the typing with no Enter pressed.
        clickOn("#name").push(KeyCode.CONTROL, KeyCode.A).write("speed");
        clickOn("#dataType").push(KeyCode.CONTROL, KeyCode.A).write("km");
        assertEquals("Di = {speed: km}", code());
    }

    @Test
    void editRelationValueAndConditions() {
        dropFromPalette(PRIMITIVES, 2, 550, 450);
        behaviourWritesInternal();
        // The value goes to the relation just made and shows as "x :" before its source.
        clickOn("#valueTextField").write("x");
        // Adds a condition, chooses the exists kind, then clicks the external data at (550, 450),
        // which the condition then names after ∃.
        clickOn("#add");
        clickOn("#exists");
        clickCanvas(550, 450);
        assertTrue(code().endsWith("write(x : Internal Data, Behaviour) : {∃ External Data}"), code());
        clickOn("#add");
        // With two conditions there is more than one #description field, so the lookup takes the
        // enabled one and the word is written into it.
        clickOn(lookup("#description").match(n -> !n.isDisabled()).queryAs(Node.class)).write("ready");
        // Conditions are joined by a comma with no space, in the order they were added.
        assertTrue(code().endsWith("write(x : Internal Data, Behaviour) : {∃ External Data,ready}"), code());
    }

    @Test
    void documentEditorSetsBackground() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        // The click lands on empty canvas away from the node, which leaves the document's own
        // editor in the pane with its #background picker.
        clickCanvas(600, 400);
        final ColorPicker background = lookup("#editorPane #background").queryAs(ColorPicker.class);
        // The value is set on the FX thread through interact rather than by clicking through the
        // picker's popup.
        interact(() -> background.setValue(Color.RED));
        // Passes if any Region's first background fill is red; it does not say which region.
        assertTrue(lookup(n -> n instanceof Region && ((Region) n).getBackground() != null
                && ((Region) n).getBackground().getFills().get(0).getFill().equals(Color.RED)).tryQuery().isPresent());
    }

    @Test
    void moveResizeAndAddAnchor() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        final NodeAttr before = firstNode();
        // Dragging from the node's centre by (100, 50) moves it by exactly that, as both offsets
        // are multiples of the 25 grid step (4 and 2 steps).
        drag(canvasPoint(200, 150), MouseButton.PRIMARY).moveTo(canvasPoint(300, 200)).release(MouseButton.PRIMARY);
        final NodeAttr moved = firstNode();
        assertEquals(before.location().x() + 100, moved.location().x());
        assertEquals(before.location().y() + 50, moved.location().y());
        // the grid is 25 wide, so 20 to the left or up is nearer one step than none
        drag(canvasPoint(300, 200), MouseButton.PRIMARY).moveBy(-20, -20).release(MouseButton.PRIMARY);
        assertEquals(moved.location().x() - 25, firstNode().location().x());
        // The node is now one step left and up, so its centre is at (275, 175); dragging it back
        // by (20, 20) rounds to one step and returns it to where the first move put it.
        drag(canvasPoint(275, 175), MouseButton.PRIMARY).moveBy(20, 20).release(MouseButton.PRIMARY);
        assertEquals(moved.location(), firstNode().location());
        // The node's location and size are used as canvas view offsets, so this point lies 3
        // pixels inside its bottom right corner at the starting zoom.
        final Point2D corner = canvasPoint(moved.location().x() + moved.size().width() - 3,
                moved.location().y() + moved.size().height() - 3);
        drag(corner, MouseButton.PRIMARY).moveBy(50, 50).release(MouseButton.PRIMARY);
        // The width grows by the full 50, two grid steps.
        assertEquals(moved.size().width() + 50, firstNode().size().width());

        dropFromPalette(PRIMITIVES, 0, 550, 400);

        // A single arrow from the first behaviour, which still covers (300, 200), to the second
        // one dropped at (550, 400).
        dropFromPalette(RELATIONS, 0, 300, 200);
        clickCanvas(550, 400);
        final CEdge<?, ?> edge = lookup(n -> n instanceof CEdge).query();
        // the line is sent to the back of the edge, and its middle lies on it
        final Node path = edge.getChildrenUnmodifiable().get(0);
        // The line's local bounds in screen coordinates; their centre is where the click goes.
        final Bounds line = path.localToScreen(path.getBoundsInLocal());
        clickOn(line.getCenterX(), line.getCenterY());
        WaitForAsyncUtils.waitForFxEvents();
        // The click on the line adds exactly one anchor to the edge's connection.
        assertEquals(1, edge.elem().attribute().connection().anchors().size());
        // one anchor preview stays on the edge however often it is drawn again
        assertEquals(1, edge.getChildrenUnmodifiable().stream().filter(Rectangle.class::isInstance).count());
    }

    @Test
    void deleteNodeTakesItsRelations() {
        behaviourWritesInternal();
        // Selecting the behaviour and pressing Delete removes it together with its write relation.
        clickCanvas(200, 150);
        type(KeyCode.DELETE);
        assertEquals("Di = {Internal Data: int}", code());
        clickCanvas(550, 150);
        // The Edit menu's Delete removes the selected node too, leaving empty text.
        clickOn("Edit").clickOn("Delete");
        assertEquals("", code());
    }

    @Test
    void backspaceInEditorFieldDeletesTextOnly() {
        dropFromPalette(PRIMITIVES, 0, 200, 150);
        clickCanvas(200, 150);
        // Backspace removes only the last letter of the field; the behaviour itself stays on the
        // canvas.
        clickOn("#name").type(KeyCode.END).type(KeyCode.BACK_SPACE);
        assertEquals("B = {Behaviou}", code());
    }

    @Test
    void perspectivesShowCanvasAndText() {
        final SplitPane view = lookup("#viewPane").queryAs(SplitPane.class);
        // The text-only view leaves the code pane alone in the split pane.
        clickOn("#bdrmlToggle");
        assertEquals(1, view.getItems().size());
        assertEquals("codePane", view.getItems().get(0).getId());
        // The split view holds two items; only their count is checked here.
        clickOn("#splitToggle");
        assertEquals(2, view.getItems().size());
        clickOn("#graphToggle");
        // The graph view puts the canvas pane back as the only item.
        assertEquals("canvasPane", view.getItems().get(0).getId());
        assertEquals(1, view.getItems().size());
    }

    private void waitForZoom(final String percent) throws Exception {
        // The #zoom label may change after the click returns, so its text is polled for up to five
        // seconds; it shows the scale as a percentage with two decimals.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS,
                () -> lookup("#zoom").queryLabeled().getText().startsWith(percent));
    }

    @Test
    void zoomButtonsPresetsAndWheel() throws Exception {
        // Control with two wheel steps over the canvas zooms; only that the label left 100.00% is
        // checked, not which way.
        moveTo(canvasPoint(300, 300)).press(KeyCode.CONTROL).scroll(2, VerticalDirection.DOWN).release(KeyCode.CONTROL);
        WaitForAsyncUtils.waitForFxEvents();
        assertFalse(lookup("#zoom").queryLabeled().getText().startsWith("100.00%"));
        clickOn("#zoomPresets").clickOn("100.00%");
        waitForZoom("100.00%");
        clickOn("#zoomIn");
        // Each button moves the scale by 10 points: 100 to 110, then back to 100 and on to 90.
        waitForZoom("110.00%");
        // each button steps from the scale shown, so the first step ends before the second
        clickOn("#zoomOut");
        waitForZoom("100.00%");
        clickOn("#zoomOut");
        waitForZoom("90.00%");
        clickOn("#zoomPresets").clickOn("300.00%");
        waitForZoom("300.00%");
        // 300.00% is one of the presets, and zoomIn from there is expected to leave the label at
        // 300.00%.
        clickOn("#zoomIn");
        waitForZoom("300.00%");
    }
}
