package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceView;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/* Removes the occurrences of a given set of compounds from a sequence and produces as a result the
 * subsequences that remain. For example, cleaning the empty amino acid from 'AB-C-DE-F' produces
 * 'AB', 'C', 'DE', and 'F'. */
public class Cleaning<C extends Compound> implements Transform<C> {

  /*--- Constructors, accessors and overriding methods ---*/

  // This cleaning will retain only the maximum length subsequences obtained from removing 'toBeCleanedOut'.
  public Cleaning(final Set<C> toBeCleanedOut) {
    // In maximal mode, minSize stays null and is not used for filtering.
    this.toBeCleanedOut = toBeCleanedOut;
    minSize = null;
    keepOnlyMaximal = true;
  }

  // This cleaning will retain all subsequences obtained from removing 'toBeCleanedOut' and whose size is at least 'minSize'.
  public Cleaning(final Set<C> toBeCleanedOut, final Integer minSize) {
    // A null 'minSize' here keeps every non-empty subsequence, and toString then uses
    // allSubsequencesDescription.
    this.toBeCleanedOut = toBeCleanedOut;
    this.minSize = minSize;
    keepOnlyMaximal = false;
  }


  public Set<C> getCompounds() {
    return toBeCleanedOut;
  }

  // Returns true if this cleaning produces only the maximum length subsequences after cleaning.
  public boolean keepOnlyMaximal() {
    return keepOnlyMaximal;
  }

  // Returns true if this cleaning produces only subsequences whose length is at least {@link #getMinSize()}.
  public boolean hasMinSize() {
    return minSize != null;
  }

  // If this cleaning produces subsequences whose length is at least a given value, returns this value. Otherwise, throws an exception.
  public int getMinSize() throws IllegalStateException {
    if (minSize == null) throw new IllegalStateException("Transform has no minimal size, only maximal subsequences are retained");
    return minSize;
  }

  @Override
  public TransformType getType() {
    return TransformType.CLEANING;
  }

  /**
   * Pieces are first recorded in a private map, so only the retained ones reach 'info'. All pieces
   * sharing the maximum length are kept: for 'AB-C-DE-F' that is 'AB' and 'DE'.
   */
  @Override
  public List<AnnotatedSequence<C>> getSequences(final AnnotatedSequence<C> sequence, final Map<Sequence<?>, OperationInformation> info) {
    // All subsequences obtained from cleaning the sequence.
    Map<Sequence<?>, OperationInformation> allSequences = new HashMap<>();
    List<AnnotatedSequence<C>> result = getAllSequences(sequence, allSequences);
    // Don't bother filtering an empty list.
    if (result.isEmpty()) return result;
    if (keepOnlyMaximal) {
      // Keep only the subsequences of maximum length.
      final int max = result.stream().map(Sequence::getLength).max(Integer::compare).get();
      retainIf(result, s -> s.getLength() == max, allSequences, info);
    } else {
      // Keep only the subsequences of size at least minSize.
      retainIf(result, s -> minSize == null || s.getLength() >= minSize, allSequences, info);
    }
    return result;
  }

  @Override
  public String toString() {
    if (keepOnlyMaximal) return String.format(maximalSubsequencesDescription, toBeCleanedOut);
    if (minSize == null) return String.format(allSubsequencesDescription, toBeCleanedOut);
    else return String.format(minimumSizeDescription, toBeCleanedOut, minSize);
  }

  /**
   * Unlike getSequences, this writes every piece straight into 'info'. 'pos' and 'beginning' are
   * 0-based, while views take 1-based inclusive bounds. Removing '-' from 'AB-C' finds it at pos
   * 2, giving view 1..2 ('AB'), then the final view 4..4 ('C'). Leading, trailing or adjacent
   * removed compounds create no empty piece. A sequence made only of removed compounds gives an
   * empty list.
   */
  public List<AnnotatedSequence<C>> getAllSequences(final AnnotatedSequence<C> sequence, final Map<Sequence<?>, OperationInformation> info)
  throws IllegalArgumentException {
    // Build all subsequences obtained from removing the specified compounds from 'sequence'.
    final List<AnnotatedSequence<C>> result = new ArrayList<>();
    int beginning = 0, cleavagesFound = 1;
    for (int pos = 0; pos < sequence.getLength(); pos++) {
      // Compound at 'pos' in Biojava-indexing system, i.e. starts at letter 1 instead of letter 0.
      final C compound = sequence.getCompoundAt(pos + 1);
      // Check if the current compound must be removed.
      if (toBeCleanedOut.contains(compound)) {
        /* Remove empty sequences, that could occur when a compound to be removed is adjacent to
         * the right of a previous one. */
        if (pos > beginning) {
          // Pieces are numbered from 1 in order, counting only those produced. %2$s prints the
          // compound set through its toString.
          final String subsequenceAnnotation = String.format(annotation, sequence.getAnnotation(), toBeCleanedOut, cleavagesFound++);
          final AnnotatedSequenceView<C> subsequence = new AnnotatedSequenceView<>(sequence, beginning + 1, pos, subsequenceAnnotation);
          result.add(subsequence);
          // Keep track of the relation between 'subsequence' and 'sequence'.
          info.put(subsequence, new OperationInformation(sequence, beginning, pos));
        }
        // If a compound must be removed at position 'pos', then the new beginning is on the right of the former position of that compound.
        beginning = pos + 1;
      }
    }
    if (beginning < sequence.getLength()) {
      // Add the last sequence of characters that are not deleted after the last compound to be removed.
      final String subsequenceAnnotation = String.format(annotation, sequence.getAnnotation(), toBeCleanedOut, cleavagesFound++);
      final AnnotatedSequenceView<C> subsequence = new AnnotatedSequenceView<>(sequence, beginning + 1, sequence.getLength(), subsequenceAnnotation);
      result.add(subsequence);
      // Keep track of the relation between 'subsequence' and 'sequence'.
      info.put(subsequence, new OperationInformation(sequence, beginning, sequence.getLength()));
    }
    return result;
  }


  /*--- Auxiliary methods and fields ---*/

  // Set of compounds that must be removed from source sequences.
  protected final Set<C> toBeCleanedOut;
  // If not 'null', only subsequences of size at least 'minSize' are retained.
  protected final Integer minSize;
  // If true, only the maximum length sequences obtained from cleaning are retained.
  protected final boolean keepOnlyMaximal;


  // Removes from 'source' all elements that do not satisfy the condition, and copies the information of the retained ones into 'targetInfo'.
  private static <E, I> void retainIf(final List<E> source, final Predicate<E> condition, final Map<? super E, I> sourceInfo, final Map<? super E, I> targetInfo) {
    // Filtering comes before copying, so discarded elements never enter 'targetInfo'. Each
    // retained element is expected as a key of 'sourceInfo'; otherwise null is stored for it.
    source.removeIf(condition.negate());
    for (final E s : source) {
      targetInfo.put(s, sourceInfo.get(s));
    }
  }

  public static String maximalSubsequencesDescription = "Maximal subsequences without %1$s";
  public static String allSubsequencesDescription = "Subsequences without %1$s";
  public static String minimumSizeDescription = "Subsequences without %1$s and of length at least %2$d";
  /**
   * %1$s is the source annotation, %2$s the removed compounds and %3$d the piece number.
   */
  public static String annotation = "%1$s [%2$s-cleaned subseq. #%3$d]";
}
