/*
 * Controller for document-wide settings: it shows the document background in a colour picker and
 * writes each picked colour back to the document, then tells the canvas context that document
 * attributes changed. It also inflates two nested layouts, one for the global primitive style and
 * one for the global relation style. Each layout gets a new editor built from the document's
 * current global style and a callback that copies edited styles into that global style. initialize
 * uses the injected @FXML fields, so it has to run after the layout is loaded.
 */
package net.selnomex.sbdrml.editor;

import io.atlassian.fugue.Checked;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import net.selnomex.sbdrml.MainApp;
import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.component.Controller;
import net.selnomex.sbdrml.model.BdrmlDocument;
import net.selnomex.sbdrml.model.attr.InlineStyle;
import net.selnomex.sbdrml.util.FxUtils;

public final class DocumentEditor implements Controller {

    private final CanvasContext context;
    private final BdrmlDocument document;

    @FXML
    private Pane root;

    @FXML
    private ColorPicker background;

    @FXML
    private TitledPane primitiveStyle;

    @FXML
    private TitledPane relationStyle;

    public DocumentEditor(final CanvasContext context, final BdrmlDocument document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public Parent root() {
        return root;
    }

    public void initialize(final URL location, final ResourceBundle resources) {
        // If the stored background string cannot be parsed, the fixed fallback colour is used, so
        // a bad stored value still gives the picker a value instead of throwing.
        background.setValue(
                Checked.delay(() -> Color.valueOf(document.getBackground())).getOrElse(() -> Color.valueOf("#FFFFFF00")));
        // The colour's toString form becomes the new document background, and invalidating
        // document attributes lets the canvas pick up the change.
        background.valueProperty().addListener(
                FxUtils.latest(
                        colorValue -> {
                            document.background(colorValue.toString());
                            context.invalidateDocumentAttributes();
                        }));
        primitiveStyle.setContent(
                MainApp.inflate("layouts/PrimitiveStyleEditorLayout.fxml", this::createPrimitiveStyleEditorReference)
                        .root()
        );
        relationStyle.setContent(
                MainApp.inflate("layouts/RelationStyleEditorLayout.fxml", this::createRelationStyleEditorReference)
                        .root()
        );
    }

    private PrimitiveStyleEditor createPrimitiveStyleEditorReference() {
        // Edits are written into the document's global primitive style in place. A null style,
        // sent by the editor's reset, restores the primitive defaults. Afterwards both the
        // document attributes and the whole canvas are invalidated.
        return new PrimitiveStyleEditor(
                InlineStyle.PRIMITIVE_DEFAULT,
                document.globalPrimitiveStyle(),
                style -> {
                    if (style == null) {
                        document.globalPrimitiveStyle().from(InlineStyle.PRIMITIVE_DEFAULT);
                    } else {
                        document.globalPrimitiveStyle().from(style);
                    }
                    context.invalidateDocumentAttributes();
                    context.invalidateAll();
                }
        );
    }

    private RelationStyleEditor createRelationStyleEditorReference() {
        // Same pattern for relations, except that only document attributes are invalidated and the
        // deselect callback does nothing.
        return new RelationStyleEditor(
                InlineStyle.RELATION_DEFAULT,
                document.globalRelationStyle(),
                style -> {
                    if (style == null) {
                        document.globalRelationStyle().from(InlineStyle.RELATION_DEFAULT);
                    } else {
                        document.globalRelationStyle().from(style);
                    }
                    context.invalidateDocumentAttributes();
                },
                deselect -> {}
        );
    }

}
