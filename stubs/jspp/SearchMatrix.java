/*
 * Stand-in for the signal-peptide predictor library "jspp", which no registry serves. Written for
 * this project from what its callers need; it is not the original library.
 */
package jspp;

import java.io.Serializable;

/**
 * Position weights around a candidate cleavage site of a signal peptide, for one kind of
 * organism. Positions run from -{@link #nbPositionsBefore} to -1 (the last residues of the signal
 * peptide) and from +1 to +{@link #nbPositionsAfter} (the first residues of the mature protein);
 * each position gives a weight to each letter A..Z. The raw score of the best site is turned into
 * a confidence in [0, 1] by a logistic curve of the given midpoint and scale.
 * <p>
 * The shipped matrices (matrices/*.smx) were made with this class from the known traits of signal
 * peptides: a hydrophobic core, small neutral residues at -3 and -1 (the "-3, -1 rule"), no
 * proline or charged residue near the site.
 */
public class SearchMatrix implements Serializable {

    private static final long serialVersionUID = 1L;

    /** What this matrix is, readable in the serialized file. */
    protected final String description;
    protected final int nbPositionsBefore;
    protected final int nbPositionsAfter;
    /** weights[i][letter - 'A'], i from 0 (position -nbPositionsBefore) upwards */
    protected final double[][] weights;
    /** Shortest and longest signal peptides considered */
    protected final int minLength, maxLength;
    protected final double midpoint, scale;

    public SearchMatrix(String description, int nbPositionsBefore, int nbPositionsAfter, double[][] weights,
            int minLength, int maxLength, double midpoint, double scale) {
        this.description = description;
        this.nbPositionsBefore = nbPositionsBefore;
        this.nbPositionsAfter = nbPositionsAfter;
        this.weights = weights;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.midpoint = midpoint;
        this.scale = scale;
    }

    /**
     * @param sequence upper-case letters
     * @param length length of the candidate signal peptide, with room around it for the window
     * @return the raw score of a cleavage between residues length and length+1 (1-based)
     */
    double score(String sequence, int length) {
        double score = 0;
        for (int i = 0; i < nbPositionsBefore + nbPositionsAfter; i++)
            score += weights[i][sequence.charAt(length - nbPositionsBefore + i) - 'A'];
        return score;
    }

    double confidence(double score) {
        return 1 / (1 + Math.exp(-(score - midpoint) / scale));
    }
}
