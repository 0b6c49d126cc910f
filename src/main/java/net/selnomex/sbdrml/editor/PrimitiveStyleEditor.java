/*
 * Editor for one primitive style: it keeps a working InlineStyleVar and shows its fields in
 * choice, colour and spinner controls. On every control change it writes that field into the
 * working style and hands the toImmutable() result to the consumer. bind() pushes the working
 * style into the controls. initialize calls bind() once before attaching listeners, so the initial
 * fill sends nothing. Reset rebuilds the working style from the default style, rebinds, then sends
 * null so the owner can restore its own defaults.
 */
package net.selnomex.sbdrml.editor;

import io.atlassian.fugue.Checked;

import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.model.attr.InlineStyleVar;

final class PrimitiveStyleEditor implements Controller {

    /**
     * Fixed font-size choices in pixels, set as the ChoiceBox items and shared by every editor
     * instance.
     */
    private static final ObservableList<Double> FONT_SIZES;
    /**
     * Bounds for the stroke-width spinner; bind() builds a new factory with this range each time
     * it runs.
     */
    private static final int STROKE_SPINNER_MIN_VALUE = 3;
    private static final int STROKE_SPINNER_MAX_VALUE = 10;

    static {
        FONT_SIZES = FXCollections.observableArrayList(
                8., 9., 10., 11., 12., 14., 16., 18., 20., 22., 24., 26., 28.,
                30., 32., 34., 36., 38., 40., 44., 48., 52., 56., 60.
        );
    }

    private final Consumer<InlineStyle> styleConsumer; // Should call canvas repaint.

    @FXML
    private Pane root;

    @FXML
    private ChoiceBox<Double> fontSize;

    @FXML
    private ColorPicker background;

    @FXML
    private ColorPicker strokeColour;

    @FXML
    private ColorPicker fontColor;

    @FXML
    private Spinner<Double> strokeWidth;

    @FXML
    private Button reset;

    /**
     * Working style; every listener mutates it, so edits to different fields accumulate until
     * reset replaces it.
     */
    private InlineStyleVar currentStyle;

    /**
     * Used both as the reset target and as the per-field colour fallback when a stored colour
     * string cannot be parsed.
     */
    private InlineStyle defaultDocStyle;

    PrimitiveStyleEditor(final InlineStyle defaultDocStyle, final InlineStyle style, final Consumer<InlineStyle> styleConsumer) {
        this.defaultDocStyle = defaultDocStyle;
        this.currentStyle = Objects.requireNonNull(InlineStyleVar.create().from(style));
        this.styleConsumer = Objects.requireNonNull(styleConsumer);
    }

    @Override
    public Parent root() {
        return root;
    }

    public void initialize(final URL location, final ResourceBundle resources) {
        this.fontSize.setItems(FONT_SIZES);
        bind();
        // The listeners are already attached at this point, so the control updates in bind() send
        // the reset values to the consumer wherever a value actually changes, before the final
        // null.
        reset.setOnAction(event -> { // Empty style + default doc style -> reset all.
            currentStyle = InlineStyleVar.create().from(defaultDocStyle);
            bind();
            this.styleConsumer.accept(null);
        });
        // Each listener writes one field into currentStyle and forwards the whole style, not just
        // the changed field.
        fontSize.valueProperty().addListener((observable, oldValue, newValue) ->
                styleConsumer.accept(
                        currentStyle.setFontSizePx(newValue).toImmutable()
                )
        );
        fontColor.valueProperty().addListener((observable, oldValue, newValue) ->
                styleConsumer.accept(
                        currentStyle.setFontColour(newValue.toString()).toImmutable()
                )
        );
        strokeWidth.valueProperty().addListener((observable, oldValue, newValue) ->
                styleConsumer.accept(
                        currentStyle.setStrokeWidthPx(newValue).toImmutable()
                )
        );
        strokeColour.valueProperty().addListener((observable, oldValue, newValue) ->
                styleConsumer.accept(
                        currentStyle.setStrokeColour(newValue.toString()).toImmutable()
                )
        );
        background.valueProperty().addListener((observable, oldValue, newValue) ->
                styleConsumer.accept(
                        currentStyle.setBackground(newValue.toString()).toImmutable()
                )
        );
    }

    /**
     * Colour strings that Color.valueOf rejects fall back to the default style's colour for that
     * field. Font size and stroke width are used as they are.
     */
    private void bind() {
        fontSize.setValue(currentStyle.fontSizePx());
        fontColor.setValue(
                Checked.delay(() -> Color.valueOf(currentStyle.fontColour())).getOrElse(() -> Color.valueOf(defaultDocStyle.fontColour()))
        );
        // A new value factory is created on every bind because the spinner's starting value is
        // passed in through the factory constructor.
        strokeWidth.setValueFactory(
                new SpinnerValueFactory.DoubleSpinnerValueFactory(
                        STROKE_SPINNER_MIN_VALUE,
                        STROKE_SPINNER_MAX_VALUE,
                        currentStyle.strokeWidthPx()
                )
        );
        strokeColour.setValue(
                Checked.delay(() -> Color.valueOf(currentStyle.strokeColour())).getOrElse(() -> Color.valueOf(defaultDocStyle.strokeColour()))
        );
        background.setValue(
                Checked.delay(() -> Color.valueOf(currentStyle.background())).getOrElse(() -> Color.valueOf(defaultDocStyle.background()))
        );
    }

}
