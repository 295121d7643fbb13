package fr.syronex.mad.userinput;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 *
 * Input field whose values are regexps ({@link Pattern})
**/
public class RegexpField extends InputFieldFromStringAdapter<Pattern> {
  // ***********************************************************************
  // *                          Protected fields
  // ***********************************************************************
  /** Whether patterns are compiled case-sensitively */
  protected final boolean caseSensitive;
  // ***********************************************************************
  // *                         Private variables
  // ***********************************************************************
  // None, little to add to inherited documentation
  // ***********************************************************************
  // *                            Constructor
  // ***********************************************************************
  /**
   * @param optional  Indicates this field is optional, in the sense that value can be null
   * @param label     The label of this field
   * @param caseSensitive Indicates if case is relevant in the compilation of pattern
   * @param input     Initial input of this field
   * @param helpString A documentation on this field; not null, can be empty
  **/
  public RegexpField(boolean optional, String label, boolean caseSensitive,
                            String input, String helpString) {
    // A FreeField is used, so there is no list of bound values; any string is tried as a pattern.
    super(new FreeField<>(optional, label, helpString), input);
    this.caseSensitive = caseSensitive;
  }
  /**
   * @param optional  Indicates this field is optional, in the sense that value can be null
   * @param label     The label of this field
   * @param caseSensitive Indicates if case is relevant in the compilation of pattern
   * @param helpString A documentation on this field; not null, can be empty
  **/
  public RegexpField(boolean optional, String label, boolean caseSensitive,
                            String helpString) {
    super(new FreeField<>(optional, label, helpString));
    this.caseSensitive = caseSensitive;
  }
  // ***********************************************************************
  // *                             Accessors
  // ***********************************************************************
  // None, little to add to inherited documentation
  // ***********************************************************************
  // *                    Setter and inherited methods
  // ***********************************************************************
  @Override
  protected Pattern tryGetValue(String stringValue)
      throws IllegalArgumentException {
    try {
      // A new Pattern is compiled on every call. CASE_INSENSITIVE without UNICODE_CASE folds only
      // US-ASCII letters.
      return 	(caseSensitive) ? Pattern.compile(stringValue):
                                Pattern.compile(stringValue, Pattern.CASE_INSENSITIVE);
    } catch (PatternSyntaxException e) {
      // PatternSyntaxException already extends IllegalArgumentException. Wrapping it replaces the
      // message and keeps the original as the cause.
      throw new IllegalArgumentException("The string \"" + stringValue
	+ "\" does not define a valid pattern", e);
    }
  }
}
