package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;

/**
 * Ancestor of action listeners allowing to construct an object.
 * 
 * @param <T>
 * 	Type of constructed objects
 */
public abstract class ConstructionListener<T> {
	public static final String CONSTRUCTION_EXCEPTION = "An unexpected error occurred";
	

	protected final Proposer proposer;
	protected final String title;
	
	/**
	 * Creates a new construction listener.
	 * 
	 * @param proposer
	 *   proposer for interacting with the end-user
	 * @param title
	 *   title to display when constructing the object
	 */
	public ConstructionListener(Proposer proposer, String title) {
		this.proposer = proposer;
		this.title = title;
	}
	
	/**
	 * Asks the user for constructing the object.
	 */
	public void actionPerformed() {
		// A single builder serves every prompt of this action.
		AbstractBuilder<InputField<String, ?>, ? extends T> builder = make();
		boolean again = false;
		boolean inputValidated = false;
		// The user is prompted again while the input is validated but the builder finds it
		// invalid. The loop stops on cancel or on valid input. The again flag is false only for
		// the first prompt.
		do {
			// Ask the user an input
			inputValidated = proposer.propose(title, builder, again);
			again = true;
		} while( !(
			// Stop if the user did not validate the parameters
			!inputValidated
			// Or if the user validated valid ones
			|| builder.isValid()
		) );
		// Nothing is built or handled after a cancel.
		if ( inputValidated ) {
			// Failures in getObject or handle are reported with a generic message, and their stack
			// trace is printed.
			try { handle( builder.getObject() ); }
			catch (Throwable t) {
				proposer.tellError(CONSTRUCTION_EXCEPTION);
				t.printStackTrace();
			}
		}
	}
	
	/**
	 * Performs some modifications thanks to the built object.
	 * 
	 * @param object
	 *   constructed object
	 */
	protected abstract void handle(T object);
	
	/**
	 * Builds a builder of the desired type.
	 * @return
	 *   a builder of the desired type
	 */
	protected abstract
	AbstractBuilder<InputField<String, ?>, ? extends T> make();
}
