package fr.lorvetor.aasuite.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorvetor.aasuite.control.ScriptedUser;

import java.util.List;

import org.junit.jupiter.api.Test;

class ViewMenuTest {

    @Test
    void fontSizeOfZeroIsPromptedAgain() {
        ScriptedUser user = new ScriptedUser();
        user.inputs.add(new String[] { "0" });
        user.inputs.add(new String[] { "14" });
        new SetFontSizeListener(user).actionPerformed();
        assertEquals(List.of(false, true), user.prompts);
        assertEquals(14, SequencePaneHandler.getFontSize());
    }
}
