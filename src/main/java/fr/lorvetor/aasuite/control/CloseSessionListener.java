package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.sessions.Session;

/**
 * Listener allowing a user to close and discard the current session, after
 * asking for confirmation.
 */
public class CloseSessionListener {
	public static final String MESSAGE_TITLE = "Confirmation";
	public static final String CONFIRMATION_MESSAGE = "The whole session will be discarded. Continue?";

	protected final Session session;
	protected final Proposer proposer;

	public CloseSessionListener(Session session, Proposer proposer) {
		this.session = session;
		this.proposer = proposer;
	}

	/**
	 * The session is closed only on confirmation; otherwise nothing changes.
	 */
	public void actionPerformed() {
		if ( proposer.propose(MESSAGE_TITLE, CONFIRMATION_MESSAGE) )
			session.close();
	}
}
