package net.selnomex.sbdrml;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.ColorPicker;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainAppTest extends FxRobot {

    private Application app;

    @BeforeEach
    void start() throws Exception {
        FxToolkit.registerPrimaryStage();
        app = FxToolkit.setupApplication(MainApp.class);
        WaitForAsyncUtils.waitForFxEvents();
    }

    @AfterEach
    void stop() throws Exception {
        FxToolkit.cleanupApplication(app);
        FxToolkit.cleanupStages();
    }

    @Test
    void startOpensMainWindowWithPaletteAndDocumentEditor() {
        final Stage stage = FxToolkit.toolkitContext().getRegisteredStage();
        final Scene scene = stage.getScene();
        assertTrue(stage.isShowing());
        assertEquals("New document", stage.getTitle());
        assertEquals(3, lookup("#primitivesPane").queryAs(FlowPane.class).getChildren().size());
        assertEquals(3, lookup("#relationsPane").queryAs(FlowPane.class).getChildren().size());
        assertTrue(lookup("#zoom").queryLabeled().getText().startsWith("100.00%"));
        assertTrue(from(scene.lookup("#editorPane")).lookup("#background").tryQueryAs(ColorPicker.class).isPresent());
    }
}
