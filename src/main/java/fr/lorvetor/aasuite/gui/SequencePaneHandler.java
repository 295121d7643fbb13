package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.datastructures.Interval;
import fr.syronex.mad.datastructures.UnionOfIntervals;
import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Observer;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.OperationInformation;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.SortedSet;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Fills one read-only text pane with a sequence's annotation, then its residues, wrapping by hand
 * to the pane width. Styles are static and shared by every instance.
 */
public class SequencePaneHandler extends ComponentAdapter implements Observer<Void> {

	//
	// CONSTANTS
	//
	protected static int RIGHT_MARGIN = 10;
	/**
	 * Every style derives from baseStyle, so font-size changes reach all of them.
	 */
	private static Style baseStyle, nameStyle, contextStyle, plainStyle, highlightStyle, unselectedNameStyle,
			unselectedContextStyle, unselectedPlainStyle, unselectedHighlightStyle;

	static {
		StyleContext context = StyleContext.getDefaultStyleContext();
		baseStyle = context.new NamedStyle();
		StyleConstants.setFontFamily(baseStyle, "Sans-serif");

		nameStyle = context.new NamedStyle(baseStyle);
		StyleConstants.setBold(nameStyle, true);

		contextStyle = context.new NamedStyle(baseStyle);
		StyleConstants.setForeground(contextStyle, Color.LIGHT_GRAY);

		plainStyle = context.new NamedStyle(baseStyle);

		highlightStyle = context.new NamedStyle(baseStyle);
		StyleConstants.setUnderline(highlightStyle, true);

		unselectedNameStyle = context.new NamedStyle(baseStyle);
		StyleConstants.setForeground(unselectedNameStyle, Color.LIGHT_GRAY);

		// All unselected styles share one gray style, so an unselected row loses bold and
		// highlighting.
		unselectedContextStyle = unselectedNameStyle;
		unselectedPlainStyle = unselectedNameStyle;
		unselectedHighlightStyle = unselectedNameStyle;
	}

	//
	// STATIC PROPERTIES
	//
	private static final BasicObserved<Void> styleChangedNotifier = new BasicObserved<>();

	//
	// DYNAMIC PROPERTIES
	//
	private boolean isVisible;
	private int lastWidth;

	//
	// NON-STATIC ATTRIBUTES
	//
	protected final JTextPane pane;
	protected final Session session;
	protected final AnnotatedSequence<?> sequence;
	protected final OperationInformation lastOperation;

	protected final boolean showWitnesses, showContext, ignoreUnselected;

	//
	// CONSTRUCTOR
	//
	public SequencePaneHandler(JTextPane pane, Session session, AnnotatedSequence<?> sequence,
			OperationInformation lastOperation, boolean showWitnesses, boolean showContext,
			boolean ignoreUnselected) {
		this.isVisible = pane.isVisible();
		this.lastWidth = pane.getWidth();
		this.pane = pane;
		this.session = session;
		this.sequence = sequence;
		this.lastOperation = lastOperation;
		this.showWitnesses = showWitnesses;
		this.showContext = showContext;
		this.ignoreUnselected = ignoreUnselected;
		this.pane.setEditable(false);
		this.pane.addComponentListener(this);
		((DefaultCaret) pane.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		if (isVisible)
			styleChangedNotifier.addObserver(this);
	}

	//
	// UPDATE
	//
	public void update() {
		// Remove everything
		lastWidth = pane.getWidth();
		StyledDocument doc = pane.getStyledDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			// Should be impossible...
			throw new RuntimeException(e);
		}

		displaySequenceName();
		displaySequence();
	}

	//
	// STYLE GETTERS / SETTERS
	//

	public static int getFontSize() {
		return StyleConstants.getFontSize(baseStyle);
	}

	public static void setFontSize(int fontSize) {
		StyleConstants.setFontSize(baseStyle, fontSize);
		styleChangedNotifier.notify(null);
	}

	public static boolean isHighlightingInBold() {
		return StyleConstants.isBold(highlightStyle);
	}

