package fr.syronex.mad.userinput;

import java.util.List;

/**
 * A field whose value is given through an input (the text typed by the user, for instance).
 *
 * @param <I> the type of the input
 * @param <V> the type of the value
 */
public interface InputField<I, V> extends Field<V> {
	/** Sets the input; the value follows from it. A wrong input makes the field invalid. */
	void setInput(I input);
	boolean hasInput();
	/** @throws IllegalStateException if there is no input */
	I getInput() throws IllegalStateException;
	/** @return the input that gives the value */
	I getInputFor(V value) throws IllegalArgumentException;
	/** @throws UnsupportedOperationException if the field has no bound values */
	List<I> getValidInputs() throws UnsupportedOperationException;
}
