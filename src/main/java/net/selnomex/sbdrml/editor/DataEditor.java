/*
 * Edits a data node's name and type, plus its primitive style through a nested style editor. The
 * base class wires both text inputs to the abstract updateName and updateType hooks and calls
 * invalidated with the element's new value after each one. The two nested subclasses, for Internal
 * and External data, differ only in which immutable Val type they copy when building the updated
 * value. They also each add a delayed helper that focuses the name and selects its text. textFocus
 * is bound to whether either input has focus.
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
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.attr.NodeAttrVal;
import net.selnomex.sbdrml.model.primitive.Data;
import net.selnomex.sbdrml.model.primitive.External;
import net.selnomex.sbdrml.model.primitive.ExternalVal;
import net.selnomex.sbdrml.model.primitive.Internal;
import net.selnomex.sbdrml.model.primitive.InternalVal;

/**
 * S is self-bounded by Data<S>, so the value read from elem and the value given to invalidated are
 * the same concrete type.
 */
public abstract class DataEditor<S extends Data<S>> implements Controller {

  private final Elem<S, NodeAttr> elem;
  private final CanvasContext context;
  private final Consumer<S> invalidated;
  @FXML private Pane root;
  @FXML private TextArea name;
  @FXML private TextField dataType;
  @FXML private TitledPane stylePane;
  private BooleanProperty textFocus;

  DataEditor(
      final CanvasContext context,
      final Elem<S, NodeAttr> elem,
      final Consumer<S> invalidated,
      final BooleanProperty textFocus) {
    this.context = context;
    this.elem = elem;
    this.invalidated = invalidated;
    this.textFocus = textFocus;
  }

  /**
   * Lets the subclasses write new values into the shared element from their hooks.
   */
  protected final Elem<S, NodeAttr> getElem() {
    return elem;
  }

  @Override
  public final Parent root() {
    return this.root;
  }

  /**
   * Must store the new value in elem before returning, because the caller passes elem.value() to
   * invalidated right afterwards.
   */
  abstract void updateName(final String newName);

  abstract void updateType(final String type);

  public final void initialize(final URL location, final ResourceBundle resources) {
    // The fields are filled before any listener exists, so loading the initial values stores
    // nothing and notifies no one.
    this.name.setText(this.elem.value().name());
    this.dataType.setText(this.elem.value().type());
    this.name.focusedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (!newValue) {
                updateName(name.getText());
                this.invalidated.accept(this.elem.value());
              }
            });

    // Allow the user to hit "enter" to commit the changes
    this.name.setOnKeyPressed(
        ke -> {
          if (ke.getCode() == KeyCode.ENTER) {
            updateName(name.getText());
            this.invalidated.accept(this.elem.value());
          }
        });
    // Commits on every keystroke. The focus-loss and Enter handlers then store the same text
    // again, and each path calls invalidated.
    this.name.textProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              updateName(name.getText());
              this.invalidated.accept(this.elem.value());
            });

    // The type field is wired the same way as the name: it commits on focus loss, on Enter, and on
    // every change.
    this.dataType.focusedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (!newValue) {
                updateType(dataType.getText());
                this.invalidated.accept(this.elem.value());
              }
            });
    this.dataType.setOnKeyPressed(
        ke -> {
          if (ke.getCode() == KeyCode.ENTER) {
            updateType(dataType.getText());
            this.invalidated.accept(this.elem.value());
          }
        });
    this.dataType.textProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              updateType(dataType.getText());
              this.invalidated.accept(this.elem.value());
            });

    stylePane.setContent(
        MainApp.inflate("layouts/PrimitiveStyleEditorLayout.fxml", this::createPrimitiveStyleEditor).root());

    // textFocus is true while either the name or the type input has focus.
    this.textFocus.bind(this.dataType.focusedProperty().or(this.name.focusedProperty()));
  }

  /**
   * Seeds the style editor with the node's own style, or the global primitive style when it has
   * none. A null result clears the node's style to Optional.empty, and any other result is stored.
   * Both cases notify the owner and redraw the whole canvas.
   */
  private PrimitiveStyleEditor createPrimitiveStyleEditor() {
    return new PrimitiveStyleEditor(
        this.context.getDoc().getPrimitiveStyle(),
        this.elem.attribute().style().orElse(context.globalPrimitiveStyle()),
        is -> {
          if (is == null) {
            this.elem.updateAttr(n -> NodeAttrVal.copyOf(n).withStyle(Optional.empty()));
          } else {
            this.elem.updateAttr(n -> NodeAttrVal.copyOf(n).withStyle(is));
          }

          this.invalidated.accept(this.elem.value());
          this.context.invalidateAll();
        });
  }

  /**
   * Gives the subclasses' focus helpers access to the name area.
   */
  public TextArea getName() {
    return name;
  }

  public static final class InternalEditor extends DataEditor<Internal> {
    public InternalEditor(
        final CanvasContext context,
        final Elem<Internal, NodeAttr> elem,
        final Consumer<Internal> invalidated,
        final BooleanProperty textFocus) {
      super(context, elem, invalidated, textFocus);
    }

    @Override
    void updateName(final String newName) {
      // Builds a fresh InternalVal with only the name replaced; the other fields come from the
      // current value.
      getElem().update(internal -> InternalVal.copyOf(internal).withName(newName));
    }

    @Override
    void updateType(final String type) {
      getElem().update(internal -> InternalVal.copyOf(internal).withType(type));
    }

    /**
     * Focuses the name and selects its text after FOCUS_TO_TEXTFIELD_DELAY milliseconds. The work
     * runs on the JavaFX thread, and the one-shot executor then shuts itself down.
     */
    public void setDescriptionTextFieldSelected() {
      final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
      executor.schedule(
          () -> {
            Platform.runLater(
                () -> {
                  this.getName().requestFocus();
                  this.getName().selectAll();
                  executor.shutdown();
                });
          },
          CanvasContext.FOCUS_TO_TEXTFIELD_DELAY,
          TimeUnit.MILLISECONDS);
    }
  }

  public static final class ExternalEditor extends DataEditor<External> {

    public ExternalEditor(
        final CanvasContext context,
        final Elem<External, NodeAttr> elem,
        final Consumer<External> invalidated,
        final BooleanProperty textFocus) {
      super(context, elem, invalidated, textFocus);
    }

    @Override
    void updateName(final String newName) {
      // Builds a fresh ExternalVal with only the name replaced.
      getElem()
          .update(
              external ->
                  ExternalVal.copyOf(external).withName(newName));
    }

    /**
     * Works like InternalEditor's helper: a delayed focus and select-all on the name, run on the
     * JavaFX thread.
     */
    public void setDescriptionTextFieldSelected() {
      final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
      executor.schedule(
          () -> {
            Platform.runLater(
                () -> {
                  this.getName().requestFocus();
                  this.getName().selectAll();
                  executor.shutdown();
                });
          },
          CanvasContext.FOCUS_TO_TEXTFIELD_DELAY,
          TimeUnit.MILLISECONDS);
    }

    @Override
    void updateType(final String type) {
      // Builds a fresh ExternalVal with only the type replaced.
      getElem()
          .update(
              external ->
                  ExternalVal.copyOf(external).withType(type));
    }
  }
}
