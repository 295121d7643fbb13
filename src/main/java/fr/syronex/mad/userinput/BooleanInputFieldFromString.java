package fr.syronex.mad.userinput;

import java.util.Arrays;

/**
 * An input field choosing between two inputs, one for true and one for false.
 */
public class BooleanInputFieldFromString extends InputFieldFromStringAdapter<Boolean> {

	/** Error for an input that is neither choice; %1$s is the input, %2$s and %3$s the choices */
	public static String invalidChoiceError = "\"%1$s\" is neither \"%2$s\" nor \"%3$s\"";

	protected final String trueInput;
	protected final String falseInput;

	public BooleanInputFieldFromString(boolean optional, String label, String trueInput, String falseInput,
			String input, String helpString) {
		super(new BoundValueField<Boolean>(optional, label, Arrays.asList(Boolean.TRUE, Boolean.FALSE), helpString), input);
		this.trueInput = trueInput;
		this.falseInput = falseInput;
	}

	@Override
	protected Boolean tryGetValue(String input) throws IllegalArgumentException {
		if (trueInput.equals(input))
			return Boolean.TRUE;
		if (falseInput.equals(input))
			return Boolean.FALSE;
		throw new IllegalArgumentException(String.format(invalidChoiceError, input, trueInput, falseInput));
	}

	@Override
	public String getInputFor(Boolean value) {
		return value ? trueInput : falseInput;
	}
}
