package fr.syronex.mad.userinput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an object from the values of its fields, once every field is valid and the fields are
 * valid together.
 *
 * @param <F> the type of fields
 * @param <T> the type of the object built
 */
public abstract class AbstractBuilder<F extends Field<?>, T> {

	private final List<F> fields;
	private final String helpString;

	public AbstractBuilder(String helpString) {
		this(Collections.emptyList(), helpString);
	}

	public AbstractBuilder(List<F> fields, String helpString) {
		this.fields = new ArrayList<>(fields);
		this.helpString = helpString;
	}

	protected void addField(F field) {
		fields.add(field);
	}

	/** @return the fields, in the order they were added */
	public List<F> getFields() {
		return Collections.unmodifiableList(fields);
	}

	public String getHelpString() {
		return helpString;
	}

	public String getHelpString(F field) {
		return field.getHelpString();
	}

	public boolean isValid() {
		for (F field : fields)
			if (!field.isValid())
				return false;
		return isGloballyValid();
	}

	/**
	 * @throws IllegalStateException if a field or the fields together are invalid
	 */
	public T getObject() throws IllegalStateException {
		if (!isValid()) {
			List<String> errors = new ArrayList<>();
			for (F field : fields)
				errors.addAll(field.getErrors());
			errors.addAll(getGlobalErrors());
			throw new IllegalStateException("Invalid input: " + errors);
		}
		return safeGetObject();
	}

	/** @return true if the values of the fields are valid together */
	public abstract boolean isGloballyValid();

	/** @return the reasons why the values of the fields are not valid together */
	public abstract List<String> getGlobalErrors();

	/** Builds the object from valid fields. */
	protected abstract T safeGetObject();
}
