package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceView;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/* A cleavage is a sequence transformation process that produces one or more new sequences from a
 * source sequence. Some special cases of cleavages, such as removal of precursors or signal
 * peptides, are not covered by this abstract class. */
public abstract class AbstractCleavage<C extends Compound> implements Transform<C> {

  /**
   * Splits 'sequence' into the pieces between cleavage sites, drops the sites, and records each
   * piece in 'info' against its source. An empty sequence gives an empty list. A sequence with no
   * site gives one view over all of it, numbered 1.
   */
  @Override
  public List<AnnotatedSequence<C>> getSequences(final AnnotatedSequence<C> sequence, final Map<Sequence<?>, OperationInformation> info) {
    /* The sequences produced by a cleavage are built step by step. We keep track of the
     * beginning of the subsequence of 'sequence' that is currently being built. */
    List<AnnotatedSequence<C>> result = new ArrayList<>();
    // 'beginning' and 'pos' are 0-based, while views take 1-based inclusive bounds, hence
    // 'beginning + 1' to 'pos'. For length 10 with a site covering 3..4, the pieces are views 1..3
    // and 6..10. Pieces are numbered from 1, counting only non-empty ones.
    int beginning = 0, cleavagesFound = 1;
    for (int pos = 0; pos < sequence.getLength();) {
      // Get the end of the cleavage site starting at 'pos', if there is one.
      final int cleavage = isCleavage(sequence, pos);
      if (cleavage == -1) {
        pos++;
        continue;
      }
      /* Remove empty sequences, that could occur when a cleavage site is adjacent to the right of
       * a previous one. */
      if (pos > beginning) {
        final String annotation = getAnnotation(sequence, cleavagesFound++);
        final AnnotatedSequenceView<C> subsequenceView = new AnnotatedSequenceView<>(sequence, beginning + 1, pos, annotation);
        result.add(subsequenceView);
        info.put(subsequenceView, new OperationInformation(sequence, beginning, pos));
      }
      /* The beginning of the next subsequence is on the right of the last cleavage site. Begin
       * scanning from this new beginning. */
      beginning = cleavage + 1;
      // Scanning resumes after the site, so sites never overlap. isCleavage must return an end of
      // at least 'pos', or 'pos' does not advance.
      pos = cleavage + 1;
    }
    // Don't forget the last subsequence sequence.
    if (beginning < sequence.getLength()) {
      final String annotation = getAnnotation(sequence, cleavagesFound++);
      final AnnotatedSequenceView<C> subsequenceView = new AnnotatedSequenceView<>(sequence, beginning + 1, sequence.getLength(), annotation);
      result.add(subsequenceView);
      info.put(subsequenceView, new OperationInformation(sequence, beginning, sequence.getLength()));
    }
    return result;
  }

  /* Tests if 'sequence' contains a cleavage site starting at position 'pos', and if so returns the
   * position of the last aminoacid of the cleavage site. Returns -1 if no cleavage site starts at
   * 'pos'. This method should be implemented by each subclass of cleavage. */
  protected abstract int isCleavage(AnnotatedSequence<C> sequence, int pos);

  // Returns the annotation of the 'cleavagesFound'-th sequence resulting from cleaving 'sequence'.
  protected abstract String getAnnotation(AnnotatedSequence<C> sequence, int cleavagesFound);

}
