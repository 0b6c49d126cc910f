/*
 * Shows the text of LICENSE.txt from the classpath in a text area, titles the window, and closes
 * the stage from a button.
 */
package net.selnomex.sbdrml.controller;

import com.google.common.base.Throwables;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

import lombok.RequiredArgsConstructor;

import net.selnomex.sbdrml.StageContext;

@RequiredArgsConstructor
public final class LicenseController implements Initializable {

  private final StageContext context;

  @FXML private VBox root;
  @FXML private TextArea text;
  @FXML private Button close;

  @Override
  public void initialize(final URL location, final ResourceBundle resources) {
    context.getStage().setTitle("LICENSE");
    try {
      // Read as UTF-8 in one piece and shown whole.
      text.setText(Resources.toString(Resources.getResource("LICENSE.txt"), StandardCharsets.UTF_8));
    } catch (IOException e) {
      // A read failure is shown in the text area with its stack trace, so the window still opens.
      text.setText("Unable to access license file:\n" + Throwables.getStackTraceAsString(e));
    }
    close.setOnAction(__ -> context.getStage().close());
  }
}
