/*
 * Owns the main frame and redraws it whenever the session reports a change. Both public
 * constructors lead to the private one, and a null data directory selects the MainFrame
 * constructor that takes no directory.
 */
package fr.lorvetor.aasuite.main;

import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Observer;
import fr.lorvetor.aasuite.gui.MainFrame;
import fr.lorvetor.aasuite.sessions.Session;
import fr.lorvetor.aasuite.sessions.SessionChange;

import java.io.File;

import javax.swing.SwingUtilities;

public class GUIView implements Observer<SessionChange> {

	public static final Integer DEFAULT_NB_SEQUENCES_PER_PAGE = 50;
	
	private final MainFrame frame;
	
	public GUIView(String version, Session session, File dataDir) {
		// Swapping the argument order calls the private constructor; the same order would call
		// this constructor itself.
		this(version,dataDir,session);
	}
	
	public GUIView(String version, Session session) {
		this(version,session,null);
	}
	
	private GUIView(String version, File dataDir, Session session) {
		if (dataDir == null) {
			this.frame = new MainFrame(version, session, DEFAULT_NB_SEQUENCES_PER_PAGE);
		} else {
			this.frame = new MainFrame(version,session,dataDir,DEFAULT_NB_SEQUENCES_PER_PAGE);
		}
		// Registers only after frame is assigned, so a notification cannot reach a frame that is
		// still null.
		session.addSessionChangeObserver(this);
	}
	
	@Override
	public void onNotification(BasicObserved<SessionChange> session, SessionChange change) {
		// Defers the redraw to the Swing event dispatch thread, whatever thread sends the
		// notification.
		SwingUtilities.invokeLater(() -> {
			frame.update();
		});
	}	
}
