package fr.syronex.mad.userinput;

import java.util.Collections;
import java.util.List;

/**
 * A restriction of an input field whose rejected values all get the same error message.
 */
public abstract class SimpleRestrictionInputDecorator<I, V> extends RestrictionInputDecorator<I, V> {

	protected final String errorMessage;

	public SimpleRestrictionInputDecorator(InputField<I, V> inputField, String errorMessage) {
		super(inputField);
		this.errorMessage = errorMessage;
	}

	@Override
	protected List<String> getErrors(V testedValue) {
		return Collections.singletonList(errorMessage);
	}
}
