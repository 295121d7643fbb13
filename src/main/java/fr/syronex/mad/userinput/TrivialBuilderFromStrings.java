package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder from string inputs with no rule across its fields.
 *
 * @param <T> the type of the object built
 */
public abstract class TrivialBuilderFromStrings<T> extends AbstractBuilder<InputField<String, ?>, T> {

	public TrivialBuilderFromStrings(String helpString) {
		super(helpString);
	}

	@Override
	public boolean isGloballyValid() {
		return true;
	}

	@Override
	public List<String> getGlobalErrors() {
		return new ArrayList<>();
	}
}
