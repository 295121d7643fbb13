package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A sequence is in the language of this constraint if and only if the pattern pattern occurs at least minNbOccurrences times
 * (resp. at most maxNbOccurrence times, between) in this constraint, where pattern is a case insensitive regular expression defined as follows:
 * pattern = prefix .{minGap,maxGap} suffix
 * The set of sequences accepted by the rule is not a regular language.
 * 
 * 
 * 
 * @param <C>
 */
public class RepeatedPatternWithGapConstraint<C extends Compound> implements Constraint<C> {
	public static String noOccurrenceDescription = "Any number of occurrences of %1$s";
	public static String minOccurrencesDescription = "At least %1$d occurrence(s) of %2$s";
	public static String maxOccurrencesDescription = "At most %1$d occurrence(s) of %2$s";
	public static String description = "At least %1$d and at most %2$d occurrence(s) of %3$s";
	
	protected final List<C> prefix;

    protected final Integer minGap;
    protected final Integer maxGap;
	
	protected final List<C> suffix;

    protected final Integer minNbOccurrences;
    protected final Integer maxNbOccurrences;
	
	/**
	 * Built once in the constructor from the fields; satisfies and toString both rely on it,
	 * including its occurrence bounds.
	 */
	private final RepeatedPatternConstraint<C> constraint;
	
	/**
	 * @param prefix Pattern to search instead of consecutive characters. Cannot be empty.
	 * @param minGap Minimum number of interleaving characters between prefix and suffix. May be null.
	 * @param maxGap Maximum number of interleaving characters between prefix and suffix. May be null.
	 * @param suffix Pattern to search instead of consecutive characters. Cannot be empty.
	 * @param minNbOccurrences Minimum number of matches.
	 * @param maxNbOccurrences Maximum number of matches.
	 */
	@SuppressWarnings("javadoc")
	public RepeatedPatternWithGapConstraint(
									final List<C> prefix,
									final Integer minGap,
									final Integer maxGap,
									final List<C> suffix,
									final Integer minNbOccurrences,
									final Integer maxNbOccurrences) throws IllegalArgumentException {
		// A null prefix or suffix throws NullPointerException here rather than
		// IllegalArgumentException.
		if (prefix.isEmpty()) {
			throw new IllegalArgumentException("Prefix cannot be empty");
		}
		if (minGap != null && maxGap != null && minGap > maxGap) {
			throw new IllegalArgumentException("Minimum gap cannot be greater than maximum: " + minGap + ", " + maxGap);
		}
		if (suffix.isEmpty()) {
			throw new IllegalArgumentException("Suffix cannot be empty");
		}
		if (minNbOccurrences != null && maxNbOccurrences != null && minNbOccurrences > maxNbOccurrences) {
			throw new IllegalArgumentException("Minimum number of occurrences cannot be greater than maximum: " + minNbOccurrences + ", " + maxNbOccurrences);
		}
		this.prefix = prefix;
		this.minGap = minGap;
		this.maxGap = maxGap;
	    this.suffix = suffix;
	    this.minNbOccurrences = minNbOccurrences;
	    this.maxNbOccurrences = maxNbOccurrences;
	    // Must come last: makeRegexpConstraint reads the fields assigned above. The occurrence
	    // bounds are validated again by the RepeatedPatternConstraint constructor.
	    this.constraint = makeRegexpConstraint();
	}
	
