package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.features.SignalPeptide;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collection;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;

/**
 * Checks if a sequence has a signal peptide with a certain threshold confidence.
 * 
 * @see SignalPeptide
 * @see fr.lorvetor.aasuite.constraints
 */
public class SignalPeptideConstraint implements Constraint<AminoAcidCompound> {
	/**
	 * Description of the constraint, with two placeholders <samp>%1$s</samp>
	 * for the threshold and <samp>%2$s</samp> for the organism type.
	 */
	public static String description = "Presence of a signal peptide with confidence (normalized score) at least %1$s (%2$s)";
		
	/**
	 * Kept as given; the constructor does not check the type or the range of the score.
	 */
	protected final SignalPeptide.OrganismType organismType;
	protected final float minScore;
	
	/**
	 * Builds a new minimum signal peptide confidence constraint.
	 * 
	 * @param organismType
	 * 	Type of organism wrt which to check for the presence of signal
	 * 	peptide
	 * @param minScore
	 * 	Minimum confidence (normalized score) required for supporting the
	 * 	presence of the signal peptide
	 */
	public SignalPeptideConstraint(SignalPeptide.OrganismType organismType,
			float minScore) {
		 this.organismType = organismType;
		 this.minScore = minScore;
	}
	
	/**
	 * @return
	 * 	The type of organism mentioned in this constraint's description
	 */
	public SignalPeptide.OrganismType getOrganismType() {
		return organismType;
	}
	
	/**
	 * @return
	 * 	The minimum confidence mentioned in this constraint's
	 * 	description as a score
	 */
	public float getMinScore() {
		return minScore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConstraintType getType() {
		return ConstraintType.SIGNAL_PEPTIDE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean satisfies(AnnotatedSequence<AminoAcidCompound> sequence,
			Collection<Interval> witnessIntervals) throws RuntimeException {
		SignalPeptide.Info info = SignalPeptide.getInformation(sequence, organismType);
		// A negative position means no site was predicted. The comparison is inclusive, so a
		// score exactly equal to minScore satisfies the constraint. A witness is added only on
		// success.
		if ( info.position >= 0 && info.score >= minScore ) {
			// The witness runs from the start of the sequence up to and including info.position,
			// in the 0-based, end-exclusive bounds also used by SubsequenceConstraint. For
			// example, position 22 gives [0, 23).
			witnessIntervals.add(new Interval(0, info.position+1));
			return true;
		}
		return false;
	}

	/**
	 * Returns a description of this constraint.
	 */
	@Override
	public String toString() {
		// minScore fills %1$s with the float's default string form, and organismType fills %2$s
		// through its toString.
		return String.format(
			description,
			minScore,
			organismType
		);
	}

}
