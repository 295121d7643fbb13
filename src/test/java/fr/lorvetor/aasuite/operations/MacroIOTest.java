/*
 * Checks that a macro of DNA and protein operations can be dumped to text lines, loaded back
 * unchanged, and run on a session. The macro factory builds each step with the same user-input
 * builders the dialogs use, through the shared build helper, so the dumped lines follow each
 * builder's field order. The second test gives the loader broken line lists and expects an
 * IOException each time, two of which must name the offending line.
 */
package fr.lorvetor.aasuite.operations;

import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.build;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.residues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorvetor.aasuite.sessions.ConcreteSession;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;
import fr.lorvetor.aasuite.userinput.ConversionBuilders;
import fr.lorvetor.aasuite.userinput.TransformBuilders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MacroIOTest {

    /**
     * Five steps in a fixed order: a DNA filter, the translation, then three protein operations.
     * The first filter gets reverse as its last input, which the dump is expected to write as a
     * NEGATION tag.
     */
    static Macro macro() {
        Macro macro = new Macro();
        macro.addDNAOperation(OperationAdapters.forConstraint(
                build(ConstraintBuilders.getDNABuilder(ConstraintType.SUBSEQUENCE, true), "TTT", "no", "reverse")));
        macro.addDNAToProteinConversion(build(ConversionBuilders.getDNABuilder(ConversionType.DNA_TO_PROTEIN_TRANSLATION), "forward only"));
        macro.addProteinOperation(OperationAdapters.forTransform(
                build(TransformBuilders.getProteinBuilder(TransformType.MULTIPLE_BASIC_CLEAVAGE), "1")));
        macro.addProteinOperation(OperationAdapters.forConstraint(
                build(ConstraintBuilders.getProteinBuilder(ConstraintType.SIZE, true), "2", "", "normal")));
        macro.addProteinOperation(OperationAdapters.forConstraint(
                build(ConstraintBuilders.getProteinBuilder(ConstraintType.SUBSEQUENCE, true), "G-", "no", "normal")));
        return macro;
    }

    @Test
    void dumpedMacroLoadsBackWithItsReversedFilterAndApplies() throws IOException {
        List<String> lines = MacroIO.dump(macro(), "header");
        // Only the first seven lines are pinned: the header passed to dump, a section tag, then
        // NEGATION ahead of the constraint type and its three raw inputs.
        assertEquals(List.of("header", "- DNA operation -", "NEGATION", "SUBSEQUENCE", "TTT", "no", "reverse"), lines.subList(0, 7));
        Macro loaded = MacroIO.load(lines, "old");
        // Dumping the loaded macro again must give exactly the same lines, so load undoes dump for
        // this macro.
        assertEquals(lines, MacroIO.dump(loaded, "header"));
        List<String> descriptions = new ArrayList<>();
        for (Object operation : loaded.getOperations())
            descriptions.add(operation.toString());
        // The reversed filter keeps its negation after loading, and it is seen in the first
        // operation's description.
        assertTrue(descriptions.get(0).startsWith("Reverse of: "));

        // Two DNA records go through the whole chain, from the reversed TTT filter through
        // translation to the protein steps, and exactly the two protein strings below must remain.
        ConcreteSession session = load(true, ">keep\nATGGCCAAAGGCGGCTAA\n>drop\nATGTTTAAA\n");
        session.addMacro(loaded);
        assertEquals(List.of("GG", "GQRRL"), residues(session));
        // The entire macro adds one step on top of the loading, hence two.
        assertEquals(2, session.nbSteps());
        ConcreteSession proteins = load(false, ">p\nMK\n");
        // A session holding proteins refuses a macro whose first step is a DNA operation.
        assertThrows(IllegalStateException.class, () -> proteins.addMacro(loaded));
    }

    @Test
    void malformedMacroIsRefusedWithItsLine() {
        IOException badTag = assertThrows(IOException.class,
                () -> MacroIO.load(List.of("header", "- DNA operation -", "SIZE", "1", "", "normal"), "old"));
        assertTrue(badTag.getMessage().contains("Line 5"));
        IOException badValue = assertThrows(IOException.class,
                () -> MacroIO.load(List.of("header", "- Protein sequence operation -", "UNKNOWN"), "old"));
        assertTrue(badValue.getMessage().contains("Line 2: UNKNOWN"));
        // A NEGATION tag with nothing after it must fail, and so must an empty list that has no
        // header at all.
        assertThrows(IOException.class, () -> MacroIO.load(List.of("header", "- DNA operation -", "NEGATION"), "old"));
        assertThrows(IOException.class, () -> MacroIO.load(List.of(), "old"));
    }
}
