package net.selnomex.sbdrml;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Application;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.FlowPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the program through MainApp before each test and closes it after; helpers drive the
 * main window the way a user does.
 */
abstract class AppTestBase extends FxRobot {

    private Application app;

    @BeforeEach
    void startApp() throws Exception {
        FxToolkit.registerPrimaryStage();
        app = FxToolkit.setupApplication(MainApp.class);
        WaitForAsyncUtils.waitForFxEvents();
    }

    @AfterEach
    void stopApp() throws Exception {
        release(new KeyCode[0]);
        release(new MouseButton[0]);
        FxToolkit.cleanupApplication(app);
        FxToolkit.cleanupStages();
    }

    Stage mainStage() {
        return FxToolkit.toolkitContext().getRegisteredStage();
    }

    /** The program's windows that are showing, dialogs included. */
    List<Stage> stages() {
        return listTargetWindows().stream().filter(w -> w instanceof Stage && w.isShowing())
                .map(Stage.class::cast).collect(Collectors.toList());
    }

    /** A point on the canvas, from the top left corner of the canvas view. */
    Point2D canvasPoint(final double x, final double y) {
        return point("#canvasPane").atPosition(Pos.TOP_LEFT).atOffset(new Point2D(x, y)).query();
    }

    /** Drags a palette item (index in the primitives or relations pane) to a canvas point. */
    void dropFromPalette(final String pane, final int index, final double x, final double y) {
        final Node item = lookup(pane).queryAs(FlowPane.class).getChildren().get(index);
        drag(item, MouseButton.PRIMARY).moveTo(canvasPoint(x, y)).release(MouseButton.PRIMARY);
        WaitForAsyncUtils.waitForFxEvents();
    }

    void clickCanvas(final double x, final double y) {
        clickOn(canvasPoint(x, y));
    }

    /** The BDRML text, read in the split view. */
    String code() {
        if (lookup("#codeArea").tryQuery().isEmpty()) {
            clickOn("#splitToggle");
        }
        return lookup("#codeArea").queryAs(TextArea.class).getText();
    }
}
