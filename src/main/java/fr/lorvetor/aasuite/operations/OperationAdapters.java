/*
 * Wraps constraints and transforms in the common Operation interface, so a macro can hold both in
 * one deque. A constraint acts as a filter: a passing sequence comes back as a one-element list
 * and its witness is stored in the caller's information map, while a failing one yields an empty
 * list. A transform is called directly, with the same map. MacroIO unwraps the adapters through
 * getConstraint and getTransform when it saves a macro.
 */
package fr.lorvetor.aasuite.operations;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * Adapters to work uniformly both with contraints and transforms.
 */
public class OperationAdapters {
  //==================================================
  public static <D extends Compound> Operation<D> forConstraint(Constraint<D> constraint) {
    return new ConstraintOperation<>(constraint);
  }
  //--------------------------------------------------
  public static <D extends Compound> Operation<D> forTransform(Transform<D> transform) {
    return new TransformOperation<>(transform);
  }
  //--------------------------------------------------
  public static class ConstraintOperation<D extends Compound> implements Operation<D> {
    protected final Constraint<D> constraint;

    public ConstraintOperation(Constraint<D> constraint) {
      this.constraint = constraint;
    }

    public Constraint<D> getConstraint() {
      return constraint;
    }

    @Override
    public List<AnnotatedSequence<D>> getSequences(AnnotatedSequence<D> sequence,
                                                   Map<Sequence<?>, OperationInformation> operationInformation) {
      // SortedSet<Interval> representation of witnesses regardless of the particular types of the inner operation
      SortedSet<Interval> witness = new TreeSet<>();
      if (constraint.satisfies(sequence, witness)) {
        // The entry is keyed by the input sequence itself and is written only when the constraint
        // passes, so rejected sequences leave no entry in the map.
        operationInformation.put(sequence, new OperationInformation(sequence, witness));
        return Collections.singletonList(sequence);
      } else {
        // An empty list drops the sequence from the operation's output.
        return new ArrayList<>();
      }
    }

    @Override
    public String toString() {
      return constraint.toString();
    }
  }
  //--------------------------------------------------
  public static class TransformOperation<D extends Compound> implements Operation<D> {
    protected final Transform<D> transform;

    public TransformOperation(Transform<D> transform) {
      this.transform = transform;
    }

    public Transform<D> getTransform() {
      return transform;
    }

    @Override
    public List<AnnotatedSequence<D>> getSequences(AnnotatedSequence<D> sequence,
                                                   Map<Sequence<?>, OperationInformation> operationInformation) {
      // The transform fills the information map itself for the sequences it returns.
      return transform.getSequences(sequence,operationInformation);
    }

    @Override
    public String toString() {
      return transform.toString();
    }
  }
  //--------------------------------------------------
}
