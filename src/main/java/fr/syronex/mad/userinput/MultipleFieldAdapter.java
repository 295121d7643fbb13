package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Helper implementation of {@link MultipleField}
 *
 * Wraps a one-value field into a multiple-field
 *
 * @param <V> value type for this multiple field and for the underlying single field
**/
public class MultipleFieldAdapter<V> implements MultipleField<V> {
  // ***********************************************************************
  // *                          Protected fields
  // ***********************************************************************
  protected final String label;        /**< The label of this field */
  protected final Field<V> singleField;/**< Field corresponding to one of the values for {@link #value} */
  /** Minimal accepted number of items in {@link #value}, {@code null} for unspecified */
  protected final Integer minNbValues;
  /** Maximal accepted number of items in {@link #value}, {@code null} for unspecified */
  protected final Integer maxNbValues;
  protected final String helpString;   /**< A documentation on this field; not null, can be empty */
  // ***********************************************************************
  // *                             Messages
  // *
  // *   Some messages are static variable which can be modified in order
  // * to support internationalization.
  // ***********************************************************************
  /** Error message for empty list */
  public static String noValueError = "At least one value must be provided";
  /** Error message for list of size below the bound. %1$d is replaced by the bound.  */
  public static String lowerBoundError =
    "At least %1$d values must be provided";
  /** Error message for list of size above the bound. %1$d is replaced by the bound. */
  public static String upperBoundError =
    "At most %1$d values must be provided";
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * Builds a multiple field from a single one
   * @param singleField    The single field to be wrapped into a multiple one
   * @param minNbValues    The minimal number of values, {@code null} for unspecified
   * @param maxNbValues    The maximal number of values, {@code null} for unspecified
   * @param value          The current value for this field; may be {@code null}
   * @param helpString     A documentation on this field; not null, can be empty
   * @param label          The label of this field
   * @throws IllegalArgumentException if both bounds are given and
   * {@code minNbValues} is greater than {@code maxNbValues}
  **/
  public MultipleFieldAdapter(String label,
			      Field<V> singleField,
			      Integer minNbValues, Integer maxNbValues,
			      List<V> value,
			      String helpString)
  throws IllegalArgumentException {
    // The check runs only when both bounds are given, so a single bound is never rejected here.
    // Equal bounds are accepted and demand an exact count, e.g. 2 and 2 allow only lists of size
    // 2.
    if (minNbValues != null
	&& maxNbValues != null
	&& minNbValues > maxNbValues) {
      throw new IllegalArgumentException("Minimum number of values should"
					 + " not be greater than maximum: "
					 + minNbValues + ", "
					 + maxNbValues);
    }
    this.label = label;
    this.singleField = singleField;
    this.minNbValues = minNbValues;
    this.maxNbValues = maxNbValues;
    // The caller's list is kept by reference. Later calls to addValue append to that same list,
    // and an unmodifiable or fixed-size list makes add throw UnsupportedOperationException.
    this.value = value;
    this.helpString = helpString;
  }
  /**
   * Builds a multiple field from a single one
   * @param optional       true if the field is optional, i.e. there is no minimal
   *                       number of values, false if it is mandatory, i.e. the
   *                       minimal number of values is 1
   * @param singleField    The single field to be wrapped into a multiple one
   * @param value          The current value for this field; may be {@code null}
   * @param helpString     A documentation on this field; not null, can be empty
   * @param label          The label of this field
  **/
  public MultipleFieldAdapter(boolean optional,
			      String label,
			      Field<V> singleField,
			      List<V> value,
			      String helpString) {
    // A mandatory field means at least one value. No upper bound is set in either case.
    this(label, singleField, optional ? null : 1, null, value, helpString);
  }
  /**
   * Builds a multiple field from a single one
   * @param singleField    The single field to be wrapped into a multiple one
   * @param minNbValues    The minimal number of values, {@code null} for unspecified
   * @param maxNbValues    The maximal number of values, {@code null} for unspecified
   * @param helpString     A documentation on this field; not null, can be empty
   * @param label          The label of this field
  **/
  public MultipleFieldAdapter(String label,
			      Field<V> singleField,
			      Integer minNbValues, Integer maxNbValues,
			      String helpString)
  throws IllegalArgumentException {
    this(label, singleField, minNbValues, maxNbValues, null, helpString);
  }
  /**
   * Builds a multiple field from a single one
   * @param optional       true if the field is optional, i.e. there is no minimal
   *                       number of values, false if it is mandatory, i.e. the
   *                       minimal number of values is 1
   * @param label          The label of this field
   * @param singleField    The single field to be wrapped into a multiple one
   * @param helpString     A documentation on this field; not null, can be empty
  **/
  public MultipleFieldAdapter(boolean optional,
			      String label,
			      Field<V> singleField,
			      String helpString) {
    this(optional, label, singleField, null, helpString);
  }
  // ***********************************************************************
  // *                             Accessors
  // ***********************************************************************
  @Override
  public boolean isOptional() {
    // A minimum of 0 is treated like no minimum, so both count as optional.
    return (minNbValues == null || minNbValues == 0);
  }
  /** {@inheritDoc} */
  @Override
  public String getLabel() {
    return label;
  }
  /** {@inheritDoc}
   * <br>Multi field adapters are never considered to have bound values */
  @Override
  public final boolean hasBoundValues() {
    return false;
  }
  /**{@inheritDoc}
   * <br>Multiple field adapters are never considered to have bound values,
   * so this method always raises an {@link UnsupportedOperationException} */
  @Override
  public List<List<V>> getValidValues() throws UnsupportedOperationException {
    // This always throws, consistent with hasBoundValues returning false.
    throw new UnsupportedOperationException("Multiple field adapters are"
			    + " never considered to have bound values");
  }
  // ***********************************************************************
  // *                    Setter and inherited methods
  // ***********************************************************************
  private List<V> value;
  @Override
  public void setValue(List<V> value) {
    this.value = value;
  }
  @Override
  public boolean hasValue() {return (value != null);}
  @Override
  public List<V> getValue() {
    return value;
  }
  @Override
  public boolean isValid() {
    // Empty value
    if (this.value == null) return this.isOptional();
    // Lower bound
    if (minNbValues != null && value.size() < minNbValues) return false;
    // Upper bound
    if (maxNbValues != null && value.size() > maxNbValues) return false;
    // The one field validates every value
    for (V val: value) {
      // Each value is pushed into the shared single field. Afterwards that field holds the first
      // invalid value, or the last value if all pass, not its earlier value.
      singleField.setValue(val);
      if (!singleField.isValid()) {
	return false;
      }
    }
    // An empty list passes when there is no minimum. With a minimum of 1 it fails on the lower
    // bound rather than being treated like a null value.
    return true;
  }
  @Override
  public List<String> getErrors() {
		List<String> result = new ArrayList<String>();
		// Only a null value yields noValueError. An empty list under a minimum of 1 yields the
		// lower-bound message instead.
		if (value == null) {
			if (!isOptional()) {
				result.add(noValueError);
			}
		} else {
			// Lower bound
			if (minNbValues != null && value.size() < minNbValues) {
				// Example: a minimum of 3 with 2 values gives "At least 3 values must be
				// provided".
				result.add(String.format(lowerBoundError, minNbValues));
			}
			// Upper bound
			if (maxNbValues != null && value.size() > maxNbValues) {
				result.add(String.format(upperBoundError, maxNbValues));
			}
			// The one field validates every value
			for (V val: value) {
				// Unlike isValid, this goes on past the first invalid value and gathers the errors
				// of each one. It also leaves the single field holding the last value.
				singleField.setValue(val);
				if (!singleField.isValid()) {
					result.addAll(singleField.getErrors());
				}
			}
		}
		return result;
	}
  @Override
  public String getHelpString() {
    return helpString;
  }
  /**
   * {@inheritDoc}
   * If there is no current value, a new empty list is created first.
   */
  @Override
  public void addValue(V addedValue) {
    // The list is created only on the first addition; otherwise the value is appended to the list
    // already held.
    if (value == null) {
      value = new ArrayList<V>();
    }
    value.add(addedValue);
  }
}
