/*
 * Starts the JavaFX application and builds windows from FXML layouts, with each controller created
 * in code rather than named in the layout. It also remembers the folder of the last saved file in
 * the per-user Java Preferences node for this package. persistWorkingDirectory writes that folder,
 * inferWorkingDirectory reads it back with the home directory as a fallback, and stop flushes it
 * to storage on exit. When a layout fails to load, fatalError shows an error dialog on the FX
 * thread and then exits. nonFatal shows the same kind of dialog but lets the application keep
 * running.
 */
package net.selnomex.sbdrml;

import com.google.common.base.StandardSystemProperty;
import com.google.common.base.Throwables;
import com.google.common.io.Resources;

import io.atlassian.fugue.Option;
import io.atlassian.fugue.Pair;
import io.atlassian.fugue.Unit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import lombok.val;

import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.controller.MainController;
import net.selnomex.sbdrml.model.BdrmlDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MainApp extends Application {
    private static final Logger LOGGER = LoggerFactory.getLogger(MainApp.class);
    /**
     * Key in the preferences node under which the absolute directory string is kept.
     */
    private static final String LAST_SAVE_PATH = "LAST_SAVE_PATH";

    /**
     * Run the JavaFx app by calling {@link #launch(String...)}
     *
     * @param args the command line arguments
     */
    public static void main(final String[] args) {
        // A Preferences node prints as its path inside the preference tree, so this logs where
        // settings live before the UI starts.
        LOGGER.info("Using preference at `{}`(not a file system path)", preferences());
        launch(args);
    }

    /**
     * Every call resolves the same per-user node, keyed by this class's package, so all readers
     * and writers share one store.
     */
    private static final Preferences preferences() {
        return Preferences.userNodeForPackage(MainApp.class);
    }

    /**
     * Keeps only the parent directory of the saved file, as an absolute path, so /docs/a.bdrml
     * stores /docs; a path with no parent removes the key and later lookups fall back to the home
     * directory.
     */
    public static void persistWorkingDirectory(final Path file) {
        val enclosing = file.getParent();
        if (enclosing != null)
            preferences().put(LAST_SAVE_PATH, enclosing.toAbsolutePath().toString());
        else
            preferences().remove(LAST_SAVE_PATH);
    }

    public static Option<Path> inferWorkingDirectory() {
        try {
            // With no stored key the user.home system property is used; any failure while reading
            // or parsing is caught below.
            val that = Paths.get(preferences().get(LAST_SAVE_PATH, StandardSystemProperty.USER_HOME.value()));

            // A stored folder that has since been removed or turned into a file gives none instead
            // of a stale path.
            return Files.isDirectory(that) ? Option.some(that) : Option.none();
        } catch (final Exception e) {
            LOGGER.warn("Unable to infer work directory", e);
            return Option.none();
        }
    }

    /**
     * Loads the .fxml resource using the {@code FXMLLoader} with the controller
     * returned by calling the supplied function
     *
     * @param resource the name of the resource - the relative path from resources (e.g. layouts/MainLayout.fxml)
     * @param controller the controller to use to load the file
     * @param <T> the type/class of the controller
     * @return the controller used to load the file
     */
    public static <T extends Controller> T inflate(final String resource, final Supplier<T> controller) {
        // Resolved on the classpath; Guava throws IllegalArgumentException for an absent name,
        // before the controller is created.
        final FXMLLoader loader = new FXMLLoader(Resources.getResource(resource));
        final T that = controller.get();

        // FXMLLoader binds fx:id fields and handlers only to a controller set before load, so this
        // order is required.
        loader.setController(that);
        try {
            loader.load();
        } catch (final IOException e) {
            // The failure is only scheduled for display, so the controller is still returned,
            // possibly without its injected fields.
            fatalError(e);
        }
        return that;
    }

    public static Stage newMainFrame(final StageContext ctx, final Option<Pair<Path, BdrmlDocument>> doc) {
        // A MainController is built for the stage, opening the given path and document when
        // present; none gives an empty window.
        return newFrame("layouts/MainLayout.fxml", ctx, s -> new MainController(s, doc));
    }

    /**
     * Unlike inflate, the loaded root becomes the stage's scene and the app icon is added; the
     * stage from ctx is returned unshown.
     */
    public static <T> Stage newFrame(final String resource, final StageContext ctx, final Function<StageContext, T> controller) {
        try {
            final FXMLLoader loader = new FXMLLoader(Resources.getResource(resource));

            loader.setController(controller.apply(ctx));
            ctx.getStage().setScene(new Scene(loader.load()));
            // addAll appends, so building twice on one stage lists the icon twice.
            ctx.getStage().getIcons().addAll(new Image("images/icon_app.png"));
            return ctx.getStage();
        } catch (final IOException e) {
            fatalError(e);
            // On failure the stage is returned without a scene while fatalError has already
            // scheduled the exit.
            return ctx.getStage();
        }
    }

    /**
     * Pop up a JavaFx {Alert} containing this exception
     *
     * @param t the exception to show on the alert
     * @return nothing
     */
    public static Unit nonFatal(final String title, final String message, final Throwable t) {
        // The caller supplies the title and header, the exception message becomes the body, and
        // the full trace goes in the expandable area.
        mkExceptionDialog(t, title, message, t.getMessage());
        // Returning Unit lets this serve as the result of a value-returning function.
        return Unit.Unit();

    }

    private static void  fatalError(final Throwable t) {
        // The trace is printed at once; the dialog runs later on the FX thread, and exit follows
        // only after it closes because showAndWait blocks.
        t.printStackTrace();
        Platform.runLater(() -> {
            mkExceptionDialog(t, "Fatal error", "SBDRML crashed due to a fatal error", t.getMessage());
            Platform.exit();
        });
    }

    private static void mkExceptionDialog(
            final Throwable t, final String title, final String header, final String content
    ) {

        final Alert alert = new Alert(Alert.AlertType.ERROR);

        alert.setTitle(title);

        alert.setHeaderText(header);

        alert.setContentText(content);

        // Guava renders the whole stack trace, causes included.
        final TextArea trace = new TextArea(Throwables.getStackTraceAsString(t));

        trace.setEditable(false);
        trace.setWrapText(true);

        // Unbounded maximum sizes let the text area fill the dialog pane when it is expanded.
        trace.setMaxWidth(Double.MAX_VALUE);
        trace.setMaxHeight(Double.MAX_VALUE);


        alert.getDialogPane().setExpandableContent(trace);

        alert.showAndWait();
    }

    @Override
    public void start(final Stage primaryStage) {
        // The primary stage opens with no document.
        newMainFrame(new StageContext(primaryStage, getHostServices()), Option.none()).show();
    }

    @Override
    public void stop() throws Exception {
        // Writes pending preference changes, such as the last save directory, to the backing
        // store.
        preferences().flush();
    }
}