	public static boolean isHighlightingByUnderlining() {
		return StyleConstants.isUnderline(highlightStyle);
	}

	public static Color getHighlightingColor() {
		return StyleConstants.getForeground(highlightStyle);
	}

	public static void setHighlighting(boolean highlightInBold, boolean highlightByUnderlining, Color color) {
		StyleConstants.setBold(highlightStyle, highlightInBold);
		StyleConstants.setUnderline(highlightStyle, highlightByUnderlining);
		Color defaultColor = StyleConstants.getForeground(baseStyle);
		// A null color means the base foreground.
		StyleConstants.setForeground(highlightStyle, (color == null ? defaultColor : color));
		styleChangedNotifier.notify(null);
	}

	//
	// CONTROL FUNCTIONS
	//

	@Override
	public void componentResized(ComponentEvent e) {
		updateIfNecessary();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		isVisible = false;
		styleChangedNotifier.removeObserver(this);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		isVisible = true;
		styleChangedNotifier.addObserver(this);
		// Styles may have changed while the pane was hidden, so it is rebuilt whatever its width.
		update();
	}

	@Override
	public void onNotification(BasicObserved<Void> observed, Void info) {
		if (isVisible)
			update();
	}

	//
	// HELPER METHODS
	//

	private void updateIfNecessary() {
		// Wrapping depends only on width, so height changes caused by inserting text do not
		// trigger another rebuild.
		if (isVisible && pane.getWidth() != lastWidth)
			update();
	}

	/**
	 * Inserts the sequence name, taking the current pane's size into account when
	 * doing line breaks
	 */
	private void displaySequenceName() {
		Style style = getStyle(nameStyle, unselectedNameStyle);
		int paneWidth = 0;

		// Display identifier/sequence name
		String text = sequence.getAnnotation();
		paneWidth = wrapAndInsert(text, style, paneWidth);

		// Line break
		breakLine(paneWidth, style);
	}

	/**
	 * Inserts the sequence, with the highlighting style on witnesses when
	 * {@link #showWitnesses} is <code>true</code>
	 */
	private void displaySequence() {
		Style contextStyle = getStyle(SequencePaneHandler.contextStyle, unselectedContextStyle),
				plainStyle = getStyle(SequencePaneHandler.plainStyle, unselectedPlainStyle),
				highlightStyle = getStyle(SequencePaneHandler.highlightStyle, unselectedHighlightStyle);
		Style lastStyle = plainStyle;

		// The for loop iterates on alternating intervals: pre-witness interval,
		// witness, inter-witness interval, witness, ...

		int paneWidth = 0;

		// Start: Context if any
		if (showContext && lastOperation.definesContext()) {
			paneWidth = wrapAndInsert(lastOperation.getParent().getSequenceAsString()
					.substring(0, lastOperation.getStartIndex()), contextStyle, paneWidth);
		}

		if (showWitnesses && lastOperation.hasWitnesses()) {
			String text = sequence.getSequenceAsString();
			SortedSet<Interval> witnesses = lastOperation.getWitnesses();
			// Using a UnionOfIntervals removes ambiguity: if some witnesses are not
			// disjoint from each other, then some computations we do below might be
			// incorrect
			UnionOfIntervals union = new UnionOfIntervals();
			for (Interval witness : witnesses)
				union.addInterval(witness.getBegin(), witness.getEnd() - 1); // End = first position
																				// outside

			// Insertion of the headerless sequence
			int previousPosition = 0;
			// Both checks run on each position, so a one-character witness is flushed in a single
			// iteration. Example: union 3..5 on "ABCDEFGH" gives plain "ABC", highlighted "DEF",
			// then "GH" after the loop.
			for (int currentPosition = 0; currentPosition < text.length(); currentPosition++) {
				if (union.startsInterval(currentPosition)) {
					// new interval: insert text from previousPosition to currentPosition
					paneWidth = wrapAndInsert(text.substring(previousPosition, currentPosition), plainStyle,
							paneWidth);
					previousPosition = currentPosition; // Update position
				}
				if (union.endsInterval(currentPosition)) {
					// Insert interval
					paneWidth = wrapAndInsert(text.substring(previousPosition, currentPosition + 1), highlightStyle,
							paneWidth);
					previousPosition = currentPosition + 1; // Update position
				}
			}
			// General case: Insert pending substring
			if (previousPosition != text.length()) {
				paneWidth = wrapAndInsert(text.substring(previousPosition), plainStyle, paneWidth);
			}

		} else {
			paneWidth = wrapAndInsert(sequence.getSequenceAsString(), plainStyle, paneWidth);
		} // witnesses

		// End: Context if any
		if (showContext && lastOperation.definesContext()) {
			paneWidth = wrapAndInsert(
					lastOperation.getParent().getSequenceAsString().substring(lastOperation.getEndIndex()),
					contextStyle, paneWidth);
			// The final line break takes the context style when context was written last.
			lastStyle = contextStyle;
		}

		// End
		breakLine(paneWidth, lastStyle);
	}

