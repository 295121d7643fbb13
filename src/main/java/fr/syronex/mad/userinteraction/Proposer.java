package fr.syronex.mad.userinteraction;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;

/**
 * User dialogs used by the application: messages, yes/no questions, errors and filling in builder
 * input fields.
 */
public interface Proposer {
    /**
     * Tells the user a message without waiting for input.
     * 
     * @param title
     *            the dialog title
     * @param message
     *            the message to tell
     */
    public void inform(String title, String message);

    /**
     * Asks a question to the user. It is assumed that a negative response means to cancel an operation.
     * 
     * @param title the dialog title
     * @param message
     *            the description of the question asked to the user.
     * @return the user's response; false means to cancel.
     */
    boolean propose(String title, String message);
    
    /**
     * Returns a boxed Boolean rather than boolean, so null is a possible result besides true and
     * false; check it before unboxing.
     */
    public Boolean ask(String question, String data);

    /**
     * Tells an error to the user.
     * 
     * @param message
     *            the description of the error to tell.
     */
    public void tellError(String message);
    
    /**
     * Proposes the input fields of a builder to the user.
     * 
     * @param message
     *            the description of the input to give.
     * @param builder
     *            the builder of the input fields.
     * @param canHaveNoChoice
     *            whether the user can choose nothing.
     */
    boolean propose(String message, AbstractBuilder<InputField<String, ?>, ?> builder, boolean canHaveNoChoice);
}
