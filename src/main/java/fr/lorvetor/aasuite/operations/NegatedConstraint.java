package fr.lorvetor.aasuite.operations;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Reverse a constraint so that it is satisfied when the constraint is not.
 *
 * @param <C> The type of compounds the constraint applies on.
 */
public class NegatedConstraint<C extends Compound> extends NoWitnessConstraint<C> {
  //==================================================
  /**
   * A string to describe the negation of a constraint.
   */
  static public String description = "Reverse of: %1$s";
  //==================================================
  /**
   * The negated constraint.
   */
  protected final Constraint<C> constraint;
  //==================================================
  /**
   * Create the negation of a constraint, which is satisfied when the given constraint is not, and conversely.
   *
   * @param constraint The constraint to negate.
   */
  public NegatedConstraint(Constraint<C> constraint) {
    this.constraint = constraint;
  }
  //--------------------------------------------------
  /**
   * @return The constraint being negated.
   */
  public Constraint<C> getNegatedConstraint() {
    return constraint;
  }
  //--------------------------------------------------
  @Override
  public ConstraintType getType() {
    return ConstraintType.NEGATION;
  }
  //--------------------------------------------------
  // Other methods.
  //--------------------------------------------------
  @Override
  public boolean satisfies(AnnotatedSequence<C> sequence) {
    // Only the verdict is inverted and the inner constraint's witness is discarded. The
    // witness-taking variant inherited from NoWitnessConstraint calls this method, so a negation
    // never fills a witness.
    return !constraint.satisfies(sequence);
  }
  //--------------------------------------------------
  @Override
  public String toString() {
    // The inner constraint's toString fills the placeholder, so nested negations read as "Reverse
    // of: Reverse of: ...".
    return String.format(description, constraint);
  }
  //--------------------------------------------------
}
