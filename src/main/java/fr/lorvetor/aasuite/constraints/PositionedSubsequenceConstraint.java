package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceView;

import java.util.ArrayList;
import java.util.Collection;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A sequence is in the language of this constraint if and only if a subsequence constraint holds within the first minPosition and maxPosition first residues
 * (resp. last residues, between).
 * 
 * 
 * 
 * @param <C>
 */
public class PositionedSubsequenceConstraint<C extends Compound> implements Constraint<C> {
	/**
	 * With no position bounds the text is just the wrapped constraint's own description.
	 */
	public static String unpositionedDescription = "%1$s";
	public static String nterAfterDescription = "%1$s starting at least %2$s position(s) from N-terminus";
	public static String nterBeforeDescription = "%1$s starting at most %2$s position(s) from N-terminus";
	public static String nterDescription = "%1$s starting at least %2$s and at most %3$s position(s) from N-terminus";
	public static String cterAfterDescription = "%1$s ending at least %2$s position(s) from C-terminus";
	public static String cterBeforeDescription = "%1$s ending at most %2$s position(s) from C-terminus";
	public static String cterDescription = "%1$s ending at least %2$s and at most %3$s position(s) from C-terminus";
	
	private final SubsequenceConstraint<C> constraint;

    protected final boolean nTerminal; // true whether position must be counted from N-terminal end
    
    protected final Integer minPosition;
    protected final Integer maxPosition;

	@SuppressWarnings("javadoc")
	public PositionedSubsequenceConstraint(final SubsequenceConstraint<C> constraint,
									       final boolean fromNTerminus,
									       final Integer minPosition,
									       final Integer maxPosition) {
		if (minPosition != null && maxPosition != null && minPosition > maxPosition) {
			throw new IllegalArgumentException("Minimum position cannot be greater than maximum: " + minPosition + ", " + maxPosition);
		}
		this.constraint = constraint;
        this.nTerminal = fromNTerminus;
		this.minPosition = minPosition;
		this.maxPosition = maxPosition;
	}

	@SuppressWarnings("javadoc")
	public SubsequenceConstraint<C> getSubsequenceConstraint() {
	    return this.constraint;
	}
	
	@SuppressWarnings("javadoc")
	public boolean fromNTerminus() {
	    return this.nTerminal;
	}
	
	@SuppressWarnings("javadoc")
	public boolean fromCTerminus() {
	    return !this.nTerminal;
	}
	
	@SuppressWarnings("javadoc")
	public boolean hasMinPosition() {
		return this.minPosition != null;
	}

	@SuppressWarnings("javadoc")
	public int getMinPosition() throws IllegalStateException {
		if (this.minPosition == null)
			throw new IllegalStateException("Constraint has no minimal position");
		return this.minPosition;
	}

	@SuppressWarnings("javadoc")
	public boolean hasMaxPosition() {
		return this.maxPosition != null;
	}

	@SuppressWarnings("javadoc")
	public int getMaxPosition() throws IllegalStateException {
		if (this.maxPosition == null)
			throw new IllegalStateException("Constraint has no maximal position");
		return this.maxPosition;
	}
	
	@Override
	public ConstraintType getType() {
		return this.nTerminal ? ConstraintType.POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL : ConstraintType.POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL;
	}

	@Override
	public boolean satisfies(final AnnotatedSequence<C> sequence) {
		final int begin = begin(sequence.getLength());
		final int end = end(sequence.getLength());
		// The wrapped constraint is evaluated only on the 1-based inclusive window [begin, end]
		// computed below; both satisfies methods must use the same window.
		return this.constraint.satisfies(new AnnotatedSequenceView<>(sequence, begin, end));
	}

	@Override
    public boolean satisfies(final AnnotatedSequence<C> sequence, Collection<Interval> witnesses) {
        final int begin = begin(sequence.getLength());
        final int end = end(sequence.getLength());
        Collection<Interval> witness = new ArrayList<>();
        if (!this.constraint.satisfies(new AnnotatedSequenceView<>(sequence, begin, end), witness))
            return false;
        for (Interval in : witness) {
            // Witnesses from the view are relative to the window; adding begin - 1 shifts them
            // back to positions in the whole sequence. With begin 4, a view witness 0..2 becomes
            // 3..5.
            witnesses.add(new Interval(in.getBegin() + begin - 1, in.getEnd() + begin - 1));
        }
        return true;
    }

	@Override
	public String toString() {
		if (this.minPosition == null && this.maxPosition == null)
			return String.format(unpositionedDescription, this.constraint);
		if (this.nTerminal) {
			if (this.maxPosition == null)
				return String.format(nterAfterDescription, this.constraint, this.minPosition);
			else if (this.minPosition == null)
				return String.format(nterBeforeDescription, this.constraint, this.maxPosition);
			else
				return String.format(nterDescription, this.constraint, this.minPosition, this.maxPosition);
		}
		else {
			if (this.maxPosition == null)
				return String.format(cterAfterDescription, this.constraint, this.minPosition);
			else if (this.minPosition == null)
				return String.format(cterBeforeDescription, this.constraint, this.maxPosition);
			else
				return String.format(cterDescription, this.constraint, this.minPosition, this.maxPosition);
		}
	}
	
	/**
	 * N-terminal: minPosition counts residues skipped before the subsequence starts, so
	 * minPosition 2 gives begin 3. C-terminal: the window must start early enough for a
	 * subsequence of its full size to end maxPosition residues before the end; length 20,
	 * maxPosition 5, size 3 gives begin 13, clamped to 1. Past the end, the window is empty.
	 */
	private int begin(final int length) {
	    if (this.nTerminal) {
	    	return this.minPosition == null ? 1 : 1 + this.minPosition;
	    }
	    else {
	    	return this.maxPosition == null ? 1 : Math.max(1, length - this.maxPosition - this.constraint.getSubsequence().size() + 1);
	    }
	}
	   
	   /**
	    * N-terminal: a subsequence may start maxPosition residues in and still needs its full
	    * size, so maxPosition 3 with size 4 gives end 7. C-terminal: the last minPosition residues
	    * are excluded; length 20, minPosition 2 gives end 18. The N-terminal end is clamped to
	    * length; before the start, the window is empty.
	    */
	   private int end(final int length) {
	    if (this.nTerminal) {
	    	return this.maxPosition == null ? length : Math.min(this.maxPosition + this.constraint.getSubsequence().size(), length);
	    }
	    else {
	    	return this.minPosition == null ? length : length - this.minPosition;
	    }
	}
}
