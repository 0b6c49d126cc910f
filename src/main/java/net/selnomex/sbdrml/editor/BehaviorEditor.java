/*
 * Edits one behavior node on the canvas: a text area for its name and a nested primitive style
 * editor. Each name edit builds a new immutable value with BehaviorVal.copyOf(...).withName,
 * stores it in the shared Elem, and then passes the resulting value to the invalidated callback.
 * initialize reads the injected name and stylePane fields, so it can only do its work once those
 * are set. The textFocus property from the caller is bound to the name area's focus, so other code
 * can see when the user is typing.
 */
package net.selnomex.sbdrml.editor;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.TextArea;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.primitive.Behavior;
import net.selnomex.sbdrml.model.primitive.BehaviorVal;

public final class BehaviorEditor implements Controller {

  private final CanvasContext context;
  private final Elem<Behavior, NodeAttr> elem;
  private final Consumer<Behavior> invalidated;
  @FXML private Pane root;
  @FXML private TextArea name;
  @FXML private TitledPane stylePane;
  /**
   * Not final because it is only bound later, in initialize.
   */
  private BooleanProperty textFocus;

  public BehaviorEditor(
      final CanvasContext context,
      final Elem<Behavior, NodeAttr> elem,
      final Consumer<Behavior> invalidated,
      final BooleanProperty textFocus) {
    this.context = context;
    this.elem = elem;
    this.invalidated = invalidated;
    this.textFocus = textFocus;
  }

  /**
   * Waits FOCUS_TO_TEXTFIELD_DELAY milliseconds on a one-thread scheduler, then moves to the
   * JavaFX thread to focus the name and select all of its text. The executor shuts itself down
   * after this single run, so its thread does not outlive the request.
   */
  public void setDescriptionTextFieldSelected() {
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    executor.schedule(
        () -> {
          // Controls may only be touched on the JavaFX application thread, and the scheduler
          // thread is not that thread.
          Platform.runLater(
              () -> {
                name.requestFocus();
                name.selectAll();
                executor.shutdown();
              });
        },
        CanvasContext.FOCUS_TO_TEXTFIELD_DELAY,
        TimeUnit.MILLISECONDS);
  }

  @Override
  public Parent root() {
    return this.root;
  }

  public void initialize(final URL location, final ResourceBundle resources) {
    name.setText(elem.value().name());
    // Commits the name when the area loses focus; gaining focus changes nothing.
    name.focusedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (!newValue) {
                this.elem.update(behavior -> BehaviorVal.copyOf(behavior).withName(name.getText()));
                invalidated.accept(this.elem.value());
              }
            });

    // Allow the user to hit "enter" to commit the changes
    name.setOnKeyPressed(
        keyEvent -> {
          if (keyEvent.getCode() == KeyCode.ENTER) {
            this.elem.update(behavior -> BehaviorVal.copyOf(behavior).withName(name.getText()));
            invalidated.accept(this.elem.value());
          }
        });
    // Commits on every text change. As a result, the focus-loss and Enter handlers store the same
    // text again, and each path calls invalidated once more.
    name.textProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              this.elem.update(behavior -> BehaviorVal.copyOf(behavior).withName(name.getText()));
              invalidated.accept(this.elem.value());
            });

    // Once bound, textFocus follows the area's focus and can no longer be set directly.
    textFocus.bind(name.focusedProperty());

    // The style editor starts from the node's own style, or from the global primitive style when
    // the node has none.
    stylePane.setContent(
        MainApp.inflate(
                "layouts/PrimitiveStyleEditorLayout.fxml",
                () ->
                    new PrimitiveStyleEditor(
                        this.context.getDoc().getPrimitiveStyle(),
                        this.elem.attribute().style().orElse(context.globalPrimitiveStyle()),
                        is -> {
                          // A null style clears the node's own style by storing Optional.empty;
                          // any other value becomes the node's style. Both paths notify the owner
                          // and redraw the whole canvas.
                          if (is == null) {
                            this.elem.updateAttr(n -> NodeAttrVal.copyOf(n).withStyle(Optional.empty()));
                          } else {
                            this.elem.updateAttr(n -> NodeAttrVal.copyOf(n).withStyle(is));
                          }

                          invalidated.accept(this.elem.value());
                          this.context.invalidateAll();
                        }))
        .root());
  }
}
