package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.List;

/**
 * A field whose value must be one of a list of valid values, kept in the given order.
 *
 * @param <V> the type of the value
 */
public class BoundValueField<V> extends FreeField<V> {

	/** Error for a value out of the valid ones; %1$s is the value */
	public static String notValidValueError = "Value %1$s is not among the valid values";

	protected final List<V> validValues;

	public BoundValueField(boolean optional, String label, List<V> validValues, String helpString) {
		super(optional, label, helpString);
		this.validValues = new ArrayList<>(validValues);
	}

	public BoundValueField(boolean optional, String label, List<V> validValues, V value, String helpString) {
		this(optional, label, validValues, helpString);
		setValue(value);
	}

	@Override
	public boolean hasBoundValues() {
		return true;
	}

	@Override
	public List<V> getValidValues() {
		return new ArrayList<>(validValues);
	}

	@Override
	public boolean isValid() {
		return hasValue() ? validValues.contains(getValue()) : optional;
	}

	@Override
	public List<String> getErrors() {
		if (hasValue() && !validValues.contains(getValue())) {
			List<String> errors = new ArrayList<>();
			errors.add(String.format(notValidValueError, getValue()));
			return errors;
		}
		return super.getErrors();
	}
}
