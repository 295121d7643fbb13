/*
 * Drives a ConcreteSession through its whole life on small in-memory FASTA inputs: loading,
 * filtering, cleaving, translating, writing, undoing, and reporting progress to observers. Most
 * tests start from the proteins helpers, which stream ASCII bytes through a SequenceInputStream
 * and name the load step proteins.fasta. The sequences helper flattens the current model, whether
 * DNA or proteins, into annotation=residues strings, so a whole result can be compared as one
 * list. Steps pile up on the session: the loading is the first, each completed operation adds one,
 * and cancelCurrentStep removes them from the top.
 */
package fr.lorvetor.aasuite.sessions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syronex.mad.datastructures.Interval;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.constraints.SubsequenceConstraint;
import fr.lorvetor.aasuite.constraints.TautologicalConstraint;
import fr.lorvetor.aasuite.conversions.DNAToProteinTranslation;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.Operation;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.transforms.Cleavage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.transcription.Frame;
import org.junit.jupiter.api.Test;

class ConcreteSessionTest {

    /**
     * Writing ends each line with the platform separator, so the expected output is built with it
     * rather than with a bare newline.
     */
    static final String NL = System.lineSeparator();

    /**
     * Records that fail to parse go into unreadable as their raw FASTA text, and their messages go
     * into errors; bytes.length is passed as the size of the stream.
     */
    static ConcreteSession proteins(String fasta, List<String> unreadable, List<String> errors) throws IOException {
        ConcreteSession session = new ConcreteSession();
        byte[] bytes = fasta.getBytes(StandardCharsets.US_ASCII);
        session.addProteinLoading(new SequenceInputStream(new ByteArrayInputStream(bytes)), bytes.length,
                "proteins.fasta", unreadable, errors);
        return session;
    }

    static ConcreteSession proteins(String fasta) throws IOException {
        return proteins(fasta, new ArrayList<>(), new ArrayList<>());
    }

    static List<String> sequences(ConcreteSession session) {
        List<String> result = new ArrayList<>();
        for (AnnotatedSequence<?> s : session.getModel().isDNA() ? session.getModel().dna() : session.getModel().proteins())
            result.add(s.getAnnotation() + "=" + s.getSequenceAsString());
        return result;
    }

    /**
     * Builds a filter that keeps proteins containing the given residues, with one amino-acid
     * compound per letter.
     */
    static Operation<AminoAcidCompound> subsequence(String residues) {
        AminoAcidCompoundSet set = AminoAcidCompoundSet.getAminoAcidCompoundSet();
        List<AminoAcidCompound> compounds = new ArrayList<>();
        for (char c : residues.toCharArray())
            compounds.add(set.getCompoundForString(String.valueOf(c)));
        return OperationAdapters.forConstraint(new SubsequenceConstraint<>(compounds, true));
    }

    @Test
    void loadingHandsBackUnreadableRecordsWithTheirErrors() throws IOException {
        List<String> unreadable = new ArrayList<>(), errors = new ArrayList<>();
        // The record bad holds 1 and ?, which are not amino-acid letters, so it is set aside while
        // p1 and p2 load; the annotation keeps all the text after >, spaces included.
        ConcreteSession session = proteins(">p1 first\nMKV\n>bad\nMK1?\n>p2\nACD\n", unreadable, errors);
        assertEquals(List.of("p1 first=MKV", "p2=ACD"), sequences(session));
        assertEquals(List.of(">bad\nMK1?\n"), unreadable);
        assertEquals(1, errors.size());
        // The loading is the first step, and it is described by the name given to it.
        assertEquals(List.of("proteins.fasta"), session.getStepDescriptions());
        // A second loading into a session that already holds sequences is refused.
        assertThrows(IllegalStateException.class, () -> proteins(">x\nA\n").addProteinLoading(
                new SequenceInputStream(new ByteArrayInputStream(new byte[0])), 0, "again", unreadable, errors));
    }

    @Test
    void filterKeepsMatchesWithTheirWitnessesAndUndoRestores() throws IOException {
        ConcreteSession session = proteins(">a\nMKKLKK\n>b\nMLL\n");
        session.addProteinOperation(subsequence("KK"));
        assertEquals(List.of("a=MKKLKK"), sequences(session));
        AnnotatedSequence<?> a = session.getModel().proteins().get(0);
        // Witnesses are the matched spans, start included and end excluded: in MKKLKK the KK pairs
        // sit at indexes 1-2 and 4-5, giving (1,3) and (4,6).
        assertEquals(List.of(new Interval(1, 3), new Interval(4, 6)),
                new ArrayList<>(session.getLastOperationInformation(a).getWitnesses()));
        assertEquals(2, session.nbSteps());

        // Undo goes back one step at a time: first the filter, which brings b back, then the
        // loading itself, which leaves no proteins; a third undo has nothing left and throws.
        session.cancelCurrentStep();
        assertEquals(List.of("a=MKKLKK", "b=MLL"), sequences(session));
        session.cancelCurrentStep();
        assertEquals(0, session.nbSteps());
        assertFalse(session.getModel().isProteins());
        assertThrows(IllegalStateException.class, session::cancelCurrentStep);
    }

