/*
 * Tests the filter menu of OperationMenuHandler and the constraint builders behind it. One test
 * clicks every menu item and inspects the builders that ScriptedUser captured. The others feed
 * typed inputs to a builder, apply the constraint, then check which sequences remain, the step
 * descriptions and the witness intervals recorded for the first sequence.
 */
package fr.lorvetor.aasuite.gui;

import static fr.lorvetor.aasuite.control.ScriptedUser.await;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.build;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.residues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syronex.mad.datastructures.Interval;
import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.control.ScriptedUser;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.sessions.ConcreteSession;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;

import java.io.IOException;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class FilterMenuTest {

    /**
     * Counts builders whose last field accepts exactly "reverse" then "normal"; a builder with no
     * fields is skipped, so get(size - 1) cannot fail.
     */
    static long withReverseChoice(List<AbstractBuilder<InputField<String, ?>, ?>> builders) {
        return builders.stream().filter(b -> {
            List<InputField<String, ?>> fields = b.getFields();
            return !fields.isEmpty() && fields.get(fields.size() - 1).getValidInputs().equals(List.of("reverse", "normal"));
        }).count();
    }

    @Test
    void everyFilterTypeOffersTheReverseChoice() throws Exception {
        ScriptedUser user = new ScriptedUser();
        // There are 16 protein filter items and 10 DNA ones.
        List<JMenuItem> protein = OperationMenuHandler.getProteinConstraintItems(load(false, ">p\nMK\n"), user);
        List<JMenuItem> dna = OperationMenuHandler.getDNAConstraintItems(load(true, ">d\nACGT\n"), user);
        assertEquals(16, protein.size());
        assertEquals(10, dna.size());
        // No inputs are queued, so each prompt is declined. The builders arrive later, hence the
        // await on how many were captured.
        for (JMenuItem item : protein)
            item.doClick(0);
        await(() -> user.builders.size() == 16);
        // All but "Keep only nonempty sequences"
        assertEquals(15, withReverseChoice(user.builders));
        // Cleared so that the DNA count below starts from zero.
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
        // The empty first field is rejected, so the prompt comes again with the second entry. With
        // "reverse", the filter on KK keeps only b, since a (MKKL) holds KK.
        user.inputs.add(new String[] { "", "no", "reverse" });
        user.inputs.add(new String[] { "KK", "no", "reverse" });
        JMenuItem subsequence = OperationMenuHandler.getProteinConstraintItems(session, user).stream()
                .filter(item -> item.getText().equals(ConstraintType.SUBSEQUENCE.description)).findFirst().get();
        subsequence.doClick(0);
        await(() -> session.nbSteps() == 2);
        // Holds the again flag of each prompt: false the first time, true for the repeat after the
        // rejected input.
        assertEquals(List.of(false, true), user.prompts);
        assertEquals(List.of("MLL"), residues(session));
        // Step 0 is the load, and step 1 the reversed filter.
        assertTrue(session.getStepDescriptions().get(1).startsWith("Reverse of: "));
    }

    @Test
    void repeatedPatternsCountMatchesThatFollowEachOtherAndMatchCompoundsLiterally() throws IOException {
        String protein = "MKKLLPTAAAGLLLLAAQPAMAKRDEFGHIKLMNPQRSTVWY", tagged = "MAHHHHHHKRKRGGSLLLL";
        ConcreteSession session = load(false, ">a\n" + protein + "\n>b\n" + tagged + "\n");
        // L{2} matches LL at 3–5 in MKKLL…, then twice in the run LLLL at 11–14, giving 11–13 and
        // 13–15. Those two follow each other, as do the two matches in the final LLLL of the
        // tagged sequence, so both sequences are kept with the count 2.
        session.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.REGEXP, true), "L{2}", "2", "", "normal")));
        assertEquals(List.of(protein, tagged), residues(session));
        assertEquals(List.of(new Interval(3, 5), new Interval(11, 13), new Interval(13, 15)),
                List.copyOf(session.getLastOperationInformation(session.getModel().proteins().get(0)).getWitnesses()));

        ConcreteSession withHole = load(false, ">b\n" + tagged + "\n");
        withHole.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.PATTERN_WITH_GAP, true), "K", "0", "2", "R", "1", "", "normal")));
        // In MAHHHHHHKRKR…, the two KR pairs sit at 8–10 and 10–12.
        assertEquals(List.of(new Interval(8, 10), new Interval(10, 12)),
                List.copyOf(withHole.getLastOperationInformation(withHole.getModel().proteins().get(0)).getWitnesses()));
        // A stop in the prefix is no quantifier
        ConcreteSession stops = load(false, ">s\nKKKGLL\n>t\nA*KGL\n");
        // Only t has the literal A* before K then G, a gap of one residue, within 1 to 3. If the
        // star were a quantifier, s would match too.
        stops.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.PATTERN_WITH_GAP, true), "A*", "1", "3", "G", "1", "", "normal")));
        assertEquals(List.of("A*KGL"), residues(stops));
    }

    @Test
    void annotationKeywordsMayBeAlternatives() throws IOException {
        ConcreteSession session = load(false, ">p1 kinase alpha\nMK\n>p2 phosphatase beta\nML\n>p3 other\nMA\n");
        // The bar separates alternative keywords, so p1 and p2 are kept and p3 is dropped.
        session.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.ANNOTATION, true), "kinase|phosphatase", "normal")));
        assertEquals(List.of("MK", "ML"), residues(session));
    }

    @Test
    void positionedSubsequencesAreNotSoughtWhereTheyCannotStart() throws IOException {
        // K is at index 4 in n, index 0 in c and index 10 in m, whose length is 21. Only m's K is
        // at least 10 positions from either end, so both filters keep m alone.
        String fasta = ">n\nAAAAK\n>c\nKAAAA\n>m\n" + "A".repeat(10) + "K" + "A".repeat(10) + "\n";
        ConcreteSession fromN = load(false, fasta), fromC = load(false, fasta);
        fromN.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL, true), "K", "no", "10", "", "normal")));
        fromC.addProteinOperation(OperationAdapters.forConstraint(build(ConstraintBuilders.getProteinBuilder(ConstraintType.POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL, true), "K", "no", "10", "", "normal")));
        assertEquals(List.of("A".repeat(10) + "K" + "A".repeat(10)), residues(fromN));
        assertEquals(residues(fromN), residues(fromC));
        assertEquals("Occurrence of subsequence K starting at least 10 position(s) from N-terminus", fromN.getStepDescriptions().get(1));
    }
}