	/**
	 * Adds a string to the end of the pane, performing line breaks accordingly.
	 *
	 * @param text
	 *            What is to be appended
	 * @param style
	 *            The style under which {@code text} is to be inserted
	 * @param width
	 *            The current horizontal position on the last line
	 * @return The horizontal position after the end of the inserted text on the
	 *         last line
	 */
	private int wrapAndInsert(String text, Style style, int width) {

		// The width is read at every call. In a pane narrower than one character, each line still
		// gets one character.
		int paneWidth = (int) pane.getSize().getWidth();
		StyledDocument doc = pane.getStyledDocument();
		FontMetrics metrics = pane.getFontMetrics(doc.getFont(style));

		// Empty text: No need to break a line
		if (text.trim().isEmpty())
			return width;

		// If even the first character overflows mid-line, break and retry from column 0. From
		// column 0 at least one character is always written, so recursion ends.
		if (width != 0 && width + metrics.stringWidth(text.substring(0, 1)) > paneWidth - RIGHT_MARGIN)
			try {
				doc.insertString(doc.getLength(), System.lineSeparator(), style);
				return wrapAndInsert(text, style, 0);
			} catch (BadLocationException e) {
				// Should be impossible...
				throw new RuntimeException(e);
			}

		// Dichotomic search of the largest prefix that can still be printed.
		// This way, we perform only LOG(size) computations, not SIZE
		int begin = 1, end = text.length();
		while (begin != end) {
			int mid = (begin + end + 1) / 2;
			if (width + metrics.stringWidth(text.substring(0, mid)) > paneWidth - RIGHT_MARGIN)
				end = mid - 1;
			else
				begin = mid;
		}

		int writtenLength = begin;

		// We have text[0..writtenLength-1] ok, the rest will have to be on the
		// next line
		if (writtenLength == text.length()) {
			try {
				doc.insertString(doc.getLength(), text.substring(0, writtenLength), style);
			} catch (BadLocationException e) {
				// Should be impossible...
				throw new RuntimeException(e);
			}
			width += metrics.stringWidth(text.substring(0, writtenLength));
		} else {
			try {
				doc.insertString(doc.getLength(), text.substring(0, writtenLength), style);
				doc.insertString(doc.getLength(), System.lineSeparator(), style);
				return wrapAndInsert(text.substring(writtenLength), style, 0);
			} catch (BadLocationException e) {
				// Should be impossible...
				throw new RuntimeException(e);
			}
		}

		return width;
	}

	private void breakLine(int width, Style style) {
		if (width != 0) { // i.e., we wrote something and must thus break the line
			StyledDocument doc = pane.getStyledDocument();
			try {
				doc.insertString(doc.getLength(), System.lineSeparator(), style);
			} catch (BadLocationException e) {
				// Should be impossible...
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Unselected sequences are grayed unless this handler ignores selection.
	 */
	private Style getStyle(Style normal, Style unselected) {
		return (this.ignoreUnselected || session.getModel().isSelected(sequence)) ? normal : unselected;
	}

}
