package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.swingutils.FullWidthScrollablePanel;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

/**
 * This class handles an auxiliary frame for displaying some static text.
 *
 */
public class StaticTextHandler extends AuxiliaryFrameHandler {

	/**
	 * The constants below set the behavior of scrollbars
	 */
	
	public static int SCROLLBAR_BLOCK_INCREMENT = 100;
	
	public static int SCROLLBAR_UNIT_INCREMENT = 10;
	
	/**
	 * Multipliers for the dimensions of the frame
	 */
	
	public static float heightMultiplier = 0.75f;

	public static float widthMultiplier = 0.75f;
	
	/**
	 * The text to display (set at construction)
	 */

	protected final String text;
	
	/**
	 * Constructor: sets the text and the title.
	 * @param title
	 * @param text
	 */
	public StaticTextHandler(String title, String text, Rectangle mainFrameBounds) {
		// Bounds are derived from the main frame with both multipliers at 0.75, giving three
		// quarters of its width and height.
		super(title, centeredBounds(mainFrameBounds, widthMultiplier, heightMultiplier));
		this.text = text;
	}
	
	@Override
	protected Component makeMainPane() {
		JPanel mainPane = new FullWidthScrollablePanel(SCROLLBAR_BLOCK_INCREMENT,SCROLLBAR_UNIT_INCREMENT);
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		// Matching the panel background makes the read-only text look like plain content rather
		// than an edit box.
		textPane.setBackground(mainPane.getBackground());
		mainPane.add(textPane);
		textPane.setText(this.text);
        // setText leaves the caret at the end of the text. Moving it back to 0 makes the scroll
        // pane open at the top.
        textPane.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(mainPane);
		// No horizontal scrolling, so long text must fit the viewport width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
        return scrollPane;
	}

	@Override
	protected List<JButton> makeButtons() {
		return Collections.emptyList();
	}	
}
