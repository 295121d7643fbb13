/*
 * Opens a separate window showing one annotated sequence, titled by its annotation and sized as a
 * fraction of the parent bounds, centered on them. The main pane is a vertically scrolling panel
 * holding one text pane, which a SequencePaneHandler fills from the sequence and the first history
 * entry. No extra buttons are added, so the inherited close button stays alone in the button row.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.swingutils.FullWidthScrollablePanel;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

/**
 * Util class handler for the pane windows to show details of documents included in history.
 * 
 */
public class DetailsHandler extends AuxiliaryFrameHandler {
	/* Global GUI parameters */
	public static int SCROLLBAR_BLOCK_INCREMENT = 100;
	public static int SCROLLBAR_UNIT_INCREMENT = 10;
	public static float heightMultiplier = 0.75f;
	public static float widthMultiplier = 0.75f;
	
	// Constructor informations
	protected final Session session;
	protected final AnnotatedSequence<?> sequence;
	protected final List<OperationInformation> history;

	/**
	 * The multipliers are read here, once per handler; with an 800x600 parent at (0, 0) and both
	 * at 0.75, the window is 600x450 at (100, 75).
	 */
	public DetailsHandler(Session session, AnnotatedSequence<?> sequence, List<OperationInformation> history, Rectangle parent) {
		super(sequence.getAnnotation(), centeredBounds(parent, widthMultiplier, heightMultiplier));
		this.session = session;
		this.sequence = sequence;
		this.history = history;
	}
	
	
	@Override
  protected Component makeMainPane() {
		FullWidthScrollablePanel panel = new FullWidthScrollablePanel(SCROLLBAR_BLOCK_INCREMENT, SCROLLBAR_UNIT_INCREMENT);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JTextPane textPane = new JTextPane();
		{
			panel.add(textPane);
			// The history must hold at least one entry, or get(0) throws.
			new SequencePaneHandler(textPane, session, sequence, history.get(0), true, true, true);
		}
			
		final JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		return scrollPane;
  }

	@Override
  protected List<JButton> makeButtons() {
		return Collections.emptyList();
  }
}
