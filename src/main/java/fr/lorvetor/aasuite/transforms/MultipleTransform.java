package fr.lorvetor.aasuite.transforms;

import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

// Combines several transforms: produces the sequences produced by any of them.
public class MultipleTransform<C extends Compound> implements Transform<C> {

  public static String description = "Sequences produced by any of: %1$s";


  /*--- Constructors, accessors and overriding methods ---*/

  // This new transform will produce the sequences produced by any of 'transforms'.
  public MultipleTransform(final TransformType type, final List<Transform<C>> transforms) {
    // 'type' is taken as given and is not derived from the combined transforms.
    this.type = type;
    this.transforms = transforms;
  }


  // Returns the transforms combined by this transform.
  public List<Transform<C>> getTransforms() {
    return transforms;
  }

  @Override
  public TransformType getType() {
    return type;
  }

  /**
   * Results are concatenated in the order of 'transforms', and duplicates are kept. Every
   * transform writes into the same 'info' map. An empty list of transforms gives an empty list.
   */
  @Override
  public List<AnnotatedSequence<C>> getSequences(final AnnotatedSequence<C> sequence, final Map<Sequence<?>, OperationInformation> info)
  throws IllegalArgumentException {
    // Sequences produced by all the transforms.
    final List<AnnotatedSequence<C>> sequences = new ArrayList<>();
    // Produce the sequences from all the transforms.
    for (final Transform<C> transform : transforms) {
      sequences.addAll(transform.getSequences(sequence, info));
    }
    return sequences;
  }

  @Override
  public String toString() {
    return String.format(description, transforms);
  }


  /*--- Auxiliary methods and fields ---*/

  // Type of this transform.
  protected final TransformType type;

  // Transforms combined by this transform.
  protected final List<Transform<C>> transforms;

}
