/*
 * Controller that FXML can initialise and that exposes its root Parent.
 */
package net.selnomex.sbdrml.component;

import javafx.fxml.Initializable;
import javafx.scene.Parent;

public interface Controller extends Initializable {
    Parent root();
}
