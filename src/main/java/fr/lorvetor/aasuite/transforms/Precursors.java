package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sequences.AnnotatedSequenceView;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

/* Computes the precursors of a sequence: subsequences starting at a methionine (M), or at the
 * beginning of the sequence, and ending before a stop codon (*). */
public class Precursors implements Transform<AminoAcidCompound> {

  /*--- Construction, accessors and overriding methods ---*/

  // This transform will produce precursors of size at least 'min' and at most 'max'.
  public Precursors(final Integer min, final Integer max) throws IllegalArgumentException {
    // Checked only when both bounds are given. Both bounds are inclusive on precursor length.
    if (min != null && max != null && min > max) throw new IllegalArgumentException("Minimum size of precursors cannot be greater than maximum: " + min + ", " + max);
    this.minSize = min;
    this.maxSize = max;
  }


  // Returns true if precursors produced by this transform are at least a specified size.
  public boolean hasMinSize() {
    return minSize != null;
  }

  // If precursors produced by this transform are at least a specified size, returns this size. Otherwise throws an exception.
  public int getMinSize() throws IllegalStateException {
    if (minSize == null) throw new IllegalStateException("Constraint has no minimal size");
    return minSize;
  }

  // Returns true if precursors produced by this transform are at most a specified size.
  public boolean hasMaxSize() {
    return maxSize != null;
  }

  // If precursors produced by this transform are at most a specified size, returns this size. Otherwise throws an exception.
  public int getMaxSize() throws IllegalStateException {
    if (maxSize == null) throw new IllegalStateException("Constraint has no maximal size");
    return maxSize;
  }


  @Override
  public TransformType getType() {
    return TransformType.PRECURSORS;
  }

  @Override
  public List<AnnotatedSequence<AminoAcidCompound>> getSequences(final AnnotatedSequence<AminoAcidCompound> sequence,
    final Map<Sequence<?>, OperationInformation> info) {
    // A list to store the precursors being found.
    final List<AnnotatedSequence<AminoAcidCompound>> result = new ArrayList<>();
    // 'precursor' is 1 while a precursor is open, and the start of the sequence counts as an open
    // one. 'precursors' numbers the emitted precursors from 1.
    int init = 0, precursor = 1, precursors = 1;
    int i;
    // After a stop closes a precursor, nothing more is emitted until an M opens another, so
    // further stops are ignored.
    for (i = 0; i < sequence.getLength(); i++) {
      final AminoAcidCompound compound = sequence.getCompoundAt(i + 1);
      // An M opens a precursor when none is open. While the open one does not start with an M (it
      // still starts at 0), an M moves its start to that M.
      if (compound.equals(INIT) && (precursor == 0 || !sequence.getCompoundAt(init + 1).equals(INIT))) {
        // Found an initiation codon, keep track of its position.
        init = i;
        precursor = 1;
      } else if (compound.equals(STOP) && precursor != 0) {
        // Found a precursor, which ends at the current position.
        // Check precursors size constraint.
        if (i > init && (minSize == null || i - init >= minSize) && (maxSize == null || i - init <= maxSize)) {
          final String precursorAnnotation = String.format(annotation, sequence.getAnnotation(), precursors++);
          // The view runs from init + 1 (1-based) to the compound before the stop, so its length
          // is i - init and the stop is excluded. For 'MAG*KM' this gives 'MAG' (1..3) here, and
          // 'M' (6..6) after the loop.
          final AnnotatedSequenceView<AminoAcidCompound> subsequence = new AnnotatedSequenceView<>(sequence, init + 1, i, precursorAnnotation);
          result.add(subsequence);
          // Associate the new precursor with its corresponding sequence and positions.
          info.put(subsequence, new OperationInformation(sequence, init, i));
        }
        // Indicate that the last precursor is finished.
        precursor = 0;
      }
    }
    // Handle the sequence potentially finishing with a nonempty precursor.
    if (precursor != 0 && i > init && (minSize == null || i - init >= minSize) && (maxSize == null || i - init <= maxSize)) {
      // 'i' now equals the sequence length, so the open precursor runs to the end.
      String precursorAnnotation = String.format(annotation, sequence.getAnnotation(), precursors++);
      final AnnotatedSequenceView<AminoAcidCompound> subsequence = new AnnotatedSequenceView<>(sequence, init + 1, i, precursorAnnotation);
      result.add(subsequence);
      // Associate the new precursor with the sequence it comes from and its positions.
      info.put(subsequence, new OperationInformation(sequence, init, i));
    }
    return result;
  }

  @Override
  public String toString() {
    if (minSize == null && maxSize == null) {
      return String.format(noBoundDescription);
    } else if (minSize == null) {
      return String.format(upperBoundDescription, maxSize);
    } else if (maxSize == null) {
      return String.format(lowerBoundDescription, minSize);
    } else {
      return String.format(description, minSize, maxSize);
    }
  }


  /*--- Auxiliary methods and fields ---*/

  // Descriptions and annotation format of this transform.
  public static String noBoundDescription = "Precursors";
  public static String lowerBoundDescription = "Precursors of size at least %1$d";
  public static String upperBoundDescription = "Precursors of size at most %1$d";
  public static String description = "Precursors of size at least %1$d and at most %2$d";
  public static String annotation = "%1$s [precursor #%2$d]";

  // Minimum/maximum size of precursors being computed, 'null' if no specified size.
  protected final Integer minSize, maxSize;

  // Compounds for initiation and stop codons.
  public static final AminoAcidCompound INIT = AminoAcidCompoundSet.getAminoAcidCompoundSet().getCompoundForString("M");
  public static final AminoAcidCompound STOP = AminoAcidCompoundSet.getAminoAcidCompoundSet().getCompoundForString("*");

}
