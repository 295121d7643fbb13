package fr.syronex.mad.userinput;

import java.util.List;

/**
 * A value to be given by the user, with its label, help and validity rules.
 *
 * @param <V> the type of the value
 */
public interface Field<V> {
	/** @return true if the field may be left without value */
	boolean isOptional();
	String getLabel();
	String getHelpString();
	/** @return true if the value must be one of {@link #getValidValues()} */
	boolean hasBoundValues();
	/** @throws UnsupportedOperationException if the field has no bound values */
	List<V> getValidValues() throws UnsupportedOperationException;
	void setValue(V value);
	boolean hasValue();
	/** @return the value, or null if there is none */
	V getValue();
	boolean isValid();
	/** @return the reasons why the field is invalid; empty when it is valid */
	List<String> getErrors();
}
