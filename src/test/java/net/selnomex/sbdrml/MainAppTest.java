/*
 * Checks, through helpers inherited from AppTestBase, that after start the main stage is showing
 * with title "New document", two three-item palettes, a zoom label at 100.00% and a background
 * color picker in the editor.
 */
package net.selnomex.sbdrml;

import javafx.scene.control.ColorPicker;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainAppTest extends AppTestBase {

    @Test
    void startOpensMainWindowWithPaletteAndDocumentEditor() {
        final Stage stage = mainStage();
        assertTrue(stage.isShowing());
        assertEquals("New document", stage.getTitle());
        // Counts only the direct children of each pane.
        assertEquals(3, lookup("#primitivesPane").queryAs(FlowPane.class).getChildren().size());
        assertEquals(3, lookup("#relationsPane").queryAs(FlowPane.class).getChildren().size());
        // startsWith allows more text after the percentage.
        assertTrue(lookup("#zoom").queryLabeled().getText().startsWith("100.00%"));
        assertTrue(lookup("#editorPane #background").tryQueryAs(ColorPicker.class).isPresent());
    }
}
