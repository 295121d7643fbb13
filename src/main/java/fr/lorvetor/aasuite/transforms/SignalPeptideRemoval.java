package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.features.SignalPeptide;
import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceView;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

/* Removes the most probable signal peptide from sequences. If none is found, the whole sequence
 * is kept only if requested. */
public class SignalPeptideRemoval implements Transform<AminoAcidCompound> {

  /*--- Constructor, accessors and overriding methods ---*/

  public SignalPeptideRemoval(final SignalPeptide.OrganismType type, final float minScore, final boolean keepIfNone) {
    this.organismType = type;
    this.minScore = minScore;
    this.keepIfNone = keepIfNone;
  }


  // Returns the taxonomy of organism used to build signal peptides.
  public SignalPeptide.OrganismType getOrganismType() {
    return organismType;
  }

  // Returns the minimum reliability score for finding a signal peptide. Only signal peptides with reliability score at least this bound are removed.
  public float getMinScore() {
    return minScore;
  }

  // Returns true if sequences without a signal peptide according to {@link getMinScore()} are kept. Otherwise, only sequences with a signal peptide are kept.
  public boolean keepIfNone() {
    return keepIfNone;
  }


  @Override
  public TransformType getType() {
    return TransformType.SIGNAL_PEPTIDE_REMOVAL;
  }

  /**
   * Each sequence gives at most one result, and 'info' is written only when one is returned.
   */
  @Override
  public List<AnnotatedSequence<AminoAcidCompound>> getSequences(final AnnotatedSequence<AminoAcidCompound> sequence,
    final Map<Sequence<?>, OperationInformation> info) {
    // Get the position and score of the most probable signal peptide.
    final SignalPeptide.Info sp = SignalPeptide.getInformation(sequence, organismType);
    // A negative position means no signal peptide was found. A score below minScore, or a NaN
    // score, is treated the same way.
    if (!(sp.position >= 0 && sp.score >= minScore)) {
      if (keepIfNone) {
        // The kept sequence spans 1..length and gets no annotation of its own.
        final AnnotatedSequenceView<AminoAcidCompound> result = new AnnotatedSequenceView<>(sequence, 1, sequence.getLength());
        info.put(result, new OperationInformation(sequence, 0, sequence.getLength()));
        return Collections.singletonList(result);
      } else {
        // Drop sequences without a signal peptide.
        return Collections.emptyList();
      }
    } else {
      // sp.position is the 0-based last residue of the peptide, so the rest starts at the 0-based
      // 'low' recorded in 'info', or the 1-based low + 1 of the view, which runs to the end.
      final int low = sp.position + 1, up = sequence.getLength();
      final String spAnnotation = String.format(annotation, sequence.getAnnotation(), sp.score, organismType.getDescription());
      final AnnotatedSequenceView<AminoAcidCompound> result = new AnnotatedSequenceView<>(sequence, low + 1, up, spAnnotation);
      info.put(result, new OperationInformation(sequence, low, up));
      return Collections.singletonList(result);
    }
  }

  @Override
  public String toString() {
    return String.format(description, minScore, organismType.getDescription());
  }


  /*--- Auxiliary fields and methods ---*/

  // Taxonomy of organism used to build signal peptides.
  protected final SignalPeptide.OrganismType organismType;

  // Minimum reliability score for finding a signal peptide. Only signal peptides with reliability score at least this bound are removed.
  protected final float minScore;

  // If true, sequences without a signal peptide according to {@link getMinScore()} are kept.
  protected final boolean keepIfNone;

  public static String description = "Removal of most probable signal peptide (with score at least %1$s) (%2$s)";
  /**
   * %2$s is the score and %3$s the organism description.
   */
  public static String annotation = "%1$s [most probable signal peptide removed, score=%2$s] (%3$s)";

}
