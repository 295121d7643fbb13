package fr.lorvetor.aasuite.operations;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collection;
import java.util.TreeSet;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Representation of a constraint decoupled from its value.
 *
 * @param <C> The type of compounds the constraint applies to.
 */
public interface Constraint<C extends Compound> {
  //==================================================
  /**
   * The type of constraint.
   * @return The type of the constraint.
   */
  public ConstraintType getType();
  //==================================================
  /**
   * Checks whether a sequence satisfies the constraint, discarding the witness.
   * @param sequence An object being checked for satisfying the constraint.
   * @return true if and only if the sequence satisfies the constraint.
   */
  public default boolean satisfies(AnnotatedSequence<C> sequence) {
    // A fresh set receives the witness and is then dropped, so callers get only the verdict. Being
    // a TreeSet, it keeps intervals ordered and merges intervals that compare equal.
    return satisfies(sequence, new TreeSet<>());
  }
  //--------------------------------------------------
  /**
   * Checks whether a sequence satisfies the constraint.
   *
   * @param sequence The sequence to check.
   * @param witness  An output collection to retrieve the witness of the fulfillment of the constraint.
   * @return true if and only if `sequence.satisfies(constraint)`.
   */
  public boolean satisfies(AnnotatedSequence<C> sequence, Collection<Interval> witness);
  //--------------------------------------------------
}
