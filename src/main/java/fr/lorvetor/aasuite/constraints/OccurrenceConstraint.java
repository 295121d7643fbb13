/*
 * Decides whether the count of residues belonging to a chosen compound set lies within optional
 * bounds, and records their positions as witnesses. satisfies makes one pass and stops as soon as
 * the count passes the maximum. Only on success does it add the positions to the caller's
 * collection. Null bounds mean no limit on that side, and each bound's getter throws unless its
 * has method returns true.
 */
package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.ArrayList;
import java.util.Collection;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A sequence is in the language of this constraint if and only if the number of compounds that are in a given subset is at
 * least (resp. at most, between) a given number.
 * 
 * 
 * 
 * @param <C>
 */
public class OccurrenceConstraint<C extends Compound> implements Constraint<C> {
	public static String tautologicalDescription = "Tautological occurrence constraint";
	public static String lowerBoundDescription = "At least %1$d occurrences of %2$s";
	public static String upperBoundDescription = "At most %1$d occurrences of %2$s";
	public static String description = "At least %1$d and at most %2$d occurrences of %3$s";
	
    protected final Collection<C> compounds;
    
    /**
     * Inclusive counts; when both are null, every sequence is accepted.
     */
    protected final Integer minNumber;
    protected final Integer maxNumber;

	@SuppressWarnings("javadoc")
	public OccurrenceConstraint(final Collection<C> compounds,
								final Integer minNumber,
								final Integer maxNumber) throws IllegalArgumentException {
		// Equal bounds are allowed and require exactly that many occurrences.
		if (minNumber != null && maxNumber != null && minNumber > maxNumber)
			throw new IllegalArgumentException("Minimum number of occurrences cannot be greater than maximum: " + minNumber + ", " + maxNumber);
		this.compounds = compounds;
		this.minNumber = minNumber;
		this.maxNumber = maxNumber;
	}

	@SuppressWarnings("javadoc")
	public Collection<C> getCompounds() {
	    return this.compounds;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMinNumber() {
		return this.minNumber != null;
	}

	@SuppressWarnings("javadoc")
	public int getMinNumber() throws IllegalStateException {
		if (this.minNumber == null)
			throw new IllegalStateException("Constraint has no minimal number");
		return this.minNumber;
	}

	@SuppressWarnings("javadoc")
	public boolean hasMaxNumber() {
		return this.maxNumber != null;
	}

	@SuppressWarnings("javadoc")
	public int getMaxNumber() throws IllegalStateException {
		if (this.maxNumber == null)
			throw new IllegalStateException("Constraint has no maximal number");
		return this.maxNumber;
	}
	
	@Override
	public ConstraintType getType() {
		return ConstraintType.OCCURRENCE;
	}

	@Override
	public boolean satisfies(final AnnotatedSequence<C> sequence, Collection<Interval> witnesses) {
		final Collection<Integer> witness = new ArrayList<>();
		int nbOfOccurrences = 0;
		// Compounds are read at one-based position i + 1, while the zero-based index i is recorded
		// as the witness.
		for (int i = 0; i < sequence.getLength(); ++i) {
			final Compound c = sequence.getCompoundAt(i + 1);
			if (this.compounds.contains(c)) {
				++nbOfOccurrences;
				witness.add(i);
				// With max 3, the fourth matching residue returns false without reading the rest
				// of the sequence.
				if (this.maxNumber != null && nbOfOccurrences > this.maxNumber) {
				    // max bound already reached
					return false;
				}
			}
		}
		// An empty sequence has zero occurrences, so it fails any minimum of 1 or more and passes
		// otherwise.
		if (this.minNumber != null && nbOfOccurrences < this.minNumber
			||
			this.maxNumber != null && nbOfOccurrences > this.maxNumber)
			return false;
		// One Interval built from each matching index is added, and only here, so a failed check
		// leaves the witnesses untouched.
		for (final int w : witness) {
			witnesses.add(new Interval(w));
		}
		return true;
	}

	@Override
	public String toString() {
		// The format is chosen by which bounds exist; %d prints the Integer bounds as whole
		// numbers.
		if (this.minNumber == null && this.maxNumber == null)
			return tautologicalDescription;
		else if (this.minNumber == null) {
			return String.format(upperBoundDescription, this.maxNumber, this.compounds);
		}
		else if (this.maxNumber == null) {
			return String.format(lowerBoundDescription, this.minNumber, this.compounds);
		}
		else {
			return String.format(description, this.minNumber, this.maxNumber, this.compounds);
		}
	}
}
