/*
 * Decides whether the share of a sequence's residues that belong to a chosen compound set lies
 * within optional percentage bounds, and records where those residues are. satisfies scans the
 * sequence once, counting matching compounds and noting their positions, and stops early once the
 * upper bound is passed. It then checks both bounds, and only on success copies the positions into
 * the caller's witness collection. A null bound leaves that side open, and each bound's getter
 * throws unless its has method returns true.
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
 * A sequence is in the language of this constraint if and only if the percentage of its compounds that are in a given subset is at
 * least (resp. at most, between) a given frequency.
 * 
 * 
 * 
 * @param <C>
 */
public class FrequencyConstraint<C extends Compound> implements Constraint<C> {
    public static String tautologicalDescription = "Tautological frequency constraint";
    public static String lowerBoundDescription = "At least %1$s %% of %2$s";
    public static String upperBoundDescription = "At most %1$s %% of %2$s";
    public static String description = "At least %1$s and at most %2$s %% of %3$s";
    
    protected final Collection<C> compounds;
    
    /**
     * Percentages, so 25 means a quarter of the residues.
     */
    protected final Float minFrequency;
    protected final Float maxFrequency;

	@SuppressWarnings("javadoc")
	public FrequencyConstraint(final Collection<C> compounds,
							   final Float minFrequency,
							   final Float maxFrequency) throws IllegalArgumentException {
		// Checked only when both bounds are given; equal bounds are allowed and demand an exact
		// share.
		if (minFrequency != null && maxFrequency != null && minFrequency > maxFrequency)
			throw new IllegalArgumentException("Minimum frequency cannot be greater than maximum: " + minFrequency + ", " + maxFrequency);
		this.compounds = compounds;
		this.minFrequency = minFrequency;
		this.maxFrequency = maxFrequency;
	}
	
	@SuppressWarnings("javadoc")
	public Collection<C> getCompounds() {
	    return this.compounds;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMinFrequency() {
		return this.minFrequency != null;
	}

	@SuppressWarnings("javadoc")
	public float getMinFrequency() throws IllegalStateException {
		if (this.minFrequency == null)
			throw new IllegalStateException("Constraint has no minimal frequency");
		return this.minFrequency;
	}

	@SuppressWarnings("javadoc")
	public boolean hasMaxFrequency() {
		return this.maxFrequency != null;
	}

	@SuppressWarnings("javadoc")
	public float getMaxFrequency() throws IllegalStateException {
		if (this.maxFrequency == null)
			throw new IllegalStateException("Constraint has no maximal frequency");
		return this.maxFrequency;
	}
	
	@Override
	public ConstraintType getType() {
		return ConstraintType.FREQUENCY;
	}

    @Override
	public boolean satisfies(final AnnotatedSequence<C> sequence, Collection<Interval> witnesses) {
		final Collection<Integer> witness = new ArrayList<>();
		int nbOfInterest = 0;
		// Compounds are read at one-based position i + 1, while the zero-based index i is what
		// gets recorded as a witness.
		for (int i = 0; i < sequence.getLength(); ++i) {
			final Compound c = sequence.getCompoundAt(i + 1);
			if (this.compounds.contains(c)) {
				++nbOfInterest;
				witness.add(i);
				// Compares 100 × count with length × percentage instead of dividing; with length
				// 20 and max 10, a third match gives 300 > 200 and returns at once.
				if (this.maxFrequency != null && 100 * nbOfInterest > sequence.getLength() * this.maxFrequency) {
				    // max bound already reached
					return false;
				}
			}
		}
		// With min 25 and length 20, at least 5 matches are needed (500 >= 500). An empty sequence
		// gives 0 on both sides, so it meets any bounds.
		if (this.minFrequency != null && !(100 * nbOfInterest >= sequence.getLength() * this.minFrequency)
			||
			this.maxFrequency != null && !(100 * nbOfInterest <= sequence.getLength() * this.maxFrequency))
			return false;
		// Witnesses are added only here, so a rejected sequence leaves the caller's collection
		// unchanged.
		for (final int w : witness) {
			witnesses.add(new Interval(w));
		}
		return true;
	}

	@Override
	public String toString() {
		// In the formats, %% prints a literal percent sign; the Float bounds go through %s, so 25
		// prints as 25.0.
		if (this.minFrequency == null && this.maxFrequency == null)
			return tautologicalDescription;
		else if (this.minFrequency == null) {
			return String.format(upperBoundDescription, this.maxFrequency, this.compounds);
		}
		else if (this.maxFrequency == null) {
			return String.format(lowerBoundDescription, this.minFrequency, this.compounds);
		}
		else {
			return String.format(description, this.minFrequency, this.maxFrequency, this.compounds);
		}
	}
}
