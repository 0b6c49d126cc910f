/*
 * Runs the image export dialog for the document. A scale text field holds a percentage: a
 * TextFormatter admits only empty or fully parsable text, a focus listener clamps it, and a bound
 * property turns it into a scale factor. That factor drives both the scaled-size label and the
 * snapshot. A preview pane redraws the document on a canvas of its own, built from the editor's
 * bounds, and the export button snapshots that canvas at the chosen scale and writes it with
 * ImageIO. The export path is remembered on the document without its extension, so a later export
 * can reuse the file without asking again.
 */
package net.selnomex.sbdrml.controller;

import com.google.common.io.Files;

import io.atlassian.fugue.Checked;
import io.atlassian.fugue.Option;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.collections.FXCollections;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Scale;
import javafx.scene.transform.Transform;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

import lombok.RequiredArgsConstructor;

import net.kurobako.gesturefx.GesturePane;
import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.StageContext;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.canvas.element.Grid;
import net.selnomex.sbdrml.component.OneWayStringConverter;
import net.selnomex.sbdrml.model.BdrmlDocument;
import net.selnomex.sbdrml.model.attr.Bound2D;
import net.selnomex.sbdrml.model.attr.Dimension2D;
import net.selnomex.sbdrml.util.FxUtils;

import org.fxmisc.easybind.EasyBind;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public final class ExportController implements Initializable {

  private static final DecimalFormat SCALE_FORMAT =
      new DecimalFormat("#.0");
  private static final String DIMENSION_FORMAT = "%.2f×%.2f";
  /**
   * The text field is a percentage and this divides it: "250" gives a factor of 2.5.
   */
  private static final double SCALE_BASE = 100.0;
  /**
   * Clamp bounds in percent, so the factor stays between 0.5 and 10.
   */
  private static final int MIN_SCALE_VALUE = 50;
  private static final int MAX_SCALE_VALUE = 1000;
  private final Logger logger = LoggerFactory.getLogger(ExportController.class);
  private final StageContext context;
  /**
   * Start folder for the file chooser; the folder of the last export overrides it when that folder
   * exists.
   */
  private final Option<Path> workingDir;
  private final BdrmlDocument document;
  private final CanvasContext canvasContext;

  @FXML private GridPane root;
  @FXML private StackPane preview;
  @FXML private TextField scale;
  @FXML private Label dimension;
  @FXML private Label originalDimension;
  @FXML private ChoiceBox<ExportFormat> format;
  @FXML private Button export;

  /**
   * Format.parse(String) throws ParseException when the text cannot be parsed from its start,
   * which becomes an empty option here. It can also stop before the end of the text, so "12x"
   * gives 12.
   */
  private Option<Double> tryParse(String s) {
    return Checked.delay(() -> SCALE_FORMAT.parse(s).doubleValue()).toOption();
  }

  @Override
  public void initialize(final URL location, final ResourceBundle resources) {

    Bound2D bound = canvasContext.bound();

    // --- region Scale
    scale.setTextFormatter(
        new TextFormatter<String>(
            change -> {
              // An empty field is allowed so the user can clear it; the scale then falls back to
              // SCALE_BASE, a factor of 1.0.
              if (change.getControlNewText().isEmpty()) {
                return change;
              }
              // The ParsePosition shows how far parsing got, so trailing characters can be
              // rejected: "12a" stops at index 2 of 3 and is refused.
              ParsePosition pos = new ParsePosition(0);
              Number parsed = SCALE_FORMAT.parse(change.getControlNewText(), pos);
              if (parsed == null || pos.getIndex() < change.getControlNewText().length()) {
                // Returning null from the filter vetoes the edit, so the field keeps its previous
                // text.
                return null;
              } else {
                return change;
              }
            }));
    scale.setText(Double.toString(SCALE_BASE));

    // --- endregion

    // --- region format
    format.setItems(FXCollections.observableArrayList(ExportFormat.values()));
    format.setConverter(new OneWayStringConverter<>(x -> x.displayName));
    format.getSelectionModel().selectFirst();
    // --- endregion

    // clamp the scale into [MIN_SCALE_VALUE, MAX_SCALE_VALUE] when the field loses focus
    scale
        .focusedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              // Runs only when focus is lost and the text parses: "20" becomes "50.0" and "2000"
              // becomes "1000.0".
              if (!newValue && !tryParse(scale.getText()).isEmpty()) {
                if (tryParse(scale.getText()).get() < MIN_SCALE_VALUE) {
                  scale.setText(Double.toString(MIN_SCALE_VALUE));
                } else if (tryParse(scale.getText()).get() > MAX_SCALE_VALUE) {
                  scale.setText(Double.toString(MAX_SCALE_VALUE));
                }
              }
            });
    // Pressing Enter on text that does not parse, such as an emptied field, restores "100.0".
    scale.setOnAction(
        event -> {
          if (tryParse(scale.getText()).isEmpty()) {
            scale.setText(Double.toString(SCALE_BASE));
          }
        });

    // Tracks the field live, so typing "150" makes the factor 1.5 before focus is lost or Enter is
    // pressed.
    DoubleProperty actualScale = new SimpleDoubleProperty();
    actualScale.bind(
        EasyBind.map(scale.textProperty(), scaleValue -> tryParse(scaleValue).getOrElse(SCALE_BASE) / SCALE_BASE));

    Dimension2D box = bound.dimension();
    // A bound of 400×300 at factor 2.5 shows "1000.00×750.00".
    dimension
        .textProperty()
        .bind(
            EasyBind.map(
                actualScale,
                scaleArg ->
                    String.format(
                        DIMENSION_FORMAT + "\n",
                        box.width() * scaleArg.doubleValue(),
                        box.height() * scaleArg.doubleValue())));
    originalDimension.textProperty().setValue(String.format(DIMENSION_FORMAT, box.width(), box.height()));

    // --- endregion
    // --- region rendering

    Pane canvas = new Pane(); // this Pane is translated (transform)

    // Pinning min and max to pref keeps the layout parent from resizing the canvas away from the
    // bound's size.
    canvas.minWidthProperty().bind(canvas.prefWidthProperty());
    canvas.minHeightProperty().bind(canvas.prefHeightProperty());
    canvas.maxWidthProperty().bind(canvas.prefWidthProperty());
    canvas.maxHeightProperty().bind(canvas.prefHeightProperty());

    // Sized out to the bound's max corner; the translation added below then moves the min corner
    // to the origin, which the snapshot viewport starting at 0,0 relies on.
    canvas.setPrefSize(bound.max().x(), bound.max().y());
    canvas.setBackground(
        new Background(
            new BackgroundFill(
                FxUtils.parseColour(document.background(), Color.valueOf("#FFFFFF00")), null, null)));
    canvas.setMouseTransparent(true);
    canvas.setFocusTraversable(false);
    // A separate CanvasContext draws the same document onto this canvas, so drawing here does not
    // touch the editor's canvas.
    CanvasContext newCanvasContext =
        new CanvasContext(new Grid(1), new Pane(), canvas, document);

    logger.debug("Exporting {}", newCanvasContext.getDoc());

    // The wrapper's minimum size is the bound's size, so the gesture pane fits the whole drawing
    // rather than a corner of it.
    Pane target = new Pane(canvas);
    target.setMinSize(box.width(), box.height());

    GesturePane gesturePane = new GesturePane(target);
    gesturePane.setFitMode(GesturePane.FitMode.FIT);
    gesturePane.zoomTo(0, Point2D.ZERO);

    preview.getChildren().add(gesturePane);

    newCanvasContext.invalidateAll();
    canvas.getTransforms().add(Transform.translate(-bound.min().x(), -bound.min().y()));

    // Queued to redraw once more after initialization returns, on the FX application thread.
    Platform.runLater(newCanvasContext::invalidateAll);
    // --- endregion
    // --- region Export
    export.setOnAction(
        event -> {
          // Stored without an extension, so the selected format's extension is appended before the
          // existence check.
          String lastExportLocation = canvasContext.getDoc().getLastExportLocation();
          ExportFormat selected = format.getSelectionModel().getSelectedItem();
          File lastExportedFile = new File(lastExportLocation + selected.extension);

          File file;

          // An existing file from the last export is overwritten with no save dialog.
          if (lastExportedFile.exists() && !lastExportedFile.isDirectory()) {
            file = lastExportedFile;
          } else {
            FileChooser fc = new FileChooser();
            workingDir.map(Path::toFile).forEach(fc::setInitialDirectory);
            FileChooser.ExtensionFilter ext =
                new FileChooser.ExtensionFilter(
                    selected.displayName, "*" + selected.extension);

            // The folder of the last export takes over from workingDir as the chooser's start
            // folder.
            if (canvasContext.getDoc().getLastExportLocation() != null && !canvasContext.getDoc().getLastExportLocation().equals("")) {
              File lastExport = new File(canvasContext.getDoc().getLastExportLocation());
              if (lastExport.getParentFile().exists()) {
                fc.setInitialDirectory(lastExport.getParentFile());
              }
            }

            fc.getExtensionFilters().add(ext);
            fc.setSelectedExtensionFilter(ext);
            file = fc.showSaveDialog(context.getStage());
          }
          // Cancelling the dialog returns here, before the try, so the finally block does not run
          // and the dialog stays open.
          if (file == null) return;
          // Kept without the format's extension, which the lookup above appends.
          canvasContext.getDoc().setLastExportLocation(file.getPath().endsWith(selected.extension)
              ? file.getPath().substring(0, file.getPath().length() - selected.extension.length()) : file.getPath());

          try {

            SnapshotParameters params = new SnapshotParameters();
            // export whole canvas instead of viewport
            params.setViewport(
                new Rectangle2D(0, 0, box.width() * actualScale.get(), box.height() * actualScale.get()));
            params.setTransform(Scale.scale(actualScale.get(), actualScale.get()));
            // Areas the canvas leaves unpainted stay transparent in the image.
            params.setFill(Color.TRANSPARENT);

            // Passing null to both calls makes each allocate a new image.
            BufferedImage buffered =
                SwingFXUtils.fromFXImage(canvas.snapshot(params, null), null);

            // Adds the extension only when the name has none; "/out/a" becomes "/out/a.png", but a
            // name with another extension keeps it.
            if (Files.getFileExtension(file.getAbsolutePath()).isEmpty()) {
              file = new File(file.getAbsolutePath() + selected.extension);
            }
            // ImageIO.write returns false rather than throwing when no writer handles the format,
            // so this turns that into an error.
            if (!ImageIO.write(buffered, selected.ioFormat, file)) {
              throw new IOException("No writer for format " + selected.ioFormat + " found");
            }
          } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException from the snapshot, the conversion or the write is
            // reported as an image that is too large.
            MainApp.nonFatal(
                "Export failed", "Unable to export image. Image is too large.", e);
            return;
          } catch (Exception e) {
            MainApp.nonFatal("Export failed", "Unable to export image", e);
            return;
          } finally {
            // Closes the dialog after a successful write and after each error message.
            context.getStage().close();
          }
        });

    // --- endregion
  }

  /**
   * The extension serves the lookup of the last export, the chooser filter and the name
   * completion; ioFormat is the format name passed to ImageIO.
   */
  enum ExportFormat {
    PNG("PNG", ".png", "PNG");

    final String displayName;
    final String extension;
    final String ioFormat;

    ExportFormat(String displayName, String extension, String ioFormat) {
      this.displayName = displayName;
      this.extension = extension;
      this.ioFormat = ioFormat;
    }
  }
}
