package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A sequence is in the language of this constraint if and only if the regular expression pattern occurs at least minNbOccurrences times
 * (resp. at most maxNbOccurrence times, between) in this constraint.
 * 
 * The set of sequences accepted by the rule is not a regular language.
 * 
 * 
 * 
 * @param <C>
 */
public class RepeatedPatternConstraint<C extends Compound> implements Constraint<C> {
	public static String noBoundDescription = "Sequence containing %1$s";
	public static String lowerBoundDescription = "Sequence containing %1$s at least %2$s time(s)";
	public static String upperBoundDescription = "Sequence containing %1$s at most %2$s time(s)";
	public static String description = "Sequence containing %1$s at least %2$s and at most %3$s time(s)";
	
    protected final Pattern pattern;
    
    protected final Integer minNbOccurrences;
    protected final Integer maxNbOccurrences;
    
	@SuppressWarnings("javadoc")
	public RepeatedPatternConstraint(final Pattern pattern,
			 				 final Integer minNbOccurrences,
			 				 final Integer maxNbOccurrences) throws IllegalArgumentException {
		if (minNbOccurrences != null && maxNbOccurrences != null && maxNbOccurrences < minNbOccurrences)
			throw new IllegalArgumentException("Minimum number of repetitions cannot be greater than maximum: " + minNbOccurrences + ", " + maxNbOccurrences);
		this.pattern = pattern;
	    this.minNbOccurrences = minNbOccurrences;
	    this.maxNbOccurrences = maxNbOccurrences;
	}
	
	@SuppressWarnings("javadoc")
	public Pattern getPattern() {
	    return this.pattern;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMinNbOccurrences() {
		return this.minNbOccurrences != null;
	}

	@SuppressWarnings("javadoc")
	public int getMinNbOccurrences() throws IllegalStateException {
		if (this.minNbOccurrences == null)
			throw new IllegalStateException("Constraint has no minimal number of occurrences");
		return this.minNbOccurrences;
	}

	@SuppressWarnings("javadoc")
	public boolean hasMaxNbOccurrences() {
		return this.maxNbOccurrences != null;
	}

	@SuppressWarnings("javadoc")
	public int getMaxNbOccurrences() throws IllegalStateException {
		if (this.maxNbOccurrences == null)
			throw new IllegalStateException("Constraint has no maximal number of occurrences");
		return this.maxNbOccurrences;
	}
	
	@Override
	public ConstraintType getType() {
		return ConstraintType.REGEXP;
	}

	@Override
	public boolean satisfies(final AnnotatedSequence<C> sequence, Collection<Interval> witnesses) {
		// Assumes the string has one character per compound, since regions are bounded by
		// getLength().
		final Matcher matcher = this.pattern.matcher(sequence.getSequenceAsString());
		// Without this, ^ and $ would match at every narrowed region edge; with it they only match
		// at the real ends of the sequence string.
		matcher.useAnchoringBounds(false);
		Collection<Interval> witness = new ArrayList<>();
		// The number of occurrences found so far.
	    int nbOccurrences = 0;
	    // The beginning of the area within sequence to look for a match.
	    int regionStart = 0;
	    // Whether the previous iterations found a match.
	    boolean continues = true;
	    // While there are matches to find.
	    while (continues) {
	    	// Whether the last iteration of the next loop found a match.
	    	boolean previousMatch = false;
	    	// The end of the area within sequence to look for a match.
	    	int regionEnd = regionStart + 1;
	        // Grows the region end one character at a time, so the first match found is the one
	        // with the smallest end. Each occurrence costs a number of find calls quadratic in its
	        // distance from regionStart.
	        while (regionEnd <= sequence.getLength()) {
	            matcher.region(regionStart, regionEnd);
                if (!matcher.find()) {
	            	// No match from regionStart to regionEnd, restart from regionStart + 1 to regionEnd + 1 
	            	++regionEnd;
	            }
	            else {
	            	previousMatch = true;
	            	int begin = matcher.start();
	            	final int end = matcher.end();
	            	// Moves the start of the match right as long as the region still matches.
	            	++regionStart;
	            	// Narrowing the start while a match still exists keeps the same end but moves
	            	// begin to the latest possible start, giving the shortest match.
	            	while (regionStart < regionEnd) {
	                    matcher.region(regionStart, regionEnd);
	                    if (!matcher.find())
	                    	break;
	                    begin = matcher.start();
	                    ++regionStart;
	                }
                    // begin is inclusive and end exclusive, both 0-based indices in the sequence
                    // string. Example: "XXABXAB" with pattern "AB" yields [2,4), then the search
                    // resumes after it and yields [5,7), counting 2.
                    witness.add(new Interval(begin, end));
	            	// Restart looking for a match from end to length, so a match starting right
	            	// after this one is found too
	            	regionStart = regionEnd;
	            	break;
	            }
	        }
	    	if (previousMatch) {
	            // A match was found.
                ++nbOccurrences;
                // Early exit: further occurrences can only raise the count.
                if (this.maxNbOccurrences != null && nbOccurrences > this.maxNbOccurrences) {
                    // max bound already reached
                    return false;
                }
	    	}
	    	else {
	            // No matches in the current iteration. Search is over.
	    		continues = false;
	    	}
	    }
	    // minNbOccurrences is checked only after all occurrences are counted.
	    if (this.minNbOccurrences != null && nbOccurrences < this.minNbOccurrences
	    	||
	    	this.maxNbOccurrences != null && nbOccurrences > this.maxNbOccurrences)
	    	return false;
	    // Witnesses reach the caller only when the sequence is accepted.
	    witnesses.addAll(witness);
	    return true;
	}

	@Override
	public String toString() {
		if (this.minNbOccurrences == null && this.maxNbOccurrences == null)
			return String.format(noBoundDescription, this.pattern.pattern());
		else if (this.minNbOccurrences == null) {
			return String.format(upperBoundDescription, this.pattern.pattern(), this.maxNbOccurrences);
		}
		else if (this.maxNbOccurrences == null) {
			return String.format(lowerBoundDescription, this.pattern.pattern(), this.minNbOccurrences);
		}
		else {
			return String.format(description, this.pattern.pattern(), this.minNbOccurrences, this.maxNbOccurrences);
		}
	}
}
