package fr.syronex.mad.userinput;

/**
 * An input field whose input is a string. The empty string stands for no value; the string is
 * converted as it is, with no trimming.
 *
 * @param <V> the type of the value
 */
public abstract class InputFieldFromStringAdapter<V> extends InputFieldAdapter<String, V> {

	public InputFieldFromStringAdapter(Field<V> field) {
		super(field);
	}

	public InputFieldFromStringAdapter(Field<V> field, String input) {
		super(field, input);
	}

	/**
	 * @return the value of a non-blank input, or null for no value
	 * @throws IllegalArgumentException if the input stands for no valid value
	 */
	protected abstract V tryGetValue(String input) throws IllegalArgumentException;

	@Override
	public boolean isBlank(String input) {
		return input.isEmpty();
	}

	@Override
	public V getValue(String input) throws IllegalArgumentException {
		return tryGetValue(input);
	}

	@Override
	public String getInputFor(V value) throws IllegalArgumentException {
		return String.valueOf(value);
	}
}
