package fr.lorvetor.aasuite.operations;

import fr.syronex.mad.datastructures.Interval;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collection;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A constraint which provides no witness: the witness collection is left untouched.
 *
 * @param <C> The type of compounds the constraint applies to.
 */
public abstract class NoWitnessConstraint<C extends Compound> implements Constraint<C> {
  //==================================================
  /**
   * Main constructor.
   */
  protected NoWitnessConstraint() {
  }
  //--------------------------------------------------
  @Override
  public abstract boolean satisfies(AnnotatedSequence<C> object);
  //--------------------------------------------------
  @Override
  public boolean satisfies(AnnotatedSequence<C> sequence, Collection<Interval> witness) {
    // The witness collection is ignored and comes back unchanged. Subclasses only implement the
    // single-argument variant.
    return satisfies(sequence);
  }
  //--------------------------------------------------
}
