package fr.syronex.mad.userinput;

import java.util.List;

/**
 * A field whose value is a list of values.
 *
 * @param <V> the type of each value
 */
public interface MultipleField<V> extends Field<List<V>> {
	/** Appends a value to the list, starting a list if there is none. */
	void addValue(V value);
}
