/*
 * Runs the About window: it sets the window title, and when a link inside the HyperlinkLabel is
 * clicked it looks up that link's text in a fixed table and runs the matching action. Each action
 * gets the shared StageContext and either opens a web page through its host services or opens the
 * license window on a new stage. The close button closes this window's stage.
 */
package net.selnomex.sbdrml.controller;

import com.google.common.collect.ImmutableMap;

import io.atlassian.fugue.Option;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.VBox;

import lombok.RequiredArgsConstructor;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.StageContext;

import org.controlsfx.control.HyperlinkLabel;

@RequiredArgsConstructor
public final class AboutController implements Initializable {

  /**
   * Keyed by the exact visible link text, so a link whose text has no entry here does nothing when
   * clicked.
   */
  private final ImmutableMap<String, Consumer<StageContext>> urls =
      ImmutableMap.<String, Consumer<StageContext>>builder()
          .put(
              "BDRML",
              stageContext ->
                  stageContext.getServices()
                      .showDocument("http://swarmdesign.example/bdrml"))
          .put(
              "Dr. Jane Doe",
              stageContext -> stageContext.getServices().showDocument("http://author.example/"))
          .put(
              "Example Technologies Corporation",
              stageContext -> stageContext.getServices().showDocument("https://company.example/"))
          .put(
              "John Roe",
              stageContext -> stageContext.getServices().showDocument("https://contributor-one.example"))
          .put(
              "Richard Miles",
              stageContext -> stageContext.getServices().showDocument("https://contributor-two.example"))
          .put(
              "LICENSE",
              stageContext ->
                  MainApp.newFrame("layouts/LicenseLayout.fxml", stageContext.newStage(), LicenseController::new)
                      .show())
          .build();
  /**
   * Supplies the stage this window closes and the services and new stages the link actions use.
   */
  private final StageContext context;
  @FXML private VBox root;
  @FXML private HyperlinkLabel text;
  @FXML private Button close;

  @Override
  public void initialize(final URL location, final ResourceBundle resources) {

    context.getStage().setTitle("About Sketch BDRML");

    text.setOnAction(
        event -> {
          // The map returns null for unknown link text; Option.option turns that into an empty
          // option, so forEach runs no action.
          Option.option(urls.get(((Hyperlink) event.getSource()).getText()))
              .forEach(c -> c.accept(context));
          // The link's event would bubble on to this label, whose source is no Hyperlink.
          event.consume();
        });

    // Closing the stage leaves any license window opened from here open, since that one has a
    // stage of its own.
    close.setOnAction(event -> context.getStage().close());
  }
}
