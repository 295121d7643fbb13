package fr.syronex.mad.userinput;

import java.util.List;

/**
 *
 * {@link RestrictionDecorator} decorator for an {@link InputField}
 *
 * Behaves like a standard {@link RestrictionDecorator} concerning the encapsulated
 * field and encapsulates the given {@link InputField} for input computation.<br>
 * Input methods are redirected toward {@link #inputField}.
**/
public abstract class RestrictionInputDecorator<I,V>
       extends RestrictionDecorator<V> implements InputField<I, V> {
  // ***********************************************************************
  // *                         Private variables
  // ***********************************************************************
  private final InputField<I, V> inputField;
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * Constructor
   * @param inputField Input field this decorator restricts
   */
  public RestrictionInputDecorator(InputField<I, V> inputField) {
    // The same object is passed up and kept, so value methods and input methods act on one field.
    super(inputField);
    this.inputField = inputField;
  }
  // ***********************************************************************
  // *                    Setter and inherited methods
  // ***********************************************************************
  /** Redirection to {@link #inputField} */
  @Override
  public void setInput(I input) throws IllegalArgumentException {
    // The input goes straight to the inner field. The restriction applies only later, through
    // isValid and getErrors.
    inputField.setInput(input);
  }
  /** Redirection to {@link #inputField} */
  @Override
  public boolean hasInput() { return inputField.hasInput(); }
  /** Redirection to {@link #inputField} */
  @Override
  public I getInput() throws IllegalStateException { return inputField.getInput(); }
  /** Redirection to {@link #inputField} */
  @Override
  public I getInputFor(V value) throws IllegalArgumentException {
    return inputField.getInputFor(value);
  }
  /** Redirection to {@link #inputField} */
  @Override
  public List<I> getValidInputs() throws UnsupportedOperationException {
    // The valid inputs come unfiltered from the inner field, so they may include inputs whose
    // values the restriction rejects.
    return inputField.getValidInputs();
  }
}
