/*
 * Opens the About window from the Help menu, checks the set of its hyperlink texts, follows the
 * LICENSE link into a second window, checks that window's text, and closes both with their
 * buttons.
 */
package net.selnomex.sbdrml;

import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HelpMenuTest extends AppTestBase {

    /**
     * Finds a showing stage by its exact title; orElseThrow fails the test when none matches.
     */
    private Stage stageTitled(final String title) {
        return stages().stream().filter(w -> title.equals(w.getTitle())).findFirst().orElseThrow();
    }

    @Test
    void aboutShowsItsLinksAndTheLicense() {
        clickOn("Help").clickOn("About");
        final Stage about = stageTitled("About Sketch BDRML");
        // The lookup starts from the About window's root, so links in other windows don't count; a
        // set ignores order and repeated texts.
        final Set<String> links = from(about.getScene().getRoot()).lookup((Node n) -> n instanceof Hyperlink)
                .<Hyperlink>queryAll().stream().map(Hyperlink::getText).collect(Collectors.toSet());
        assertEquals(Set.of("BDRML", "Dr. Jane Doe", "Example Technologies Corporation", "John Roe",
                "Richard Miles", "LICENSE"), links);

        clickOn("LICENSE");
        final Stage license = stageTitled("LICENSE");
        assertTrue(from(license.getScene().getRoot()).lookup(".text-area").queryAs(TextArea.class)
                .getText().contains("All rights reserved."));
        // Takes the first button under each window's root; clicking it closes that window only, so
        // the About window is still open to be closed next.
        clickOn(from(license.getScene().getRoot()).lookup(".button").queryButton());
        assertFalse(license.isShowing());
        clickOn(from(about.getScene().getRoot()).lookup(".button").queryButton());
        assertFalse(about.isShowing());
    }
}
