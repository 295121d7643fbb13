package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.swingutils.FullWidthScrollablePanel;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Util class handler for the pane showing the current session's history.
 * 
 */
public class HistoryPaneHandler {
	/* Global GUI parameters */
	public static int SCROLLBAR_BLOCK_INCREMENT = 100;
	public static int SCROLLBAR_UNIT_INCREMENT = 10;
	/**
	 * VERTICAL_SPACE is read each time a filler is made, so a change applies from the next update.
	 */
	public static int VERTICAL_SPACE = 10;
	
	public static final String UNDO_LABEL = "undo last";
	public static final String EMPTY_HISTORY = "No operation";

	// Constructor parameters
	protected final Session session;
	protected final JPanel panel;

	// Sub-components of the main panel
	private final JPanel subPanel;
	
	// GUI components
	private JButton undoButton;
	
	/**
	 * Constructor for a history pane handler.
	 * @param session Session to manage.
	 * @param panel Pane to manipulate.
	 */
	public HistoryPaneHandler(Session session, JPanel panel) {
		this.session = session;
		this.panel = panel;
		this.panel.setLayout(new BorderLayout());
		
		// Sub-panel for content that needs to scroll vertically if too large.
		this.subPanel = new FullWidthScrollablePanel(SCROLLBAR_BLOCK_INCREMENT, SCROLLBAR_UNIT_INCREMENT);
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));

	  final JScrollPane scrollPane = new JScrollPane(subPanel);
	  // The empty border lets the scroll pane blend into the surrounding panel.
	  scrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.panel.add(scrollPane, BorderLayout.CENTER);
		
		// Empty history at the beginning
		updateWithEmptyHistory();
	}

	/**
	 * Method to refresh history pane contents.
	 * Operations are provided including the description of the executed operations.
	 * @param textList History operations to display.
	 */
	public void update(List<String> textList) {
		// The work runs on the event dispatch thread, so update may be called from any thread.
		// textList is read only when the task runs, so it must not change before then.
		SwingUtilities.invokeLater(() -> {
			// Empty history case
			if (textList.isEmpty()) { updateWithEmptyHistory(); }
			else {
				// Otherwise, empty sub-panel and display in it the text elements
				// Each element is followed by a separator; an undo button follows the last one when there is more than one step.
				subPanel.removeAll();

				int i = 0;
				for (String s : textList) {
					JTextArea text = new JTextArea(s);
					text.setLineWrap(true);
					text.setWrapStyleWord(true);
					text.setEditable(false);
					text.setBackground(panel.getBackground());
					subPanel.add(createFiller());
					subPanel.add(text);
					subPanel.add(createFiller());
					subPanel.add(new JSeparator());
					
					// The undo button appears only after the last entry, and only when the session
					// has more than one step. The field keeps the most recently created button.
					if (i == textList.size() - 1 && session.nbSteps() > 1) {
						undoButton = MainFrame.makeClickableText(UNDO_LABEL);
						// Clicking cancels the session's current step.
						undoButton.addActionListener(e1 -> session.cancelCurrentStep());
						final JComponent c = new JPanel();
						c.add(undoButton);
						subPanel.add(c);
					}
					
					i++;
				}
				subPanel.revalidate();
				subPanel.repaint();
			}
		});
	}
	
	/**
	 * Empty history case.
	 * Display a dedicated message instead of the history operations.
	 */
	public void updateWithEmptyHistory() {
		SwingUtilities.invokeLater(() -> {
			subPanel.removeAll();

			JTextArea text = new JTextArea(EMPTY_HISTORY);
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setEditable(false);
			text.setBackground(panel.getBackground());
			subPanel.add(createFiller());
			subPanel.add(text);
			subPanel.revalidate();
			subPanel.repaint();
		});
	}
	
	/**
	 * Update history buttons state.
	 * Used to forbid undoing operations when sub-windows are open.
	 * @param enabled Wether operations with history are enabled or not.
	 */
	public void enableHistoryOperations(boolean enabled) {
		// undoButton stays null until an update has created one. When enabled is requested, it is
		// enabled only if the session has at least one step.
		if (undoButton != null) { // not empty pane 
			undoButton.setEnabled(enabled ? session.nbSteps() > 0 : false);
		}
	}
	
	private Component createFiller() {
		// Minimum, preferred and maximum are identical, so BoxLayout neither stretches nor shrinks
		// the gap.
		return new Box.Filler(new Dimension(0, VERTICAL_SPACE), new Dimension(0, VERTICAL_SPACE), new Dimension(0, VERTICAL_SPACE));
	}
}
