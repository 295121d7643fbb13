package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Multiple input field obtaining values from a string
 *
 * Similar to {@link MultipleInputFieldAdapter} and adapted to
 * {@link InputField} obtaining value from a string
**/
public class MultipleInputFieldFromStringAdapter<V>
  extends MultipleInputFieldAdapter<String, String, V> {
  // ***********************************************************************
  // *                          Protected fields
  // ***********************************************************************
  protected final String separator;
  // ***********************************************************************
  // *                         Private variables
  // ***********************************************************************
  // None, little to add to inherited documentation
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * Constructor whose parameters specify the field
   * @param optional    Indicates whether the field is optional, i.e.
   *                    there is no minimum number of values, instead of 1
   * @param label       Label of the field
   * @param simpleField Field of single values this field obtains
   * @param separator   Regular expression separating two values in input string
   * @param helpString   Documentation for this input, not null, can be empty
   */
  public MultipleInputFieldFromStringAdapter(boolean optional,
				      String label,
				      InputField<String, V> simpleField,
				      String separator,
				      String helpString) {
    // The same simpleField both parses atomic inputs and validates each value inside the
    // MultipleFieldAdapter, so the two share its current input and value.
    super(new MultipleFieldAdapter<V>(optional, label, simpleField, helpString),
	  simpleField);
    // separator is assigned only after super(...) returns. Any overridden method called during the
    // superclass constructor sees it as null.
    this.separator = separator;
  }
  /**
   * Constructor whose parameters specify the field
   * @param label       Label of the field
   * @param simpleField Field of single values this field obtains
   * @param minNbValues    The minimal number of values, {@code null} for unspecified
   * @param maxNbValues    The maximal number of values, {@code null} for unspecified
   * @param separator   Regular expression separating two values in input string
   * @param helpString   Documentation for this input, not null, can be empty
   */
  public MultipleInputFieldFromStringAdapter(String label,
				      InputField<String, V> simpleField,
				      Integer minNbValues, Integer maxNbValues,
				      String separator,
				      String helpString) {
    super(new MultipleFieldAdapter<V>(label, simpleField, minNbValues, maxNbValues, helpString),
	  simpleField);
    this.separator = separator;
  }
  /**
   * Constructor whose parameters specify the field and the initial input
   * @param optional    Indicates whether the field is optional, i.e.
   *                    there is no minimum number of values, instead of 1
   * @param label       Label of the field
   * @param simpleField Field of single values this field obtains
   * @param separator   Regular expression separating two values in input string
   * @param input       Initial input diffused to value
   * @param helpString   Documentation for this input, not null, can be empty
   */
  public MultipleInputFieldFromStringAdapter(boolean optional,
				      String label,
				      InputField<String, V> simpleField,
				      String separator,
				      String input,
				      String helpString) {
    super(new MultipleFieldAdapter<V>(optional, label, simpleField, helpString),
	  simpleField, input);
    this.separator = separator;
  }
  /**
   * Constructor whose parameters specify the field and the initial input
   * @param label       Label of the field
   * @param simpleField Field of single values this field obtains
   * @param minNbValues    The minimal number of values, {@code null} for unspecified
   * @param maxNbValues    The maximal number of values, {@code null} for unspecified
   * @param separator   Regular expression separating two values in input string
   * @param input       Initial input diffused to value
   * @param helpString   Documentation for this input, not null, can be empty
   */
  public MultipleInputFieldFromStringAdapter(String label,
				      InputField<String, V> simpleField,
				      Integer minNbValues, Integer maxNbValues,
				      String separator,
				      String input,
				      String helpString) {
    super(new MultipleFieldAdapter<V>
          (label, simpleField, minNbValues, maxNbValues, helpString),
	  simpleField, input);
    this.separator = separator;
  }
  // ***********************************************************************
  // *                             Accessors
  // ***********************************************************************
  @Override
  public String getCompositeInput(List<String> input) {
    // join inserts separator literally, while getAtomicInputs treats it as a regular expression.
    // The round trip holds only for a separator that matches itself. For example, "," turns
    // ["1","2"] into "1,2", which splits back into ["1","2"].
    return String.join(separator, input);
  }
  @Override
  public List<String> getAtomicInputs(String input) {
    List<String> result = new ArrayList<String>();
    // String.split drops trailing empty strings but keeps leading ones. For example, "1,2," gives
    // ["1","2"] and ",1" gives ["","1"]. A blank input gives no atomic input, so that it stands for
    // the empty list that getCompositeInput turns into "".
    if (input.trim().isEmpty())
      return result;
    for(String atomicInput: input.split(separator)) {
      // Trimming happens after splitting, so with separator "," the input "1 , 2" gives ["1","2"].
      result.add(atomicInput.trim());
    }
    return result;
  }
}
