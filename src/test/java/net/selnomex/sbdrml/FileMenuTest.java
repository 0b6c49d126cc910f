/*
 * Exercises the File menu: Save As and Save, reopening a diagram, opening while the window has
 * unsaved changes, refused and unreadable files, New and Close with the unsaved-changes alert, and
 * PNG export. Files live in a temporary directory made for each test, and the desktop's own file
 * dialog is answered by typing the path key by key once an X window property check shows that a
 * dialog holds the keyboard. Outcomes are read back through window titles, the number of showing
 * stages, alert headers, the BDRML text, and saved files parsed with FlatDocuments and
 * BdrmlDocument.inflate.
 */
package net.selnomex.sbdrml;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import net.selnomex.sbdrml.canvas.element.node.CNode;
import net.selnomex.sbdrml.model.BdrmlDocument;
import net.selnomex.sbdrml.util.FlatDocuments;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.util.NodeQueryUtils;
import org.testfx.util.WaitForAsyncUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileMenuTest extends AppTestBase {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so tests never see
     * each other's files.
     */
    @TempDir
    Path dir;

    /**
     * Types the path into the desktop's file dialog once it holds the keyboard. The dialog at
     * times lets the first Enter pass without an answer, so Enter is pressed again while it stays.
     */
    void answerFileDialog(final Path path, final Callable<Boolean> done) throws Exception {
        // the window manager gives the keyboard to the window under the pointer
        moveTo(mainStage().getX() + mainStage().getWidth() / 2, mainStage().getY() + mainStage().getHeight() / 2);
        // Polls for up to 30 seconds, so no key is typed before the file dialog holds the
        // keyboard.
        WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, FileMenuTest::fileDialogHasKeyboard);
        // TestFX writes only into its own windows: the path is typed key by key
        for (final char c : path.toString().toCharArray()) {
            // Maps each character to a key: slash, period and minus by name, digits as DIGIT
            // followed by the digit, and letters by their upper case name. KeyCode.valueOf throws
            // for any other character, so a path may hold only these.
            type(c == '/' ? KeyCode.SLASH : c == '.' ? KeyCode.PERIOD : c == '-' ? KeyCode.MINUS
                    : Character.isDigit(c) ? KeyCode.valueOf("DIGIT" + c) : KeyCode.valueOf(String.valueOf(Character.toUpperCase(c))));
        }
        type(KeyCode.ENTER);
        try {
            // The first wait is short; on a timeout the path has been typed but done is still
            // false.
            WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, done);
        } catch (final TimeoutException enterLeftUnanswered) {
            // Enter is pressed again only while a dialog still holds the keyboard, so it never
            // reaches the main window after the dialog has closed.
            if (fileDialogHasKeyboard()) {
                type(KeyCode.ENTER);
            }
            // If done is still false after this longer wait, the TimeoutException reaches the test
            // and fails it.
            WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, done);
        }
    }

    /** The program's own windows are normal ones; the dialog type is the desktop's file dialog. */
    private static boolean fileDialogHasKeyboard() throws Exception {
        // The shell asks xdotool for the id of the focused window and has xprop print that
        // window's _NET_WM_WINDOW_TYPE; readAllBytes reads until the process closes its output.
        final Process xprop = new ProcessBuilder("sh", "-c", "xprop -id \"$(xdotool getwindowfocus)\" _NET_WM_WINDOW_TYPE").start();
        // The bytes become a String in the platform charset; only the ASCII atom name is searched
        // for.
        return new String(xprop.getInputStream().readAllBytes()).contains("_NET_WM_WINDOW_TYPE_DIALOG");
    }

    /**
     * A condition for waitFor: true once a dialog pane is found whose header starts with the given
     * text, false while none is found or its header is null.
     */
    private Callable<Boolean> shows(final String header) {
        return () -> lookup(".dialog-pane").tryQueryAs(DialogPane.class)
                .map(p -> p.getHeaderText() != null && p.getHeaderText().startsWith(header)).orElse(false);
    }

    /**
     * The window is named after the file. Taking the keyboard back from the file dialog may mark
     * the document as changed, so a "*" may follow the name.
     */
    private Callable<Boolean> titled(final String name) {
        // Every showing stage is checked, so the condition also matches when the file opens in a
        // second window.
        return () -> stages().stream().map(Stage::getTitle).anyMatch(t -> name.equals(t) || (name + "*").equals(t));
    }

    /**
     * Clicks a button of an alert once it is shown. While the alert is being shown, its buttons
     * are placed before its window is sized, so it is looked up between two tasks of the FX thread.
     */
    private void clickOnShown(final String button) throws TimeoutException {
        // asyncFx runs the lookup as a task on the FX thread and get waits for it, so each poll
        // sees the alert between two tasks rather than partway through showing it.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS,
                () -> WaitForAsyncUtils.asyncFx(() -> lookup(button).match(NodeQueryUtils.isVisible()).tryQuery().isPresent()).get());
        clickOn(button);
    }

    private void closeAlert() throws Exception {
        clickOnShown("OK");
        // Waits until no dialog pane is left, so the window counts that follow no longer include
        // the alert.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> lookup(".dialog-pane").tryQuery().isEmpty());
    }

    private List<String> nodeLocations() {
        // Each node's location as text, sorted, so the comparison does not depend on the order in
        // which the lookup returns nodes.
        return lookup(n -> n instanceof CNode).<CNode<?>>queryAll().stream()
                .map(n -> n.elem().attribute().location().toString()).sorted().collect(Collectors.toList());
    }

    @Test
    void saveAsThenSave() throws Exception {
        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Save As...");
        final Path file = dir.resolve("diagram.bdr");
        // The name is typed without an extension; the title and the file read next show that .bdr
        // is added to it.
        answerFileDialog(dir.resolve("diagram"), titled("diagram.bdr"));
        // fold maps the error or the document to text, so a failed parse shows up in the assertion
        // message instead of an exception.
        assertEquals("B = {Behaviour}", BdrmlDocument.inflate(FlatDocuments.fromJson(Files.readString(file))).fold(e -> e.toString(), d -> d.toString()));
        assertEquals("diagram.bdr", mainStage().getTitle());
        dropFromPalette("#primitivesPane", 0, 550, 150);
        // Any change after saving adds "*" to the title.
        assertEquals("diagram.bdr*", mainStage().getTitle());
        // Save writes to the same file without a dialog and clears the "*".
        clickOn("File").clickOn("Save");
        assertEquals("diagram.bdr", mainStage().getTitle());
        // Two primitives of the same kind share one line, separated by a comma and a space.
        assertEquals("B = {Behaviour, Behaviour}", BdrmlDocument.inflate(FlatDocuments.fromJson(Files.readString(file))).fold(e -> e.toString(), d -> d.toString()));
    }

    @Test
    void reopenedDiagramHasSameTextAndPositions() throws Exception {
        dropFromPalette("#primitivesPane", 0, 200, 150);
        dropFromPalette("#primitivesPane", 1, 550, 300);
        dropFromPalette("#relationsPane", 0, 200, 150);
        clickCanvas(550, 300);
        // The round trip must also keep this non-ASCII letter in the relation's value.
        clickOn("#valueTextField").write("xé");
        final String text = code();
        final List<String> locations = nodeLocations();
        clickOn("File").clickOn("Save As...");
        final Path file = dir.resolve("kept.bdr");
        answerFileDialog(file, titled("kept.bdr"));

        // Stopping and starting the app between save and open leaves the file as the only thing
        // that carries the diagram across.
        stopApp();
        startApp();
        clickOn("File").clickOn("Open...");
        answerFileDialog(file, titled("kept.bdr"));
        assertEquals(text, code());
        assertEquals(locations, nodeLocations());
    }

    @Test
    void openWithUnsavedChangesUsesNewWindow() throws Exception {
        final Path file = dir.resolve("empty.bdr");
        // An empty document written directly to disk, without going through the app.
        Files.writeString(file, FlatDocuments.asJson(BdrmlDocument.createEmpty().flatten()));
        // The drop leaves the main window with unsaved changes, so the file opens in a second
        // window and the main one keeps its name and "*".
        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Open...");
        answerFileDialog(file, titled("empty.bdr"));
        assertEquals("New document*", mainStage().getTitle());
        assertEquals(2, stages().size());
    }

    @Test
    void wrongExtensionIsRefused() throws Exception {
        final Path file = dir.resolve("notes.txt");
        Files.writeString(file, "{}");
        clickOn("File").clickOn("Open...");
        // The alert header names the extension, whatever the file holds.
        answerFileDialog(file, shows("Unsupported file extension"));
        closeAlert();
        // No window opens and the main title keeps its start.
        assertTrue(mainStage().getTitle().startsWith("New document"));
        assertEquals(1, stages().size());
    }

    @Test
    void unparsableFileLeavesWindowAsItWas() throws Exception {
        final Path file = dir.resolve("broken.bdr");
        Files.writeString(file, "not a diagram");
        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Open...");
        answerFileDialog(file, shows("An error occurred while opening file"));
        closeAlert();
        assertEquals("New document*", mainStage().getTitle());
        // The failed open leaves the unsaved diagram and its "*" in place.
        assertEquals("B = {Behaviour}", code());
        assertEquals(1, stages().size());
    }

    @Test
    void newWindowAndClose() throws Exception {
        clickOn("File").clickOn("New");
        assertEquals(2, stages().size());
        final Stage second = stages().stream().filter(w -> w != mainStage()).findFirst().orElseThrow();
        // The lookup starts from the second window's root, so its own File menu is clicked and not
        // the main window's.
        clickOn(from(second.getScene().getRoot()).lookup("File").queryLabeled()).clickOn("Close");
        assertEquals(1, stages().size());

        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Close");
        // With unsaved changes, Close asks first, and Keep editing leaves the window open.
        clickOnShown("Keep editing");
        assertTrue(mainStage().isShowing());
        clickOn("File").clickOn("Close");
        // Save from the alert opens the file dialog, and the window closes once the file is
        // written.
        clickOnShown("Save");
        final Path file = dir.resolve("closing.bdr");
        answerFileDialog(file, () -> !mainStage().isShowing());
        assertTrue(Files.exists(file));
    }

    @Test
    void closeDiscardsWhenAsked() throws Exception {
        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Close");
        // The alert's Close button throws the change away and closes the window with no file
        // dialog.
        clickOnShown("Close");
        assertFalse(mainStage().isShowing());
    }

    @Test
    void exportWritesPngAtTheChosenScale() throws Exception {
        dropFromPalette("#primitivesPane", 0, 200, 150);
        clickOn("File").clickOn("Export...");
        final TextField scale = lookup("#scale").queryAs(TextField.class);
        // Input that is not a number in range is replaced when Tab moves focus away: "2x0" comes
        // back as 50.0, and 2000 as 1000.0.
        clickOn(scale).push(KeyCode.CONTROL, KeyCode.A).write("2x0").type(KeyCode.TAB);
        assertEquals("50.0", scale.getText());
        clickOn(scale).push(KeyCode.CONTROL, KeyCode.A).write("2000").type(KeyCode.TAB);
        assertEquals("1000.0", scale.getText());
        // 200 is left without Tab and taken as scale 2, so the PNG is twice the size shown in
        // #originalDimension, rounded.
        clickOn(scale).push(KeyCode.CONTROL, KeyCode.A).write("200");
        // The label holds the width and height separated by the multiplication sign.
        final String[] size = lookup("#originalDimension").queryLabeled().getText().split("×");
        clickOn("#export");
        final Path png = dir.resolve("picture.png");
        // The dialog gets the name without an extension and the file read is picture.png; one
        // showing stage means the export dialog is gone.
        answerFileDialog(dir.resolve("picture"), () -> stages().size() == 1);
        final BufferedImage image = ImageIO.read(png.toFile());
        assertEquals(Math.round(Double.parseDouble(size[0]) * 2), image.getWidth());
        assertEquals(Math.round(Double.parseDouble(size[1]) * 2), image.getHeight());
    }
}
