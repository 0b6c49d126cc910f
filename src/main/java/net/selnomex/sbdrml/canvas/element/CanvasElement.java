/*
 * Links a model Elem to the JavaFX node that displays it, plus a render call.
 */
package net.selnomex.sbdrml.canvas.element;

import javafx.scene.Node;

import net.selnomex.sbdrml.model.Elem;

public interface CanvasElement<T, A> {
    Elem<T, A> elem();

    Node root();

    void render();
}
