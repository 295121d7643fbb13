package fr.lorvetor.aasuite.operations;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Support the conversion of objects into others of the same kind.
 *
 * @param <C> The type of compounds of transformed sequences.
 */
public interface Transform<C extends Compound> {
  //==================================================
  /**
   * @return The type of the operation represented by the class.
   */
  public TransformType getType();
  //==================================================
  /**
   * Dispatches one sequence into several ones.
   *
   * @param sequence An object being transformed.
   * @return A list of sequences equivalent to the sequence relatively to the transform.
   */
  public default List<AnnotatedSequence<C>> getSequences(AnnotatedSequence<C> sequence) {
    // A throwaway map receives the operation information, which is then lost; use the two-argument
    // variant to keep it.
    return getSequences(sequence, new HashMap<>());
  }
  //--------------------------------------------------
  /**
   * Dispatches one sequence into several ones.
   *
   * @param sequence An object being transformed.
   * @param operationInformation An additional map to put information associated with sequences after the operation.
   * @return A list of sequences equivalent to the sequence relatively to the transform.
   */
  public List<AnnotatedSequence<C>> getSequences(AnnotatedSequence<C> sequence,
                                                 Map<Sequence<?>, OperationInformation> operationInformation);
  //--------------------------------------------------
}
