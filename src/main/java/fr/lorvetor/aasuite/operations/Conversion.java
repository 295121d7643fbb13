package fr.lorvetor.aasuite.operations;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Support the conversion of compound lists into another list.
 *
 * @param <C> The type of compounds of input sequences.
 * @param <D> The type of compounds of output sequences.
 */
public interface Conversion<C extends Compound, D extends Compound> {
  //==================================================
  /**
   * @return The type of the operation represented by the class.
   */
  public ConversionType getType();
  //==================================================
  /**
   * Dispatches one sequence into several ones of another type.
   *
   * @param sequence An object being converted.
   * @param operationInformation A map in which to put operation information associated with this new object.
   * @return A list of sequences equivalent to the DNA sequence relatively to the conversion.
   */
  public List<AnnotatedSequence<D>> getSequences(AnnotatedSequence<C> sequence,
                                                 Map<Sequence<?>, OperationInformation> operationInformation);
}
