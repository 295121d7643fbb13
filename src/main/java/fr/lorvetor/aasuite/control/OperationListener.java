package fr.lorvetor.aasuite.control;

import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Progress;
import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;

/**
 * Listeners for performing an operation on a set of sequences of a session.
 * 
 * @param <O>
 * 	Type of object encoding the operation
 */
public abstract class OperationListener<O> extends BasicObserved<Progress> {
	public static final String MESSAGE_TITLE = "Operation parameters";
	
	/**
	 * The inner listener forwards handle to apply and make to makeBuilder, so subclasses only
	 * implement those two methods.
	 */
	private final ConstructionListener<O> constructor;
	protected final Proposer proposer;

	/**
	 * Builds a new listener for performing an operation on sequences of
	 * the displayed session.
	 * @param proposer
	 * 	Proposer for interacting with the user for building the operation
	 */
	public OperationListener(Proposer proposer) {
		// makeBuilder is called only when actionPerformed runs, never during construction, so
		// subclass fields are set by then.
		this.constructor = new ConstructionListener<O>(proposer, MESSAGE_TITLE) {

			@Override
			protected void handle(O object) {
				apply(object);
			}

			@Override
			protected
			AbstractBuilder<InputField<String,?>, ? extends O> make() {
				return makeBuilder();
			}
		};
		this.proposer = proposer;
	}

	public void actionPerformed() {
		constructor.actionPerformed();
	}

	/**
	 * Executes an operation on the sequences of the displayed session.
	 * @param operation
	 *   operation to apply on the displayed sequences
	 */
	protected abstract void apply(O operation);
	
	/**
	 * Build a builder of the implemented type.
	 * 
	 * @return
	 *   builder of the type O
	 */
	protected abstract
	AbstractBuilder<InputField<String,?>, ? extends O> makeBuilder();
}
