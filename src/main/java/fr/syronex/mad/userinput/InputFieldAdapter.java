package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An input field over a field holding its value, label, help and bound values. The input is only
 * stored when it is set; it is converted to a value on the first use of the value or the validity
 * afterwards, so subclasses may set their own fields after their constructor calls super.
 * A null or blank input gives no value; an input whose conversion throws an
 * IllegalArgumentException gives no value and makes the field invalid with the exception's
 * message.
 *
 * @param <I> the type of the input
 * @param <V> the type of the value
 */
public abstract class InputFieldAdapter<I, V> implements InputField<I, V> {

	/** Error for an input that cannot be converted and whose conversion gave no message. */
	public static String invalidInputError = "Invalid input: %1$s";

	protected final Field<V> field;
	private I input;
	private boolean converted;
	/** Errors of the last conversion, null when it succeeded */
	private List<String> conversionErrors;

	public InputFieldAdapter(Field<V> field) {
		this(field, null);
	}

	public InputFieldAdapter(Field<V> field, I input) {
		this.field = field;
		this.input = input;
		this.converted = false;
	}

	/** @return true if the input stands for no value */
	public abstract boolean isBlank(I input);

	/** @throws IllegalArgumentException if the input stands for no valid value */
	public abstract V getValue(I input) throws IllegalArgumentException;

	@Override
	public abstract I getInputFor(V value) throws IllegalArgumentException;

	private void convert() {
		if (converted)
			return;
		converted = true;
		conversionErrors = null;
		V value = null;
		if (input != null && !isBlank(input)) {
			try {
				value = getValue(input);
			} catch (IllegalArgumentException e) {
				String message = e.getMessage() != null ? e.getMessage() : String.format(invalidInputError, input);
				conversionErrors = Collections.singletonList(message);
			}
		}
		field.setValue(value);
	}

	@Override
	public void setInput(I input) {
		this.input = input;
		this.converted = false;
	}

	@Override
	public boolean hasInput() {
		return input != null;
	}

	@Override
	public I getInput() throws IllegalStateException {
		if (input == null)
			throw new IllegalStateException("Field has no input: " + getLabel());
		return input;
	}

	@Override
	public List<I> getValidInputs() throws UnsupportedOperationException {
		List<I> result = new ArrayList<>();
		for (V value : getValidValues())
			result.add(getInputFor(value));
		return result;
	}

	@Override
	public void setValue(V value) {
		field.setValue(value);
		this.input = value == null ? null : getInputFor(value);
		this.converted = true;
		this.conversionErrors = null;
	}

	@Override
	public boolean hasValue() {
		convert();
		return field.hasValue();
	}

	@Override
	public V getValue() {
		convert();
		return field.getValue();
	}

	@Override
	public boolean isValid() {
		convert();
		return conversionErrors == null && field.isValid();
	}

	@Override
	public List<String> getErrors() {
		convert();
		return conversionErrors != null ? new ArrayList<>(conversionErrors) : field.getErrors();
	}

	@Override
	public boolean isOptional() {
		return field.isOptional();
	}

	@Override
	public String getLabel() {
		return field.getLabel();
	}

	@Override
	public String getHelpString() {
		return field.getHelpString();
	}

	@Override
	public boolean hasBoundValues() {
		return field.hasBoundValues();
	}

	@Override
	public List<V> getValidValues() throws UnsupportedOperationException {
		return field.getValidValues();
	}
}
