/*
 * Holds a text field whose value is its input, unchanged.
 */
package fr.syronex.mad.userinput;

/**
 * An input field whose value is the text given.
 */
public class FreeTextField extends InputFieldFromStringAdapter<String> {

	public FreeTextField(boolean optional, String label, String helpString) {
		super(new FreeField<String>(optional, label, helpString));
	}

	public FreeTextField(boolean optional, String label, String input, String helpString) {
		super(new FreeField<String>(optional, label, helpString), input);
	}

	@Override
	protected String tryGetValue(String input) {
		// Never throws, so no input gives a conversion error; the field is invalid only when it is
		// mandatory and has no value.
		return input;
	}
}
