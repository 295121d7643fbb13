package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Input field containing several values
 *
 * Handles the conversion between an input format or a {@link Field} of
 *     lists of {@link InputField values} to an Input field which is itself
 *     a field of list of values... Conversion is done according to a
 *     single field, which is an InputField, to be provided in the
 *     constructor. </p>
 *
 *  <br>All restrictions are made by the latter (single) field, done by
 * containing it.
**/
public abstract class MultipleInputFieldAdapter<I, J, V> extends InputFieldAdapter<I, List<V>>
  implements MultipleField<V> {
  // ***********************************************************************
  // *                          Protected fields
  // ***********************************************************************
  // None, little to add to inherited documentation
  // ***********************************************************************
  // *                         Private variables
  // ***********************************************************************
  private InputField<J, V> inputField;
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * Constructor from a list field, with no value
   * @param multipleField   Field of lists of values this adapter wraps
   * @param inputField Field obtaining values from input(s)
   */
  public MultipleInputFieldAdapter(	Field<List<V>> multipleField,
													          InputField<J, V> inputField) {
		// The list field goes to the superclass, and the single-value input field is kept here.
		super(multipleField);
    this.inputField = inputField;
	}
  /**
   * Constructor from a list field, with an initial input and therefore a value
   * @param multipleField   Field of lists of values this adapter wraps
   * @param inputField Field obtaining values from input(s)
   * @param input Initial input
   * @throws IllegalArgumentException if input is interpreted as no value
   */
  public MultipleInputFieldAdapter(	Field<List<V>> multipleField,
													          InputField<J, V> inputField,
													          I input)
      throws IllegalArgumentException {
    super(multipleField, input);
    this.inputField = inputField;
  }
  // ***********************************************************************
  // *                             Accessors
  // ***********************************************************************
  @Override
  public boolean isBlank(I input) {
    // Input is never blank: an empty input is split into no atomic input, which gives the empty
    // list, and any other input is converted value by value.
    return false;
  }
  /** Obtains the corresponding list (possibly empty) of values */
  @Override
  public List<V> getValue(I input) throws IllegalArgumentException {
    List<J> atomicInputs = getAtomicInputs(input);
    List<V> result = new ArrayList<V>();
    for(J atomicInput: atomicInputs) {
      // One input field is reused for every atomic input, and its input is overwritten each time.
      // The first atomic input without a value aborts the whole conversion, so no partial list is
      // returned.
      inputField.setInput(atomicInput);
      if (inputField.hasValue()) {
        result.add(inputField.getValue());
      } else {
        throw new IllegalArgumentException("Input " + atomicInput +
            " corresponds to no value");
      }
    }
    return result;
  }
  // ***********************************************************************
  // *                    Setter and inherited methods
  // ***********************************************************************
  /** Builds the composite input from the input of each value */
  @Override
  public I getInputFor(List<V> values) throws IllegalArgumentException {
    List<J> atomicInputs = new ArrayList<J>();
    for(V value: values) {
      // Values are converted in list order, so the composite input keeps the order of the values.
      atomicInputs.add(inputField.getInputFor(value));
    }
    return getCompositeInput(atomicInputs);
  }
  /**{@inheritDoc}
   * <br>Raises an {@link IllegalStateException} if the current input
   * corresponds to no value */
  @Override
  public void addValue(V addedValue) throws IllegalStateException {
    // Without this check, the current input that maps to no value would be silently replaced by a
    // list holding only the added value.
    if (this.hasInput() && !this.hasValue()) {
      throw new IllegalStateException("Cannot add value: current input"
			     + " correspond to no value: " + this.getInput());
    }
    // The list returned by getValue is appended to in place before being set back.
    List<V> currentValue = (this.hasInput()) ? this.getValue() : new ArrayList<V>();
    currentValue.add(addedValue);
    this.setValue(currentValue);
  }
  /**
   * Method obtaining the atomic inputs from the Input of the multiple field
   * @param input Current Input of the field
   * @return List of inputs in the {@link #inputField}
   */
  public abstract List<J> getAtomicInputs(I input);
  /**
   * Inverse the previous method
   * @param list List of atomic inputs
   * @return Input of this field
   */
  public abstract I getCompositeInput(List<J> list) throws IllegalArgumentException;
}
