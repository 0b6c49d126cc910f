/*
 * Edits one condition row of an edge: an Or/And operator, three kind toggles (text, exists,
 * doesn't exist), a description text area, and up/down/delete buttons. The buttons and some focus
 * changes only report Action values to the owner through the action consumer; the row never moves
 * or deletes itself. Changing the kind or the operator replaces the condition with a new immutable
 * value through morphToDescription or morphToExistCondition, and both also update the canvas
 * through the CanvasContext. initialize sets the starting toggle state before it adds the toggle
 * listeners, so that setup does not itself trigger a morph.
 */
package net.selnomex.sbdrml.editor;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.component.OneWayStringConverter;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.condition.Always;
import net.selnomex.sbdrml.model.condition.AlwaysVal;
import net.selnomex.sbdrml.model.condition.Description;
import net.selnomex.sbdrml.model.condition.DescriptionVal;
import net.selnomex.sbdrml.model.condition.ExistenceCond;
import net.selnomex.sbdrml.model.condition.ExistenceCondVal;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.util.FxUtils;

import org.controlsfx.control.SegmentedButton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConditionEditor implements Controller {
  private static final Logger log = LoggerFactory.getLogger(ConditionEditor.class);

  /**
   * Vertical offset, in screen coordinates, between the mouse pointer and a shown tooltip.
   */
  private static final int TOOLTIP_SPACE = 15;

  private final Elem<RefCondition, EdgeAttr> elem;
  private final Consumer<Elem<RefCondition, EdgeAttr>> invalidated;
  private final Consumer<Action> action;
  private final CanvasContext context;

  @FXML private Pane root;
  @FXML private Button up;
  @FXML private Button down;
  @FXML private ChoiceBox<Boolean> operator;
  @FXML private SegmentedButton kind;
  @FXML private ToggleButton text;
  @FXML private ToggleButton exists;
  @FXML private ToggleButton notExists;
  @FXML private Button delete;
  @FXML private TextArea description;
  private BooleanProperty textFocus;

  ConditionEditor(
      final Elem<RefCondition, EdgeAttr> elem,
      final Consumer<Elem<RefCondition, EdgeAttr>> invalidated,
      final Consumer<Action> action,
      final CanvasContext context,
      final BooleanProperty textFocus) {
    this.elem = elem;
    this.invalidated = invalidated;
    this.action = action;
    this.context = context;
    this.textFocus = textFocus;
  }

  /**
   * Shows the tooltip just below the pointer on mouse entry and hides it on exit. This replaces
   * any mouse-entered or mouse-exited handler already on the node. The tooltip is returned so the
   * caller can also install it as the control's own tooltip.
   */
  private static Tooltip bindTooltip(final Node node, final String message) {
    final Tooltip tooltip = new Tooltip(message);
    node.setOnMouseEntered(
        event -> {
          tooltip.show(node, event.getScreenX(), event.getScreenY() + TOOLTIP_SPACE);
        });
    node.setOnMouseExited(event -> tooltip.hide());
    return tooltip;
  }

  @Override
  public Parent root() {
    return this.root;
  }

  /**
   * Focuses and selects the description text after FOCUS_TO_TEXTFIELD_DELAY milliseconds. The work
   * runs on the JavaFX thread, and the one-shot executor then shuts itself down.
   */
  public void setDescriptionTextFieldSelected() {
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    executor.schedule(
        () -> {
          Platform.runLater(
              () -> {
                this.description.requestFocus();
                this.description.selectAll();
                executor.shutdown();
              });
        },
        CanvasContext.FOCUS_TO_TEXTFIELD_DELAY,
        TimeUnit.MILLISECONDS);
  }

  public void initialize(final URL location, final ResourceBundle resources) {
    final RefCondition value = this.elem.value();

    // The item true is shown as "Or" and false as "And". Selecting value.or() therefore shows "Or"
    // for a condition whose or() is true.
    this.operator.setItems(FXCollections.observableArrayList(true, false));
    this.operator.setConverter(
        new OneWayStringConverter<Boolean>(aBoolean -> aBoolean ? "Or" : "And"));
    this.operator.getSelectionModel().select(value.or());

    this.up.setOnAction(e -> this.action.accept(Action.MOVE_UP));
    this.down.setOnAction(e -> this.action.accept(Action.MOVE_DOWN));
    this.delete.setOnAction(e -> this.action.accept(Action.DELETE));

    // Trigger selection whenever a button's focus changes
    final ChangeListener<Boolean> selectListener =
        (observable, oldValue, newValue) -> this.action.accept(Action.SELECT);
    this.exists.focusedProperty().addListener(selectListener);
    this.notExists.focusedProperty().addListener(selectListener);
    this.text.focusedProperty().addListener(selectListener);

    // Applies the chosen AND/OR operator to the current condition
    this.operator.getSelectionModel().selectedItemProperty().addListener(FxUtils.latest(orCondition -> {
      // Dispatches on the condition's current type. An existence condition keeps its exist flag
      // and only the operator changes. SELECT is reported after every branch, including the Always
      // branch, which only logs.
      if (this.elem.value() instanceof Always) {
        // Always conditions are not supported, so this is only logged
        if (log.isDebugEnabled()) {
          log.debug("Always condition is not implemented");
        }
      } else if (this.elem.value() instanceof Description) {
        // Keep the description, only the operator changes
        this.morphToDescription(
            this.elem.value(), this.description.getText(), orCondition);
      } else if (this.elem.value() instanceof ExistenceCond) {
        this.morphToExistCondition(this.elem.value(), orCondition,
            ((ExistenceCond) this.elem.value()).exist());
      }
      this.action.accept(Action.SELECT);
    }));

    // FUNCTION shares the DESCRIPTION branch, including the cast to Description. An existence
    // condition shows its symbol in the description area. DEPENDENCE marks "doesn't exist". Any
    // other kind leaves every toggle unselected.
    switch (value.kind()) {
      case FUNCTION:
      case DESCRIPTION:
        this.text.setSelected(true);
        this.description.setText(((Description) value).name());
        break;
      case EXISTENCE:
        if (((ExistenceCond) value).exist()) {
          this.exists.setSelected(true);
        } else {
          this.notExists.setSelected(true);
        }

        this.description.setText(value.symbol());
        break;
      case DEPENDENCE:
        this.notExists.setSelected(true);
        break;
      default:
    }

    // The description can be edited only while the text toggle is selected.
    this.description.disableProperty().bind(this.text.selectedProperty().not());

    // Allows transforming an exists/not exists condition into a Text condition
    this.text.selectedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              // Only the switch to selected matters. The current text and operator are handed
              // over, and afterwards the owner receives the same Elem.
              if (newValue) {
                this.morphToDescription(
                    this.elem.value(), this.description.getText(), this.elem.value().or());
                this.invalidated.accept(this.elem);
              }
            });

    // Bind tooltips
    this.operator.setTooltip(ConditionEditor.bindTooltip(this.operator, "Choose the condition operator"));
    this.text.setTooltip(bindTooltip(this.text, "Set to text-based condition"));
    this.exists.setTooltip(bindTooltip(this.exists, "Set to \"Exists\" condition"));
    this.notExists.setTooltip(bindTooltip(this.notExists, "Set to \"Doesn't exist\" condition"));
    this.exists.selectedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              // Selecting "exists" sets exist to true and selecting "doesn't exist" sets it to
              // false. Deselection does nothing, since another toggle's listener handles the new
              // choice.
              if (newValue) {
                this.morphToExistCondition(
                    this.elem.value(), this.elem.value().or(), true);
              }
            });
    this.notExists.selectedProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (newValue) {
                this.morphToExistCondition(
                    this.elem.value(), this.elem.value().or(), false);
              }
            });

    // Whenever the description editor's focus changes, commit the text and select the condition
    this.description.focusedProperty().addListener(FxUtils.latest(f -> {
      this.morphToDescription(this.elem.value(), this.description.getText(), this.elem.value().or());
      this.action.accept(Action.SELECT);
    }));

    this.description.textProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              // Text edits are stored only while the condition already is a Description. Typing
              // never converts an existence condition by itself.
              if (this.elem.value() instanceof Description) {
                this.morphToDescription(
                    this.elem.value(), this.description.getText(), this.elem.value().or());
              }
            });

    this.textFocus.bind(this.description.focusedProperty());
  }

  /**
   * An existing Description is copied with the new text and operator. Any other kind becomes a new
   * Description built with DescriptionVal.of(orCondition, "", false), so descriptionToCopy is not
   * used on that path and the area ends up empty.
   */
  private void morphToDescription(final RefCondition value, final String descriptionToCopy, final boolean orCondition) {
      this.elem.set(
          value instanceof Description
              ? DescriptionVal.copyOf((Description) value).withName(descriptionToCopy).withOr(orCondition)
              : DescriptionVal.of(orCondition, "",false));
      // The canvas only needs the old condition removed when the kind changed; a Description
      // edited in place keeps its canvas entry.
      if (!(value instanceof Description)) {
        this.context.removeCondition(elem, null);
      }
      this.context.invalidateAll();

      // value is the condition from before this call, so a former Always condition also gets the
      // text toggle selected.
      if (value instanceof Always) {
        text.setSelected(true);
      }

      this.context.removeFollowArrow();
      // The cast holds because elem was set to a Description value at the top of this method.
      this.description.setText(((Description) this.elem.value()).name());
  }

  /**
   * Builds the existence value by copying an existing one with the new operator and flag, or with
   * ExistenceCondVal.of(orCondition, exist, null) for any other kind. The new value goes into a
   * copy made by Elem.copy, not into this.elem, and only that copy reaches the owner through
   * invalidated. The row's own elem is what gets selected on the canvas.
   */
  private void morphToExistCondition(final RefCondition value, final boolean orCondition, final boolean exist) {
    final RefCondition condition =
        value instanceof ExistenceCond
            ? ExistenceCondVal.copyOf((ExistenceCond) value).withOr(orCondition).withExist(exist)
            : ExistenceCondVal.of(orCondition, exist, null);
    final Elem<RefCondition, EdgeAttr> existenceElem =
        Elem.copy(this.elem);
    // Only a change of kind hides the old condition on the canvas.
    if (!(value instanceof ExistenceCond)) {
      this.context.hideCondition(this.elem, false);
    }
    existenceElem.update(refCondition -> condition);
    this.context.removeFollowArrow();
    this.invalidated.accept(existenceElem);
    this.context.selectConditionOnTheCanvas(this.elem);
  }

  /**
   * Removes the condition from the canvas first, then stores an Always value that keeps the given
   * operator, copying an existing Always where there is one.
   */
  private void morphToAlways(final RefCondition value, final boolean orCondition) {
    this.context.removeCondition(this.elem, null);
    this.elem.set(
        value instanceof Always
            ? AlwaysVal.copyOf((Always) value).withOr(orCondition)
            : AlwaysVal.of(orCondition));
    this.context.removeFollowArrow();
    this.context.invalidateAll();
  }

  /**
   * Requests the row sends to its owner; the owner decides what each one does.
   */
  enum Action {
    DELETE,
    MOVE_UP,
    MOVE_DOWN,
    SELECT,
  }
}