    @Test
    void cleavageGivesPiecesWithTheirContextAndHistory() throws IOException {
        // The annotation contains a % sign, and it must reach the piece names unchanged.
        ConcreteSession session = proteins(">p 100%\nAAKCCRDD\n");
        AnnotatedSequence<AminoAcidCompound> parent = session.getModel().proteins().get(0);
        AminoAcidCompoundSet set = AminoAcidCompoundSet.getAminoAcidCompoundSet();
        // Cuts at each K and at each R and drops the cut letters, so AAKCCRDD gives AA, CC and DD.
        session.addProteinOperation(OperationAdapters.forTransform(new Cleavage<>(List.of(
                List.of(set.getCompoundForString("K")), List.of(set.getCompoundForString("R"))))));
        List<AnnotatedSequence<AminoAcidCompound>> pieces = session.getModel().proteins();
        assertEquals(List.of("AA", "CC", "DD"), pieces.stream().map(AnnotatedSequence::getSequenceAsString).toList());
        OperationInformation last = session.getLastOperationInformation(pieces.get(1));
        assertSame(parent, last.getParent());
        // The middle piece CC spans indexes 3-4 of its parent, between K at 2 and R at 5, so the
        // range is 3 to an exclusive 5.
        assertEquals(3, last.getStartIndex());
        assertEquals(5, last.getEndIndex());
        // Each piece is named after its parent, followed by the operation's description and a
        // 1-based piece number, #2 for the second.
        assertEquals("p 100% [cleavage along K, R, #2]", pieces.get(1).getAnnotation());

        session.addProteinOperation(subsequence("D"));
        session.rename(pieces.get(2), "renamed");
        assertEquals("renamed", pieces.get(2).getAnnotation());
        // History runs newest first: the D filter with its witnesses, then the cleavage pointing
        // at the parent, then the loading, which carries the shared empty information.
        List<OperationInformation> history = session.getHistory(pieces.get(2));
        assertEquals(3, history.size());
        assertTrue(history.get(0).hasWitnesses());
        assertSame(parent, history.get(1).getParent());
        assertSame(OperationInformation.EMPTY_OPERATION_INFORMATION, history.get(2));
    }

    @Test
    void translationTurnsDnaIntoProteins() throws IOException {
        ConcreteSession session = new ConcreteSession();
        byte[] dna = ">g\nATGAAATAA\n".getBytes(StandardCharsets.US_ASCII);
        session.addDNALoading(new SequenceInputStream(new ByteArrayInputStream(dna)), dna.length, "dna", new ArrayList<>(), new ArrayList<>());
        // Protein operations are refused while the model holds DNA.
        assertThrows(IllegalStateException.class, () -> session.addProteinOperation(subsequence("M")));
        // Only frame ONE is read: ATG AAA TAA gives M, K and a stop, so the protein is MK, and its
        // name records the frame.
        session.addDNAToProteinConversion(new DNAToProteinTranslation(new Frame[] { Frame.ONE }));
        assertTrue(session.getModel().isProteins());
        assertEquals(List.of("g [translated along frame ONE]=MK"), sequences(session));
    }

    @Test
    void writesAllOrSelectedAndDiscardsUnselected() throws IOException {
        // The 85-letter record checks line wrapping, since the writer breaks sequence lines at 80
        // letters.
        ConcreteSession session = proteins(">s one\nMKV\n>s two\n" + "A".repeat(85) + "\n>t\nC\n");
        // Deselects the second record, s two, while the other two stay selected.
        session.getModel().select(session.getModel().proteins().get(1), false);

        StringWriter all = new StringWriter();
        session.write(all, false, false);
        assertEquals(">s one" + NL + "MKV" + NL + ">s two" + NL + "A".repeat(80) + NL + "AAAAA" + NL + ">t" + NL + "C" + NL, all.toString());
        StringWriter selected = new StringWriter();
        // With both flags on, only the selected records are written and their names are rewritten:
        // s one comes out as s_1 and t as t_1.
        session.write(selected, true, true);
        assertEquals(">s_1" + NL + "MKV" + NL + ">t_1" + NL + "C" + NL, selected.toString());

        // The SELECTED tautological filter keeps exactly the selected records, so s two is dropped
        // and both survivors remain selected.
        session.addProteinOperation(OperationAdapters.forConstraint(
                new TautologicalConstraint<>(ConstraintType.SELECTED, "Discard unselected sequences")));
        assertEquals(List.of("s one=MKV", "t=C"), sequences(session));
        assertEquals(2, session.getModel().nbSelected());
    }

    @Test
    void failingOperationReportsItsErrorAndAddsNoStep() throws IOException {
        ConcreteSession session = proteins(">a\nMK\n");
        List<Progress> notices = new ArrayList<>();
        // The observer records every Progress notice, and the operation below throws on its first
        // call.
        session.addOperationObserver((executor, progress) -> notices.add(progress));
        session.addProteinOperation((sequence, information) -> {
            throw new IllegalArgumentException("boom");
        });
        // The failed run adds no step, so only the loading remains, and the last notice is an
        // ERROR whose message begins with the exception's.
        assertEquals(1, session.nbSteps());
        assertEquals(Progress.ProgressType.STARTED, notices.get(0).getType());
        Progress last = notices.get(notices.size() - 1);
        assertEquals(Progress.ProgressType.ERROR, last.getType());
        assertTrue(last.getErrorMessage().startsWith("boom"));
    }

    @Test
    void cancelledOperationAddsNoStep() throws IOException {
        ConcreteSession session = proteins(">a\nMK\n>b\nLL\n");
        List<Progress.ProgressType> notices = new ArrayList<>();
        // Cancelling from inside the STARTED notice stops the run, so the only other notice is
        // CANCELLED and no step is added.
        session.addOperationObserver((executor, progress) -> {
            notices.add(progress.getType());
            if (progress.getType() == Progress.ProgressType.STARTED)
                progress.getExecutor().cancel();
        });
        session.addProteinOperation(subsequence("M"));
        assertEquals(List.of(Progress.ProgressType.STARTED, Progress.ProgressType.CANCELLED), notices);
        assertEquals(1, session.nbSteps());
    }
}
