/*
 * Checks the font size setting: the prompt refuses zero and asks again, and a sequence pane hidden
 * while the size changes shows the new size once it is visible.
 */
package fr.lorvetor.aasuite.gui;

import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorvetor.aasuite.control.ScriptedUser;
import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.util.List;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class ViewMenuTest {

    @Test
    void fontSizeOfZeroIsPromptedAgain() {
        ScriptedUser user = new ScriptedUser();
        // Zero is refused and 14 is accepted, so the prompts record false, then true.
        user.inputs.add(new String[] { "0" });
        user.inputs.add(new String[] { "14" });
        new SetFontSizeListener(user).actionPerformed();
        assertEquals(List.of(false, true), user.prompts);
        // The font size is kept in a static field, shared by every pane.
        assertEquals(14, SequencePaneHandler.getFontSize());
    }

    @Test
    void aPaneHiddenWhileTheFontSizeChangesShowsTheNewSize() throws Exception {
        ConcreteSession session = load(false, ">a\nMKV\n");
        JTextPane pane = new JTextPane();
        pane.setSize(300, 100);
        new SequencePaneHandler(pane, session, session.getModel().proteins().get(0), null, false, false, true);
        // Each empty invokeAndWait lets the events queued by the step before it run first, so the
        // pane is really hidden while the size changes.
        SwingUtilities.invokeAndWait(() -> pane.setVisible(false));
        SwingUtilities.invokeAndWait(() -> { });
        SequencePaneHandler.setFontSize(21);
        SwingUtilities.invokeAndWait(() -> pane.setVisible(true));
        SwingUtilities.invokeAndWait(() -> { });
        // The first character's attributes carry the new size once the pane is shown again.
        assertEquals(21, StyleConstants.getFontSize(pane.getStyledDocument().getCharacterElement(0).getAttributes()));
    }
}
