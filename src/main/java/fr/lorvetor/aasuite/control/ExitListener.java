package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinteraction.Proposer;

/**
 * Listener allowing a user to exit the application, after asking for
 * confirmation.
 */
public class ExitListener {
	public static final String MESSAGE_TITLE = "Confirmation";
	public static final String CONFIRMATION_MESSAGE = "Do you really want to exit?";

	protected final Proposer proposer;
	
	public ExitListener(Proposer proposer) {
		this.proposer = proposer;
	}

	public void actionPerformed() {
		if ( proposer.propose(MESSAGE_TITLE, CONFIRMATION_MESSAGE) ) {
			// Terminates the JVM with status 0 once the user confirms.
			System.exit(0);
		}
	}
}
