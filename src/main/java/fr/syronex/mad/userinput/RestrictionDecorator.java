package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Decorator class which adds restrictions on values
 *
 * This implementation provides copying-redirected methods and
 * additional restrictions to the encapsulated field.<br>
 * Obviously, the decorator accepts only values accepted by the underlying field.<br>
 * All methods (accessors and mutators) are redirected to
 * the decorated field ({@link #field}).<br>
 * Abstract methods, implementation depending on choice of decorator, allow
 * this decorator to add more restrictions:
 *  - {@link #isValid(V)} which fails in case of a forbidden value (acceptance test)
 *  - {@link #getErrors(V)} which returns restriction errors (if acceptance failed)
 *
 * <p>Values set on this decorator are set on the encapsulated {@link #field},
 * so they are visible to anything else sharing that field.</p>
 *
 * @param <V>   Value type
**/
public abstract class RestrictionDecorator<V> implements Field<V> {
  // ***********************************************************************
  // *                         Private variables
  // ***********************************************************************
  /** {@link Field} this decorator restricts */
  private final Field<V> field;
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * Constructor
   * @param field Field this decorator restricts
   */
  public RestrictionDecorator(Field<V> field) {
    // The field is held by reference, not copied, so its state is shared with every other holder.
    this.field = field;
  }
  // ***********************************************************************
  // *                             Accessors
  // ***********************************************************************
  /**
   * {@inheritDoc}
   * Accessors are copied from the underlying {@link #field}
   */
  @Override
  public boolean isOptional() { return field.isOptional(); }
  /**
   * {@inheritDoc}
   * Accessors are copied from the underlying {@link #field}
   */
  @Override
  public String getLabel() { return field.getLabel(); }
  // ***********************************************************************
  // *                    Setter and inherited methods
  // ***********************************************************************
  @Override
  public boolean hasBoundValues() { return field.hasBoundValues(); }
  @Override
  public List<V> getValidValues() { return field.getValidValues(); }
  @Override
  public void setValue(V value) throws IllegalArgumentException {
    // The restriction is not checked here. A rejected value is still stored and only reported by
    // isValid and getErrors.
    field.setValue(value);
  }
  @Override
  public boolean hasValue() {return field.hasValue(); }
  @Override
  public V getValue() { return field.getValue(); }
  @Override
  public boolean isValid() {
    // A null value skips the restriction, leaving null to the underlying field's own rule, such as
    // optionality. The restriction is tested before the underlying field.
    return  (field.getValue() == null || isValid(field.getValue()))
      &&    field.isValid();
  }
  @Override
  public List<String> getErrors() {
		List<String> result = new ArrayList<String>();
		V value = field.getValue();
		// Underlying errors come first and restriction errors follow, so a single value can
		// produce both kinds.
		if(!field.isValid()) {
			result.addAll(field.getErrors());
		}
		if (value != null && !isValid(value)) {
			result.addAll(getErrors(value));
		}
		return result;
	}
  /** Redirection to {@link #field}
   * @see Field#getHelpString() method */
  @Override
  public String getHelpString() { return field.getHelpString(); }
  /**
   * Tells whether tested value is accepted by the restriction
   * @param testedValue Value to be tested
   * @return true if {@code testedValue} is accepted, false otherwise
   */
  protected abstract boolean isValid(V testedValue);
  /**
   * Obtain the rule violations from the decorator
   * @param testedValue Value to be tested
   * @return a list of rule violations as strings, empty if none
   */
	protected abstract List<String> getErrors(V testedValue);
}
