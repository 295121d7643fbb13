/*
 * Predicts where a protein's signal peptide is cleaved, using the jspp predictor with one of three
 * organism-specific models. Each OrganismType constant loads its serialized SearchMatrix from the
 * classpath when the enum is initialised. It keeps a single predictor that all callers share.
 * getInformation runs that predictor and packs the position and score into Info.
 */
package fr.lorvetor.aasuite.features;

import java.io.ObjectInputStream;

import jspp.SearchMatrix;
import jspp.SignalPeptidePredictor;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

public class SignalPeptide {

    public static String EUKARYA_FILE = "matrices/eukarya.smx";
    public static String GRAMN_FILE = "matrices/gramn.smx";
    public static String GRAMP_FILE = "matrices/gramp.smx";

    public enum OrganismType {
        EUKARYA("Eukaryote",EUKARYA_FILE),GRAMN("Gram-negative",GRAMN_FILE),GRAMP("Gram-positive",GRAMP_FILE);

        protected String description;
        protected final SignalPeptidePredictor predictor;

        OrganismType(String desc, String file) {
            this.description = desc;

            // Any failure becomes a RuntimeException, including a missing resource or a file that
            // is not a SearchMatrix. During enum initialisation, that exception stops OrganismType
            // from loading.
            try {
                ObjectInputStream ois = new ObjectInputStream(
                        SignalPeptide.class.getClassLoader().getResourceAsStream(file)
                );
                SearchMatrix matrix = (SearchMatrix) ois.readObject();
                ois.close();
                this.predictor = new SignalPeptidePredictor(matrix);
            } catch (Exception e) {
                throw new RuntimeException("Could not read model of signal peptide prediction for "+desc, e);
            }


        }

        public String getDescription() { return this.description; }

        public SignalPeptidePredictor getPredictor() {
            return this.predictor;
        }

        @Override
        public String toString() { return this.description; }
    }

    public static class Info {
        public final int position;
        public final double score;

        public Info(int position, double score) {
            this.position = position;
            this.score = score;
        }
    }
    public static Info getInformation(Sequence<AminoAcidCompound> seq, OrganismType type) throws RuntimeException {

        // The predictor is shared per organism type, and its score is read by a second call after
        // the prediction. The lock keeps both calls tied to the same sequence.
        synchronized (type.getPredictor()) {
            try {
                int pred = type.getPredictor().predictEnhancedPosition(seq.getSequenceAsString());
                // The predicted position is reported one lower; for example, 23 becomes 22.
                return new Info(pred -1, type.getPredictor().getScore());
            } catch (Exception e) {
                throw new RuntimeException("Cannot predict signal peptide position; try to restrict to precursors first");
            }
        }

    }
}
