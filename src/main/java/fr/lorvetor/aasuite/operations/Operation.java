package fr.lorvetor.aasuite.operations;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.List;
import java.util.Map;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A labeled inner representation of an operation. Basic operations are either constraints
 * (i.e. boolean filters) or transforms on sequences of compounds. Both are used uniformly through adapter
 * classes in operations lists.
 *
 * Technically speaking, this interface is implemented by two adapter classes over Transform<D> and Constraint<D>.
 *
 * @param <D> The type of compounds the operation applies to.
 */
public interface Operation<D extends Compound> {
  //==================================================
  /**
   * Dispatches one sequence into several ones.
   *
   * @param sequence An object being transformed.
   * @param operationInformation An additional map to put information associated with sequences after the operation.
   * @return The list of sequences resulting from the operation.
   */
  public List<AnnotatedSequence<D>> getSequences(AnnotatedSequence<D> sequence,
                                                 Map<Sequence<?>, OperationInformation> operationInformation);
  //--------------------------------------------------
}
