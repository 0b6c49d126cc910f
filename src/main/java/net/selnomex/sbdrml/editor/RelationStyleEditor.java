/*
 * Edits the stroke colour and stroke width of a relation. It keeps a mutable InlineStyleVar, and
 * every control change passes an immutable snapshot of it to the consumer. Reset reloads the
 * document default into the controls and passes null, so the caller clears inline styles. Focusing
 * any direct child of root reports true to deselect.
 */
package net.selnomex.sbdrml.editor;

import io.atlassian.fugue.Checked;

import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.InlineStyleVar;

final class RelationStyleEditor implements Controller {

    private static final int STROKE_SPINNER_MIN_VALUE = 1;

    private static final int STROKE_SPINNER_MAX_VALUE = 10;

    private final Consumer<InlineStyle> consumer;

    /**
     * Loaded into the controls on reset.
     */
    private final InlineStyle defaultDocStyle;

    private final Consumer<Boolean> deselect;

    @FXML
    private Pane root;
    @FXML
    private ColorPicker strokeColour;

    @FXML
    private Spinner<Double> strokeWidth;

    @FXML
    private Button reset;
    private InlineStyleVar style;

    /**
     * The given style is copied into a mutable var that later control changes modify.
     */
    RelationStyleEditor(final InlineStyle defaultDocStyle, final InlineStyle style, final Consumer<InlineStyle> consumer, final Consumer<Boolean> deselect) {
        this.defaultDocStyle = defaultDocStyle;
        this.style = Objects.requireNonNull(InlineStyleVar.create().from(style));
        this.consumer = Objects.requireNonNull(consumer);
        this.deselect = deselect;
    }

    @Override
    public Parent root() {
        return root;
    }

    public void initialize(final URL location, final ResourceBundle resources) {
        bind();
        reset.setOnAction(event -> { // use default doc style
            style = InlineStyleVar.create().from(defaultDocStyle);
            bind();
            // Null tells the consumer to remove the inline styles rather than copy the defaults.
            consumer.accept(null);
        });
        // Added after the initial bind, so loading the starting values does not call the consumer.
        strokeWidth.valueProperty().addListener((observable, oldValue, newValue) -> consumer.accept(style.setStrokeWidthPx(newValue).toImmutable()));
        strokeColour.valueProperty().addListener((observable, oldValue, newValue) -> consumer.accept(style.setStrokeColour(newValue.toString()).toImmutable()));
        root.getChildren().forEach(node -> node.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                deselect.accept(true);
            }
        }));
    }

    private void bind() {
        // The width spinner is limited to 1 to 10 pixels and starts at the style's width.
        strokeWidth.setValueFactory(new SpinnerValueFactory.DoubleSpinnerValueFactory(STROKE_SPINNER_MIN_VALUE, STROKE_SPINNER_MAX_VALUE, style.strokeWidthPx()));
        // A colour string that Color.valueOf cannot parse is shown as black.
        strokeColour.setValue(Checked.delay(() -> Color.valueOf(style.strokeColour())).getOrElse(() -> Color.BLACK));
    }
}
