package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Util class to prompt messages to users.
 * This is an implementation of the Proposer interface in GUI mode. The 'inform', 'propose' and 'ask' methods displays are done via Swing's JOptionPane windows.
 * 
 * 
 */
public class GUIProposer implements Proposer {
	public static final String ERROR_TITLE = "Error";

	/* Parent frame for GUI proposer. */
	protected final JFrame frame;

	/**
	 * Constructor.
	 * Builds a GUI proposer which displays it GUI dialog boxes with a specific frame as parent.
	 * @param frame Parent frame for GUI proposer.
	 */
	public GUIProposer(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void inform(String title, String message) {
		final JComponent textArea = makeComponent(message);
		inform(title, textArea);
	}

	@Override
	public boolean propose(String title, AbstractBuilder<InputField<String, ?>, ?> builder, boolean reportError) {
		final InputPane pane = new InputPane(builder, this);
		// A new InputPane is built on each call; reportError decides whether field and global
		// errors are shown.
		return propose(title, pane.getAsComponent(reportError));
	}	

	@Override
	public boolean propose(String title, String message) {
		final JComponent textArea = makeComponent(message);
		return propose(title, textArea);
	}
	
	@Override 
	public Boolean ask(String title, String message) {
		// This is a three-state answer: Yes gives TRUE, No gives FALSE, and Cancel or closing the
		// window gives null.
		int answer = JOptionPane.showConfirmDialog(frame, message, title, JOptionPane.YES_NO_CANCEL_OPTION); 
		return answer == JOptionPane.YES_OPTION ? Boolean.TRUE : answer == JOptionPane.NO_OPTION ? Boolean.FALSE : null;
	}

	@Override
	public void tellError(String error) {
		int type = JOptionPane.ERROR_MESSAGE;
		final JComponent textArea = makeComponent(error);
		JOptionPane.showMessageDialog(frame, textArea, ERROR_TITLE, type);
	}

	/**
	 * Method to show a message to user from a component.
	 * @param title Message title.
	 * @param what Message content.
	 */
	public void inform(String title, JComponent what) {
		int type = JOptionPane.INFORMATION_MESSAGE; 
		JOptionPane.showMessageDialog(frame, what, title, type);
	}

	public boolean propose(String title, JComponent what) {
		// Only OK returns true; Cancel and closing the dialog both give false.
		return JOptionPane.showConfirmDialog(frame, what, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}
	
	/**
	 * Method to transform a user interaction message to a component to show.
	 * Mostly means including the string in a non-editable text pane with correct background.
	 * Utility method for the inform methods.
	 * @param text Message to display.
	 * @return Swing component to show.
	 */
	private JComponent makeComponent(String text) {
		// The text pane is read-only but still lets the user select and copy the message.
		final JTextPane textArea = new JTextPane();
		textArea.setText(text);
		textArea.setEditable(false);
		// The frame is dereferenced here, so every method that builds its content from a string
		// needs a non-null frame.
		textArea.setBackground(frame.getBackground());
		return textArea;
	}
}
