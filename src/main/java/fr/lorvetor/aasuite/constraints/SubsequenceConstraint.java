package fr.lorvetor.aasuite.constraints;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Checks the presence of a contiguous sub-sequence in a {@link
 * AnnotatedSequence}.
 * 
 * @param <C>
 * 	Type of compounds (e.g. AminoAcidCompound or NucleotideCompound) of
 * 	the annotated sequence; it should be the same as the one used by the
 * 	subsequence
 * @see fr.lorvetor.aasuite.constraints
 */
public class SubsequenceConstraint<C extends Compound>
implements Constraint<C> {
	/**
	 * Format of a description for an ordered subsequence constraint, with
	 * one placeholder <samp>%1$s</samp> for the subsequence code.
	 */
	public static String orderedDescription = "Occurrence of subsequence %1$s";

	/**
	 * Format of a description for an unordered subsequence (i.e.,
	 * permutation) constraint, with one placeholder <samp>%1$s</samp> for
	 * the subsequence code.
	 */
	public static String unorderedDescription =
		"Occurrence of subsequence %1$s or a permutation of it";
	
	/**
	 * Description of a wildcard in a subsequence.
	 */
	public static String wildcardDescription = ".";
	
	/**
	 * A null entry is a wildcard. The list is stored as given, not copied.
	 */
	protected final List<C> subsequence;
	protected final boolean ordered;
	/**
	 * Set only for unordered constraints and read only in the unordered branch of satisfies. It
	 * stays null when ordered is true.
	 */
	private Map<C,Integer> trace;
	
	/**
	 * Build a new positive subsequence constraint.
	 * @param subsequence
	 *   list of compounds to find in successive positions, a
	 *   <code>null</code> compound standing for a wildcard
	 * @param ordered
	 *   should the subsequence be searched in its order, rather than as
	 *   any permutation of it?
	 */
	public SubsequenceConstraint(List<C> subsequence, boolean ordered)
	throws IllegalArgumentException {
		// An empty subsequence is refused because it would match at every position, including one
		// past the end. A null list throws here.
		if ( subsequence.isEmpty() )
			throw new IllegalArgumentException("Subsequence is empty");
		this.subsequence = subsequence;
		this.ordered = ordered;
		if ( !this.ordered )
			trace = getTrace(subsequence);
	}
	
	/**
	 * @return
	 *   subsequence of compounds searched within a sequence
	 */
	public List<C> getSubsequence() {
		return subsequence;
	}
	
	/**
	 * @return
	 *   is the subsequence searched in its order?
	 */
	public boolean ordered() {
		return ordered;
	}
	
	/**
	 * @return
	 *   should the fulfilment of this constraint be tested on permutations
	 *   of the (sub)sequence?
	 */
	public boolean includePermutations() {
		return !ordered;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConstraintType getType() {
		return ConstraintType.SUBSEQUENCE;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean satisfies(AnnotatedSequence<C> sequence,
			Collection<Interval> witnessIntervals) {
		int l = sequence.getLength();
		int n = subsequence.size();
		boolean fulfilled = false;
		// Starts are 1-based, as getCompoundAt expects. The last start, l-n+1, keeps the window
		// inside the sequence: l=10, n=3 gives starts 1 to 8. If n exceeds l, nothing is scanned
		// and the result is false. The scan never stops early, so every occurrence, overlapping
		// ones included, adds a witness.
		for ( int start = 1 ; start <= l-n+1 ; start++ ) {
			if ( ordered && match(sequence, start, subsequence) ) {
				// Converts the 1-based window [start, start+n-1] into 0-based, end-exclusive
				// bounds. For example, start 4 with n=3 gives [3, 6).
				witnessIntervals.add(new Interval(start-1, start-1+n));
				fulfilled = true;
			} else if ( !ordered && matches(
					sequence,
					start,
					start+subsequence.size()-1,
					trace
			) ) {
				witnessIntervals.add(new Interval(start-1, start-1+n));
				fulfilled = true;
			}
		}
		return fulfilled;
	}
	
	/**
	 * Returns a description of this constraint.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for ( C c : subsequence )
			sb.append(c==null? wildcardDescription : c.getShortName());
		return String.format(
			ordered ? orderedDescription : unorderedDescription,
			sb.toString()
		);
	}

	/**
	 * @param s
	 *   sequence to match against <code>subsequence</code>
	 * @param start
	 *   start index of the match (1-based), assuming the sequence is
	 *   linear, straight and not complemented
	 * @param l
	 *   list of compounds to which to compare (<code>subseq(start) ...
	 *   subseq(start+l.size()-1)]</code> where
	 *   <code>subseq(i)</code> is the <code>i</code>-th compound in the
	 *   subsequence
	 * @return
	 *   does the subsequence match at the indicated position?
	 */
	private boolean match(Sequence<C> s, int start, List<C> l) {
		// A null entry skips the comparison, so a wildcard accepts any compound.
		for ( int i = 0 ; i < l.size() ; i++ )
			if ( l.get(i)!=null && !s.getCompoundAt(start+i).equals(l.get(i)) )
				return false;
		return true;
	}
	
	/**
	 * @param i
	 *   an iterable of compounds
	 * @return
	 *   the number of occurrences of each compound in the list, with the
	 *   possibility for <code>null</code> to be a key referring to
	 *   the number of wildcards instead
	 */
	private Map<C,Integer> getTrace(Iterable<C> i) {
		// A HashMap accepts the null key, which counts the wildcards. Duplicates add up: [A, null,
		// A] gives {A=2, null=1}.
		Map<C,Integer> trace = new HashMap<>();
		for ( C c : i )
			trace.put(c, trace.getOrDefault(c, 0)+1);
		return trace;
	}
	
	/**
	 * @param s
	 *   sequence to match against <code>subsequence</code>
	 * @param start
	 *   start index of the match (1-based), assuming the sequence is
	 *   linear straight and not complemented
	 * @param end
	 *   end index (1-based)
	 * @param subsequenceTrace
	 *   a mapping from compounds to their number of occurrences within the
	 *   subsequence to match (possibly with a <code>null</code> key
	 *   referring to the number of wildcards)
	 * @return
	 *   is the considered span a permutation for the subsequence?
	 */
	private boolean matches(Sequence<C> s, int start, int end,
			Map<C,Integer> subsequenceTrace) {
		// A fresh count for each window; it shadows the field of the same name.
		Map<C,Integer> trace = new HashMap<>();
		for ( int i = start ; i <= end ; i++ ) {
			C c = s.getCompoundAt(i);
			int c_cnt = trace.getOrDefault(c, 0);
			// A compound first uses up its own quota, and only a surplus or absent compound takes
			// a wildcard slot. With {A=1, null=1}, the window "AA" matches but "AB" followed by
			// another B does not.
			if (c_cnt < subsequenceTrace.getOrDefault(c, 0))
				trace.put(c, c_cnt+1);
			else {
				int wc_cnt = trace.getOrDefault(null, 0);
				if (wc_cnt >= subsequenceTrace.getOrDefault(null, 0))
					return false;
				trace.put(null, wc_cnt+1);
			}
		}
		// Reached only if every position found a slot. The window length equals the subsequence
		// size, so all slots are then used.
		return true;
	}
}
