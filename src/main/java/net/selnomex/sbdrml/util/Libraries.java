/*
 * Builds the draggable palette icons for primitive kinds and relation pseudo-kinds, and reads the
 * dragged kind back when it is dropped. mkPrimitive and mkRelation wrap the kind in an Either, and
 * mkLibraryItem uses that Either to pick the icon and to fill the dragboard. resolveDrag reads the
 * same KIND_FORMAT entry back on the drop side. While a relation icon is being dragged,
 * CanvasContext holds it as the selected relation, and the canvas is invalidated both when the
 * drag starts and when it ends.
 */
package net.selnomex.sbdrml.util;

import com.google.common.collect.ImmutableMap;

import io.atlassian.fugue.Either;
import io.atlassian.fugue.Option;

import java.util.Map;
import java.util.function.Function;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import net.selnomex.sbdrml.canvas.CanvasContext;
import net.selnomex.sbdrml.model.primitive.PrimitiveKind;
import net.selnomex.sbdrml.model.relation.PseudoKind;

import static io.atlassian.fugue.Either.left;
import static io.atlassian.fugue.Either.right;
import static io.atlassian.fugue.Option.none;
import static io.atlassian.fugue.Option.some;
import static net.selnomex.sbdrml.model.primitive.PrimitiveKind.BEHAVIOR;
import static net.selnomex.sbdrml.model.primitive.PrimitiveKind.EXTERNAL;
import static net.selnomex.sbdrml.model.primitive.PrimitiveKind.INTERNAL;
import static net.selnomex.sbdrml.model.relation.PseudoKind.DOUBLE_ARROW;
import static net.selnomex.sbdrml.model.relation.PseudoKind.SINGLE_ARROW;
import static net.selnomex.sbdrml.model.relation.PseudoKind.UPDATE_ARROW;

/**
 * Methods or constants used by primitive library.
 */
public final class Libraries {

    /**
     * Icons are decoded at 92 px and then displayed fitted to half that size.
     */
    private static final double ICON_DIMENSION = 46D * 2D;
    /**
     * The same static instance is used both to write and to read the dragboard entry. JavaFX
     * rejects a second DataFormat with an identifier that is already taken, so this must be
     * created only once.
     */
    private static final DataFormat KIND_FORMAT = new DataFormat("kind");
    private static final Map<PrimitiveKind, String> PRIMITIVE_RES = ImmutableMap.of(
            BEHAVIOR, "images/icon_behaviour.png",
            INTERNAL, "images/icon_intData.png",
            EXTERNAL, "images/icon_extData.png");

    private static final Map<PseudoKind, String> RELATION_RES = ImmutableMap.of(
            SINGLE_ARROW, "images/icon_singleArrow.png",
            DOUBLE_ARROW, "images/icon_doubleArrow.png",
            UPDATE_ARROW, "images/icon_updateArrow.png");

    private Libraries() {
    }

    private static Node mkLibraryItem(final Either<PrimitiveKind, PseudoKind> kind,
                                      final CanvasContext canvasContext) {
        // Only the map for the side the Either holds is consulted, so a kind missing from its own
        // map gives null.
        final String url = kind.fold(PRIMITIVE_RES::get, RELATION_RES::get);
        if (url == null) {
            throw new RuntimeException("Unexpected kind " + kind);
        }

        // The arguments ask for the image to keep its aspect ratio, be smoothed and load in the
        // background.
        final ImageView view = new ImageView(new Image(url, ICON_DIMENSION, ICON_DIMENSION, true, true, true));
        view.setFitHeight(ICON_DIMENSION / 2);
        view.setFitWidth(ICON_DIMENSION / 2);
        // Picking on bounds lets transparent pixels of the icon still receive mouse and drag
        // events.
        view.setPickOnBounds(true);

        view.setOnMouseEntered(e -> view.setCursor(Cursor.OPEN_HAND));
        view.setOnMousePressed(e -> view.setCursor(Cursor.CLOSED_HAND));
        view.setOnMouseReleased(e -> view.setCursor(Cursor.DEFAULT));

        view.setOnDragDetected(event -> {
            // A primitive has no right side, so this sets the selected relation to null.
            canvasContext.setSelectedRelation(kind.right().getOrNull());
            final Dragboard db = view.startDragAndDrop(TransferMode.ANY);

            ClipboardContent content = new ClipboardContent();
            content.putImage(view.getImage());
            // Both sides are enums, so folding with identity gives the enum itself. It is stored
            // under KIND_FORMAT for resolveDrag, and its name is also stored as plain text.
            final Enum<?> value = kind.fold(Function.identity(), Function.identity());
            content.put(KIND_FORMAT, value);
            content.put(DataFormat.PLAIN_TEXT, value.name());

            db.setContent(content);
            canvasContext.invalidateAll();
        });
        // Runs after the drop succeeds or is cancelled, clearing the selection set when the drag
        // started.
        view.setOnDragDone(event -> {
            canvasContext.setSelectedRelation(null);
            canvasContext.invalidateAll();
        });
        return view;
    }

    public static Node mkPrimitive(final PrimitiveKind kind, final CanvasContext canvasContext) {
        return mkLibraryItem(left(kind), canvasContext);
    }

    public static Node mkRelation(final PseudoKind kind, final CanvasContext canvasContext) {
        return mkLibraryItem(right(kind), canvasContext);
    }

    /**
     * get the content of the drop event.
     *
     * @param event to be resolved
     */
    public static Option<Either<PrimitiveKind, PseudoKind>> resolveDrag(final DragEvent event) {
        final Object content = event.getDragboard().getContent(KIND_FORMAT);
        // Missing content fails both instanceof checks and yields none.
        if (content instanceof PrimitiveKind) {
            return some(left((PrimitiveKind) content));
        } else if (content instanceof PseudoKind) {
            return some(right((PseudoKind) content));
        } else {
            return none();
        }
    }

}
