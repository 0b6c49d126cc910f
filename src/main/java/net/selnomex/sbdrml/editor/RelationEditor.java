/*
 * Edits one relation edge between a source and a target node in a side panel: a value text field,
 * a list of conditions each drawn by its own ConditionEditor, an add button and a style pane. Each
 * edit is pushed into the CanvasContext and the relation elem, and then reported through
 * invalidated. The observable list cs is the working copy of the relation's conditions, and every
 * change to it is written back with withCondition. conditionEditors is kept aligned with the list
 * cells by index, so the editor of selectedCondition can be found later. The controller fields are
 * injected from FXML, so the public setters work only after initialize.
 */
package net.selnomex.sbdrml.editor;

import com.google.common.collect.ImmutableList;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.Elem;
import net.selnomex.sbdrml.model.attr.Anchor2D;
import net.selnomex.sbdrml.model.attr.EdgeAttr;
import net.selnomex.sbdrml.model.attr.EdgeAttrVal;
import net.selnomex.sbdrml.model.attr.EdgePathVal;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.NodeAttr;
import net.selnomex.sbdrml.model.condition.ConditionKind;
import net.selnomex.sbdrml.model.condition.Description;
import net.selnomex.sbdrml.model.condition.DescriptionVal;
import net.selnomex.sbdrml.model.condition.ExistenceCond;
import net.selnomex.sbdrml.model.condition.RefCondition;
import net.selnomex.sbdrml.model.primitive.Primitive;
import net.selnomex.sbdrml.model.relation.Relation;
import net.selnomex.sbdrml.model.relation.Send;
import net.selnomex.sbdrml.model.relation.Update;
import net.selnomex.sbdrml.model.relation.Write;
import net.selnomex.sbdrml.util.FxUtils;

/**
 * FXML controller for a relation of type T, whose conditions are elems of RefCondition with
 * EdgeAttr.
 */
public final class RelationEditor<T extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>> implements Controller {

    private static final int ATTR_LOCATION_STEP = 200;
    private final CanvasContext canvasContext;
    private final Elem<? extends Primitive, NodeAttr> source;
    private final Elem<? extends Primitive, NodeAttr> target;
    private final Elem<T, EdgeAttr> elem;
    private final Consumer<T> invalidated;
    /**
     * Receives the kind of a condition after each condition edit or addition, and receives ALWAYS
     * once the last condition is deleted.
     */
    private final Consumer<ConditionKind> setSourceArrow;
    @FXML
    private Pane root;
    @FXML
    private TextField valueTextField;
    @FXML
    private Label valueLabel;
    @FXML
    private ListView<Elem<RefCondition, EdgeAttr>> conditions;
    @FXML
    private TitledPane stylePane;
    @FXML
    private Button add;
    /**
     * Handed unchanged to every ConditionEditor this class creates.
     */
    private BooleanProperty textFocus;
    /**
     * Remembered so the list selection can be restored after each condition action, and so
     * setConditionTextFieldSelected can find the matching editor.
     */
    private Elem<RefCondition, EdgeAttr> selectedCondition;
    /**
     * Holds one ConditionEditor per rendered cell, where position i belongs to the cell at index
     * i.
     */
    private List<ConditionEditor> conditionEditors = new ArrayList<>();

    /**
     * Construct editor for a relation including its conditions.
     *
     * @param canvasContext  canvas context
     * @param source         source node
     * @param target         target node
     * @param elem           relation
     * @param invalidated    called when the relation has changed
     * @param setSourceArrow called with the kind of the changed condition
     * @param textFocus      text focus property passed on to the condition editors
     */
    public RelationEditor(final CanvasContext canvasContext, final Elem<? extends Primitive, NodeAttr> source, final Elem<? extends Primitive, NodeAttr> target, final Elem<T, EdgeAttr> elem, final Consumer<T> invalidated, final Consumer<ConditionKind> setSourceArrow, final BooleanProperty textFocus) {
        this.canvasContext = canvasContext;
        this.source = source;
        this.target = target;
        this.elem = elem;
        this.invalidated = invalidated;
        this.setSourceArrow = setSourceArrow;
        this.textFocus = textFocus;
    }

    /**
     * Selects the condition in the list view, which also fires the selection listener and marks it
     * on the canvas.
     */
    public void setSelectedCondition(final Elem<RefCondition, EdgeAttr> selectedCondition) {
        this.selectedCondition = selectedCondition;
        conditions.getSelectionModel().select(selectedCondition);
    }

