package fr.lorvetor.aasuite.operations;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.function.Function;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A constraint being evaluated using a single parameter-free function, with no witness because if not fulfilled,
 * there is no single witness against it, but a tuple given as parameters of the function.
 *
 * @param <C> The type of compounds to which this constraint applies.
 * @param <T> The type of values to decide whether the constraint is fulfilled or not.
 */
public class ValueConstraint<C extends Compound, T extends Comparable<T>> extends NoWitnessConstraint<C> {
  //==================================================
  /**
   * A description for the infinite interval.
   */
  public static String noBoundDescription  = "%1$s: any";
  /**
   * A description for the semi-infinite lower interval.
   */
  public static String lowerBoundDescription = "%1$s: at least %2$s";
  /**
   * A description for the semi-infinite upper interval.
   */
  public static String upperBoundDescription = "%1$s: at most %2$s";
  /**
   * A description for the bounded interval.
   */
  public static String description = "%1$s: at least %2$s and at most %3$s";
  //==================================================
  /**
   * The type of the constraint.
   */
  protected final ConstraintType type;
  /**
   * The function.
   */
  protected final Function<? super AnnotatedSequence<C>, T> feature;
  /**
   * The minimal value that `feature` can take, can be null.
   */
  protected final T minValue;
  /**
   * The maximal value that `feature` can take, can be null.
   */
  protected final T maxValue;
  /**
   * What the feature represents.
   */
  protected final String featureDescription;
  //==================================================
  /**
   * A new parameter-free function constraint.
   *
   * @param type The type of constraint.
   * @param feature The function.
   * @param min If non null, the minimal value for the `feature` to take.
   * @param max If the value is non null, the maximal value for the `feature` to take.
   * @param featureDescription What the feature represents (for the `toString()`.
   * @exception IllegalArgumentException The minimum is greater than the maximum.
   * @see Constraint#satisfies(AnnotatedSequence)
   */
  public ValueConstraint(ConstraintType type,
                         Function<? super AnnotatedSequence<C>, T> feature, T min, T max,
                         String featureDescription) throws IllegalArgumentException {
    // Bounds may be equal; only a minimum strictly above the maximum is rejected. Either bound may
    // be null, meaning unbounded on that side.
    if (min!=null && max!=null &&
        min.compareTo(max) > 0)
      throw new IllegalArgumentException("Minimum is greater than maximum: " + min + " > " + max);
    this.type = type;
    this.feature = feature;
    this.minValue = min;
    this.maxValue = max;
    this.featureDescription = featureDescription;
  }
  //--------------------------------------------------
  @Override
  public ConstraintType getType() {
    return type;
  }
  //--------------------------------------------------
  public Function<? super AnnotatedSequence<C>, T> getFeature() {
    return feature;
  }
  //--------------------------------------------------
  public String getFeatureDescription() {
    return featureDescription;
  }
  //--------------------------------------------------
  // Other methods.
  //--------------------------------------------------
  @Override
  public boolean satisfies(AnnotatedSequence<C> sequence) {
    // The feature is computed once per call. Both bounds are inclusive: with min 5 and max 10,
    // values 5 and 10 pass while 4 and 11 fail. A null bound skips its comparison.
    T value = feature.apply(sequence);
    return
        (minValue == null || minValue.compareTo(value) <= 0) &&
        (maxValue == null || value.compareTo(maxValue) <= 0);
  }
  //--------------------------------------------------
  @Override
  public String toString() {
    // This picks the format matching which bounds are set. For example, only a minimum of 5 on a
    // feature described as "Size" gives "Size: at least 5".
    if (minValue == null && maxValue == null)
      return String.format(noBoundDescription, featureDescription);
    else if (maxValue == null)
      return String.format(lowerBoundDescription, featureDescription, minValue);
    else if (minValue == null)
      return String.format(upperBoundDescription, featureDescription, maxValue);
    else
      return String.format(description, featureDescription, minValue, maxValue);
  }
  //--------------------------------------------------
  /**
   * @return true if and only if the constraint specifies a minimal value for the feature.
   *
   * @see #getMinValue
   */
  public boolean hasMinValue() {
    return minValue != null;
  }
  //--------------------------------------------------
  /**
   * @return The minimal value of the feature to satisfy the constraint.
   *
   * @see #hasMinValue
   * @exception IllegalStateException The constraint does not specifies a minimal value.
   */
  public T getMinValue() throws IllegalStateException {
    // Call hasMinValue first, because an unbounded side has no value to return.
    if (minValue == null)
      throw new IllegalStateException("Constraint has no minimal value");
    return minValue;
  }
  //--------------------------------------------------
  /**
   * @return true if and only if the constraint specifies a maximal value for the feature.
   *
   * @see #getMaxValue
   */
  public boolean hasMaxValue() {
    return maxValue != null;
  }
  //--------------------------------------------------
  /**
   * @return The maximal value of the feature to satisfy the constraint.
   *
   * @see #hasMaxValue
   * @exception IllegalStateException The constraint does not specifies a maximal value.
   */
  public T getMaxValue() throws IllegalStateException {
    // Call hasMaxValue first, because an unbounded side has no value to return.
    if (maxValue == null)
      throw new IllegalStateException("Constraint has no maximal value");
    return maxValue;
  }
  //--------------------------------------------------
}
