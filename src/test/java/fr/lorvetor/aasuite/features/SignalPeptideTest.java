/*
 * Tests the signal peptide filter and removal operations on a session holding one secreted-like
 * and one cytoplasmic-like protein. Expected values come from SignalPeptide.getInformation itself,
 * so the tests check how the operations use the predicted score and site rather than the
 * predictor's figures. The third test covers a sequence for which no site is predicted.
 */
package fr.lorvetor.aasuite.features;

import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.build;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.load;
import static fr.lorvetor.aasuite.userinput.TransformBuildersTest.residues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sessions.ConcreteSession;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;
import fr.lorvetor.aasuite.userinput.TransformBuilders;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

class SignalPeptideTest {

    /**
     * The first protein is expected to have a predicted signal peptide under both the
     * Gram-negative and the eukaryote settings, the second under neither.
     */
    static final String SECRETED = "MKKTAIAIAVALAGFATVAQAAPKDNTWYTGAKLGWSQYHDTGFINNNGPTHENQLGAGAFGGYQVNPYVGFEMGYDWLG";
    static final String CYTOPLASMIC = "MTEYKLVVVGAGGVGKSALTIQLIQNHFVDEYDPTIEDSYRKQVVIDGETCLLDILDTAGQEEYSAMRDQYMRTGEGFLC";
    static final String FASTA = ">secreted\n" + SECRETED + "\n>cytoplasmic\n" + CYTOPLASMIC + "\n";

    @Test
    void filterKeepsOnlyTheSequenceWithASignalPeptide() throws IOException {
        ConcreteSession session = load(false, FASTA);
        // Builder inputs in field order: organism, score threshold 0.5, and "normal" for a filter
        // that is not reversed.
        session.addProteinOperation(OperationAdapters.forConstraint(
                build(ConstraintBuilders.getProteinBuilder(ConstraintType.SIGNAL_PEPTIDE, true), "Gram-negative", "0.5", "normal")));
        assertEquals(List.of(SECRETED), residues(session));
        SignalPeptide.Info info = SignalPeptide.getInformation(session.getModel().proteins().get(0), SignalPeptide.OrganismType.GRAMN);
        // The kept protein passed because its score exceeds the 0.5 threshold.
        assertTrue(info.score > 0.5);
        // The witness runs from 0 to position + 1, the same bound at which the removal test cuts.
        assertEquals(List.of(new Interval(0, info.position + 1)),
                List.copyOf(session.getLastOperationInformation(session.getModel().proteins().get(0)).getWitnesses()));
    }

    @Test
    void removalCutsAtThePredictedSite() throws IOException {
        ConcreteSession session = load(false, FASTA);
        // The prediction is taken before the operation, on the uncut protein.
        SignalPeptide.Info info = SignalPeptide.getInformation(session.getModel().proteins().get(0), SignalPeptide.OrganismType.EUKARYA);
        session.addProteinOperation(OperationAdapters.forTransform(
                build(TransformBuilders.getProteinBuilder(TransformType.SIGNAL_PEPTIDE_REMOVAL), "Eukaryote", "0.5", "retain")));
        // With "retain", the cytoplasmic protein, which has no site above the threshold, stays
        // unchanged; the secreted one loses its first position + 1 residues.
        assertEquals(List.of(SECRETED.substring(info.position + 1), CYTOPLASMIC), residues(session));
        // The start index records where the kept part began in the original sequence.
        assertEquals(info.position + 1, session.getLastOperationInformation(session.getModel().proteins().get(0)).getStartIndex());
    }

    @Test
    void noPredictedSiteIsNeverASignalPeptide() throws IOException {
        ConcreteSession session = load(false, ">short\nMKAL\n" + FASTA);
        // MKAL is too short for a site, and the predictor says so with position -1.
        assertEquals(-1, SignalPeptide.getInformation(session.getModel().proteins().get(0), SignalPeptide.OrganismType.GRAMN).position);
        // Even with the threshold 0, a protein with no predicted site is dropped.
        session.addProteinOperation(OperationAdapters.forConstraint(
                build(ConstraintBuilders.getProteinBuilder(ConstraintType.SIGNAL_PEPTIDE, true), "Gram-negative", "0", "normal")));
        assertFalse(residues(session).contains("MKAL"));
    }
}
