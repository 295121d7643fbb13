package fr.lorvetor.aasuite.gui;

import static fr.lorvetor.aasuite.control.ScriptedUser.await;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.residues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.control.ScriptedUser;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class FilterMenuTest {

    static long withReverseChoice(List<AbstractBuilder<InputField<String, ?>, ?>> builders) {
        return builders.stream().filter(b -> {
            List<InputField<String, ?>> fields = b.getFields();
            return !fields.isEmpty() && fields.get(fields.size() - 1).getValidInputs().equals(List.of("reverse", "normal"));
        }).count();
    }

    @Test
    void everyFilterTypeOffersTheReverseChoice() throws Exception {
        ScriptedUser user = new ScriptedUser();
        List<JMenuItem> protein = OperationMenuHandler.getProteinConstraintItems(load(false, ">p\nMK\n"), user);
        List<JMenuItem> dna = OperationMenuHandler.getDNAConstraintItems(load(true, ">d\nACGT\n"), user);
        assertEquals(16, protein.size());
        assertEquals(10, dna.size());
        for (JMenuItem item : protein)
            item.doClick(0);
        await(() -> user.builders.size() == 16);
        // All but "Keep only nonempty sequences"
        assertEquals(15, withReverseChoice(user.builders));
        user.builders.clear();
        for (JMenuItem item : dna)
            item.doClick(0);
        await(() -> user.builders.size() == 10);
        assertEquals(9, withReverseChoice(user.builders));
    }

    @Test
    void wrongInputIsPromptedAgainThenTheReversedFilterApplies() throws Exception {
        ConcreteSession session = load(false, ">a\nMKKL\n>b\nMLL\n");
        ScriptedUser user = new ScriptedUser();
        user.inputs.add(new String[] { "", "no", "reverse" });
        user.inputs.add(new String[] { "KK", "no", "reverse" });
        JMenuItem subsequence = OperationMenuHandler.getProteinConstraintItems(session, user).stream()
                .filter(item -> item.getText().equals(ConstraintType.SUBSEQUENCE.description)).findFirst().get();
        subsequence.doClick(0);
        await(() -> session.nbSteps() == 2);
        assertEquals(List.of(false, true), user.prompts);
        assertEquals(List.of("MLL"), residues(session));
        assertTrue(session.getStepDescriptions().get(1).startsWith("Reverse of: "));
    }
}