    public void setValueTextFieldSelected() {
        // Uses a new single-thread executor per call, which is shut down from the FX thread once
        // the focus request has run.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(() -> {
            // request the focus after a short delay
            Platform.runLater(() -> {
                valueTextField.requestFocus();
                executor.shutdown();
            });
        }, CanvasContext.FOCUS_TO_TEXTFIELD_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * Requires selectedCondition to be one of the listed items with a rendered cell, because its
     * index in the items is also its index in conditionEditors.
     */
    public void setConditionTextFieldSelected() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.schedule(() -> {
            // select the description of the selected condition after a short delay, looked up on
            // the FX thread
            Platform.runLater(() -> conditionEditors.get(conditions.getItems().indexOf(selectedCondition))
                    .setDescriptionTextFieldSelected());
            // The executor is shut down as soon as the FX task is queued; the queued task still
            // runs.
            executor.shutdown();
        }, CanvasContext.FOCUS_TO_TEXTFIELD_DELAY, TimeUnit.MILLISECONDS);
    }

    @Override
    public Parent root() {
        return root;
    }

    public void initialize(final URL location, final ResourceBundle resources) {
        // Only Write, Send and Update relations carry a value, so for other kinds the value field
        // and label are left out of the parent's layout.
        if (!(elem.value() instanceof Write) && !(elem.value() instanceof Send) && !(elem.value() instanceof Update)) {
            valueTextField.setManaged(false);
            valueLabel.setManaged(false);
        } else {
            valueTextField.setManaged(true);
            valueLabel.setManaged(true);
        }
        // A relation with no data description starts with an empty field; the text listener is
        // added afterwards, so this initial text does not trigger an update.
        valueTextField.setText(elem.value().describeData().orElse(""));
        // Losing focus commits the text to the canvas, and gaining focus marks the value on the
        // canvas and clears any condition selection.
        valueTextField.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                canvasContext.updateRelationValue(elem, target, source, valueTextField.getText());
                invalidated.accept(elem.value());
            } else {
                selectValueOnTheCanvas();
            }
        });
        // Key presses inside the condition list are consumed so they do not bubble up to parent
        // handlers.
        conditions.setOnKeyPressed(e -> e.consume()); // consume key presses in the conditions
        valueTextField.setOnKeyPressed(keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ENTER) {
                canvasContext.updateRelationValue(elem, target, source, valueTextField.getText());
                invalidated.accept(elem.value());
            }
        });
        // Every text change is committed at once, so the ENTER and focus-loss handlers commit the
        // same text again.
        valueTextField.textProperty().addListener((observable, oldValue, newValue) -> {
            canvasContext.updateRelationValue(elem, target, source, valueTextField.getText());
            invalidated.accept(elem.value());
            selectValueOnTheCanvas();
        });
        // A copy of the relation's conditions; the list listener further down writes each change
        // back into the relation.
        ObservableList<Elem<RefCondition, EdgeAttr>> cs = FXCollections.observableArrayList(elem.value().conditions());
        conditions.setItems(cs);
        conditions.getStylesheets().add("list_style.css");
        // The new value can be null when the selection is cleared, for example by
        // deselectCondition.
        conditions.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            canvasContext.selectConditionOnTheCanvas(newValue);
        });
        conditions.setFocusTraversable(false);
        // Every updateItem call on a non-empty cell inflates a fresh ConditionEditor and records
        // it at the cell's index.
        conditions.setCellFactory(lv -> new ListCell<Elem<RefCondition, EdgeAttr>>() {
            @Override
            protected void updateItem(final Elem<RefCondition, EdgeAttr> item, final boolean empty) {
                super.updateItem(item, empty);
                ConditionEditor conditionEditor = null;
                if (!empty || item != null) {
                    conditionEditor = MainApp.inflate("layouts/ConditionEditorLayout.fxml", getConditionEditorSupplier(item));
                    // An index within the current size replaces the editor there, and any other
                    // index appends, which keeps positions aligned while cells are first rendered
                    // in order 0, 1, 2.
                    if (RelationEditor.this.conditionEditors.size() > this.getIndex() && this.getIndex() >= 0) {
                        RelationEditor.this.conditionEditors.set(this.getIndex(), conditionEditor);
                    } else {
                        RelationEditor.this.conditionEditors.add(conditionEditor);
                    }
                }
                // Empty cells show no graphic.
                setGraphic(!empty && item != null ? conditionEditor.root() : null);
            }

            private Supplier<ConditionEditor> getConditionEditorSupplier(Elem<RefCondition, EdgeAttr> item) {
                // The first callback gets the edited condition elem and updates the canvas to
                // match its kind; the second gets a list action such as delete or move.
                return () -> new ConditionEditor(item, conditionElem -> {
                    // condition invalidate
                    switch (conditionElem.value().kind()) {
                        // Switching to ALWAYS removes the condition's edge from the canvas and
                        // returns focus to the relation's edge, but the item stays in cs.
                        case ALWAYS:
                            canvasContext.removeCondition(item, elem);
                            canvasContext.requestFocusToThePane(canvasContext.getEdges().get(elem));
                            break;
                        case DESCRIPTION:
                            // A condition without an edge on the canvas gets one and is selected;
                            // an existing edge is passed to hideCondition instead.
                            if (!canvasContext.getConditionEdges().containsKey(item)) {
                                RelationEditor.this.createConditionOnTheCanvas(item);

                                canvasContext.selectConditionOnTheCanvas(item);
                            } else {
                                canvasContext.hideCondition(item, true);
                            }
                            break;
                        case EXISTENCE:
                            // An item that is already an existence condition takes over the edited
                            // value and attribute, and its existing condition edge is redrawn; any
                            // other item is handed to addFollowExistCondition.
                            if (item.value() instanceof ExistenceCond) {
                                item.update(ref -> conditionElem.value());
                                item.updateAttr(attr -> conditionElem.attribute());
                                canvasContext.getConditionEdges().get(item).render();
                            } else {
                                canvasContext.addFollowExistCondition(RelationEditor.this.source, RelationEditor.this.target, elem, item, conditionElem);
                            }
                            break;
                        default:
                            // nothing
                    }
                    // Runs for every kind, including ones the switch ignores, so the arrow and the
                    // document always see the edit.
                    setSourceArrow.accept(conditionElem.value().kind());
                    canvasContext.getDoc().notifyInvalidated();
                }, action -> {
                    // condition action
                    switch (action) {
                        case DELETE:
                            // delete the condition
                            cs.remove(item);
                            canvasContext.requestFocusToThePane(canvasContext.getEdges().get(elem));
                            canvasContext.removeCondition(item, null);
                            canvasContext.getDoc().notifyInvalidated();
                            // After the last condition is deleted, the source arrow falls back to
                            // ALWAYS.
                            if (cs.isEmpty()) {
                                setSourceArrow.accept(ConditionKind.ALWAYS);
                            }
                            break;
                        case MOVE_UP:
                            // Moving the first item up wraps it to the end: rotating [a, b, c] by
                            // -1 gives [b, c, a].
                            if (this.getIndex() == 0) {
                                Collections.rotate(cs, -1);
                            } else {
                                Collections.swap(cs, this.getIndex() - 1, this.getIndex());
                            }
                            canvasContext.getDoc().notifyInvalidated();
                            break;
                        case MOVE_DOWN:
                            // Moving the last item down wraps it to the front: rotating [a, b, c]
                            // by 1 gives [c, a, b].
                            if (this.getIndex() >= cs.size() - 1) {
                                Collections.rotate(cs, 1);
                            } else {
                                Collections.swap(cs, this.getIndex() + 1, this.getIndex());
                            }
                            canvasContext.getDoc().notifyInvalidated();
                            break;
                        case SELECT:
                            // select condition to have a focus on it
                            selectedCondition = item;
                            conditions.getSelectionModel().select(selectedCondition);
                            break;
                        default:
                        // nothing
                    }
                    // return focus on to the selected condition
                    if (selectedCondition != null) {
                        conditions.getSelectionModel().select(selectedCondition);
                    }

                }, canvasContext, textFocus);
            }

        });
        add.setOnAction(e -> {
            // A new description condition with both anchors centred and no intermediate path
            // points.
            Elem<RefCondition, EdgeAttr> cond = Elem.noRefEq(DescriptionVal.of(true, "", false), EdgeAttrVal.of(Optional.empty(), EdgePathVal.of(Anchor2D.CENTRE, Anchor2D.CENTRE, ImmutableList.of())));
            // Adding to cs first writes the condition into the relation before its edge is created
            // on the canvas.
            cs.add(cond);
            createConditionOnTheCanvas(cond);
            setSourceArrow.accept(cond.value().kind());
            canvasContext.getDoc().notifyInvalidated();
            canvasContext.selectConditionOnTheCanvas(cond);
        });
        // Fired on every add, remove, swap or rotation of cs; it replaces the relation's
        // conditions with the current list and reports the new relation.
        cs.addListener(FxUtils.call(() -> {
            // conditions changed
            elem.update(x -> (T) x.withCondition(cs));
            invalidated.accept(elem.value());
        }));
        // The style editor is built through a factory so that its callbacks can use this editor's
        // state.
        stylePane.setContent(MainApp.inflate("layouts/RelationStyleEditorLayout.fxml", this::createRelationStyleEditor).root());
        // Only direct children of root are watched; focusing any of them clears the condition
        // selection.
        root.getChildren().forEach(node -> node.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                deselectCondition();
            }
        }));
    }

    private void selectValueOnTheCanvas() {
        deselectCondition();
        canvasContext.selectValueOnTheCanvas(elem);
    }

    /**
     * The condition edge takes the relation's attribute, and so its style, but keeps its own path,
     * with the target anchor centred and the source anchor taken from the relation.
     */
    private void createConditionOnTheCanvas(Elem<RefCondition, EdgeAttr> item) {
        canvasContext.addCondition(source, target, elem, item.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(elem.attribute()).withConnection(EdgePathVal.copyOf(edgeAttr.connection())
                    .withTargetAnchor(Anchor2D.CENTRE)
                    .withSourceAnchor(elem.attribute().connection().sourceAnchor()))));
    }

    private RelationStyleEditor createRelationStyleEditor() {
        // Starts from the relation's own style, or from the canvas-wide relation style when it has
        // none.
        return new RelationStyleEditor(canvasContext.getDoc().getRelationStyle(), elem.attribute().style().orElse(canvasContext.globalRelationStyle()), style -> {
            // A null style removes the inline style from every condition, the relation and its
            // value edge, so they fall back to the document default.
            if (style == null) { // reset
                elem.value().conditions().forEach(edge -> edge.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(edgeAttr)
                         .withStyle(Optional.empty())));

                elem.updateAttr(e -> EdgeAttrVal.copyOf(e).withStyle(Optional.empty()));
                updateValueStyle(elem, null);
            } else {
                // A non-null style is copied to every condition, the relation and its value edge,
                // so they are drawn alike.
                elem.value().conditions().forEach(edge -> edge.updateAttr(edgeAttr -> EdgeAttrVal.copyOf(edgeAttr).withStyle(style)));
                elem.updateAttr(e -> EdgeAttrVal.copyOf(e).withStyle(style));
                updateValueStyle(elem, style);
            }
            invalidated.accept(elem.value());
        }, deselect -> {
            if (deselect) {
                deselectCondition();
            }
        });
    }

    private void deselectCondition() {
        // Deselects on the canvas whichever condition the list has selected, which may be null.
        canvasContext.deselectCondition(elem, conditions.getSelectionModel().getSelectedItem());
        conditions.getSelectionModel().select(null);
        // While the value field has focus the value stays marked; otherwise the value condition of
        // an Update, Send or Write relation is deselected as well.
        if (!valueTextField.isFocused()) {
            final Elem<RefCondition, EdgeAttr> selectedValue;
            switch (elem.value().kind()) {
                case UPDATE:
                    selectedValue = (Elem<RefCondition, EdgeAttr>) ((Update) elem.value()).valueCondition().orElse(null);
                    break;
                case SEND:
                    selectedValue = (Elem<RefCondition, EdgeAttr>) ((Send) elem.value()).valueCondition().orElse(null);
                    break;
                case WRITE:
                    selectedValue = (Elem<RefCondition, EdgeAttr>) ((Write) elem.value()).valueCondition().orElse(null);
                    break;
                default:
                    selectedValue = null;
            }
            if (selectedValue != null) {
                canvasContext.deselectRelation(elem, selectedValue);
            }
        }
    }

    /**
     * Finds the value condition of an Update, Send or Write relation and, if the canvas has an
     * edge for it, sets that edge's inline style, where a null style clears it.
     */
    private void updateValueStyle(Elem<? extends Relation<?, ?, Elem<RefCondition, EdgeAttr>>, EdgeAttr> elem, InlineStyle style) {
        final Elem<Description, EdgeAttr> key;
        switch (elem.value().kind()) {
            case UPDATE:
                key = (Elem<Description, EdgeAttr>) ((Update) elem.value()).valueCondition().orElse(null);
                break;
            case SEND:
                key = (Elem<Description, EdgeAttr>) ((Send) elem.value()).valueCondition().orElse(null);
                break;
            case WRITE:
                key = (Elem<Description, EdgeAttr>) ((Write) elem.value()).valueCondition().orElse(null);
                break;
            default:
                key = null;
        }
        // Other relation kinds give a null key, and the update runs only when the lookup finds an
        // edge.
        if (canvasContext.getValueEdges().get(key) != null) {
            canvasContext.getValueEdges().get(key).elem().updateAttr(edgeAttr -> {
                if (style == null) {
                    return EdgeAttrVal.copyOf(edgeAttr).withStyle(Optional.empty());
                } else {
                    return EdgeAttrVal.copyOf(edgeAttr).withStyle(style);
                }
            });
        }
    }
}
