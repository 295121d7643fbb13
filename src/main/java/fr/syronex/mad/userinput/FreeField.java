package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 * A field taking any value; it is valid when it has a value or is optional.
 *
 * @param <V> the type of the value
 */
public class FreeField<V> implements Field<V> {

	/** Error for a mandatory field without value */
	public static String noValueError = "A value must be provided";

	protected final boolean optional;
	protected final String label;
	protected final String helpString;
	private V value;

	public FreeField(boolean optional, String label, String helpString) {
		this.optional = optional;
		this.label = label;
		this.helpString = helpString;
	}

	@Override
	public boolean isOptional() {
		return optional;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public String getHelpString() {
		return helpString;
	}

	@Override
	public boolean hasBoundValues() {
		return false;
	}

	@Override
	public List<V> getValidValues() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Free fields have no bound values");
	}

	@Override
	public void setValue(V value) {
		this.value = value;
	}

	@Override
	public boolean hasValue() {
		return value != null;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public boolean isValid() {
		return value != null || optional;
	}

	@Override
	public List<String> getErrors() {
		List<String> errors = new ArrayList<>();
		if (!isValid())
			errors.add(noValueError);
		return errors;
	}
}
