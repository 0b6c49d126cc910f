/*
 * Operations a selected canvas item offers: deletion, an editor node, drop cancelling and its
 * SelectableEnum kind.
 */
package net.selnomex.sbdrml.canvas;

import javafx.scene.Parent;

import net.selnomex.sbdrml.model.SelectableEnum;

public interface Selectable {
    boolean canDelete();
    void delete();
    Parent createEditor();
    boolean cancelDrop();
    SelectableEnum selectedObject();
}