	@SuppressWarnings("javadoc")
	public List<C> getPrefix() {
	    return this.prefix;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMinGap() {
		return this.minGap != null;
	}
	
	@SuppressWarnings("javadoc")
	public int getMinGap() throws IllegalStateException {
		if (this.minGap == null)
			throw new IllegalStateException("Constraint has no minimal gap");
		return this.minGap;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMaxGap() {
		return this.maxGap != null;
	}
	
	@SuppressWarnings("javadoc")
	public int getMaxGap() throws IllegalStateException {
		if (this.maxGap == null)
			throw new IllegalStateException("Constraint has no maximal gap");
		return this.maxGap;
	}
	
	@SuppressWarnings("javadoc")
	public List<C> getSuffix() {
	    return this.suffix;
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
		return ConstraintType.PATTERN_WITH_GAP;
	}
    
    @Override
    public boolean satisfies(final AnnotatedSequence<C> sequence, Collection<Interval> witnesses) {
        // Delegates entirely to the compiled pattern, so witnesses are the prefix-to-suffix spans
        // found by RepeatedPatternConstraint.
        return this.constraint.satisfies(sequence, witnesses);
    }

	@Override
	public String toString() {
		// Describes the compiled pattern, such as "(AC.{2,5}G)", not the separate prefix, gap and
		// suffix fields.
		final String patternString = this.constraint.getPattern().toString();
		if (this.minNbOccurrences == null && this.maxNbOccurrences == null) {
            // No constraint
            return String.format(noOccurrenceDescription, patternString);
		}
		else if (this.minNbOccurrences == null) {
		    // Max constraint
            return String.format(maxOccurrencesDescription,
            					 this.maxNbOccurrences,
            					 patternString);
		}
		else if (this.maxNbOccurrences == null) {
		    // Min constraint
            return String.format(minOccurrencesDescription,
            					 this.minNbOccurrences,
            					 patternString);
		}
		else {
		    // Mixed constraint
            return String.format(description,
            					 this.minNbOccurrences,
            					 this.maxNbOccurrences,
            					 patternString);
		}
	}
	
	/*
	 * No gap is inserted between prefix and suffix when maxGap is 0 and minGap is 0 or absent.
	 */
	private RepeatedPatternConstraint<C> makeRegexpConstraint() {
	   	final StringBuilder pattern = new StringBuilder();
		pattern.append("(");
        pattern.append(sequenceToRegexp(this.prefix));
    	// With no gap the pattern is just prefix followed by suffix, such as "(ACG)". minGap 0
    	// with maxGap null still allows a gap and gives ".{0,}".
    	final boolean noGap = (this.minGap == null || this.minGap == 0) && this.maxGap != null && this.maxGap == 0;
    	if (!noGap) {
    		pattern.append(".");
        	// Both gap bounds absent allows any gap, including none: prefix [A,C] and suffix [G]
        	// give "(AC.*G)".
        	if (this.minGap == null && this.maxGap == null) {
        		pattern.append("*");
        	}
        	else {
                // Compute min and max number of repetitions of '.'.
        		pattern.append("{");
                // A missing minGap becomes 0 and a missing maxGap leaves the upper bound open.
                // minGap 2 with maxGap 5 gives ".{2,5}", minGap 3 alone gives ".{3,}", maxGap 4
                // alone gives ".{0,4}".
                pattern.append(this.minGap == null ? 0 : this.minGap);
                pattern.append(",");
                if (this.maxGap != null) {
                    pattern.append(this.maxGap);
                }
                pattern.append("}");
        	}
        }
        pattern.append(sequenceToRegexp(this.suffix));
        pattern.append(")");
        // Case-insensitive, so short names match in either case.
        return new RepeatedPatternConstraint<>(Pattern.compile(pattern.toString(),
                                                               Pattern.CASE_INSENSITIVE),
                                               this.minNbOccurrences,
                                               this.maxNbOccurrences);
	}
	
	// Converts a list of compounds to a regular expression using short representations of the compounds.
    // Regular expression special characters within short representations are escaped, so they match literally.
	private static String sequenceToRegexp(final List<? extends Compound> s) {
        final StringBuffer regexp = new StringBuffer();
        for (final Compound c : s) {
            // Uses the BioJava short name of each compound, which is assumed to be one character
            // per residue to match RepeatedPatternConstraint's indexing.
            final String image = c.getShortName();
            regexp.append(image.replaceAll("\\W", "\\\\$0"));
        }
        return regexp.toString();
    }
}
