/*
 * Stand-in for the signal-peptide predictor library "jspp", which no registry serves. Written for
 * this project from what its callers need; it is not the original library.
 */
package jspp;

/**
 * Predicts the cleavage site of a signal peptide: every candidate site is scored with the
 * matrix's position weights and the best one is kept. Not thread-safe: the score is that of the
 * last prediction.
 */
public class SignalPeptidePredictor {

    protected final SearchMatrix matrix;
    private double score = 0;

    public SignalPeptidePredictor(SearchMatrix matrix) {
        this.matrix = matrix;
    }

    /**
     * @return the length of the most probable signal peptide, or 0 when the sequence is too short
     * to hold one
     * @throws IllegalArgumentException if the sequence holds other symbols than letters (a stop,
     * for instance)
     */
    public int predictEnhancedPosition(String sequence) throws IllegalArgumentException {
        String residues = sequence.toUpperCase();
        if (!residues.chars().allMatch(c -> c >= 'A' && c <= 'Z'))
            throw new IllegalArgumentException("Not a sequence of amino acids: " + sequence);
        int best = 0;
        double bestScore = Double.NEGATIVE_INFINITY;
        int last = Math.min(matrix.maxLength, residues.length() - matrix.nbPositionsAfter);
        for (int length = Math.max(matrix.minLength, matrix.nbPositionsBefore); length <= last; length++) {
            double candidate = matrix.score(residues, length);
            if (candidate > bestScore) {
                bestScore = candidate;
                best = length;
            }
        }
        score = best == 0 ? 0 : matrix.confidence(bestScore);
        return best;
    }

    /**
     * @return the confidence, in [0, 1], of the last prediction; 0 when it found no site
     */
    public double getScore() {
        return score;
    }
}
