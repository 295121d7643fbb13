/*
 * Shows a list of annotated sequences in a Swing panel, each as a styled text pane followed by a
 * row of clickable controls and a separator, optionally split into pages with navigation buttons.
 * Callers supply the sequences and their history through update(Iterable, HistoryProvider), while
 * paginate, removePagination and toPage change what is shown; each of these ends in update(),
 * which rebuilds the whole panel later on the Swing event thread. As an observer of the session's
 * sequence changes, the handler redraws only the affected sequence pane and control row, or all of
 * them when the whole selection changes, and refreshes the count title. The maps of per-sequence
 * handlers and control rows hold only the sequences on the displayed page and are replaced at each
 * rebuild.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.datastructures.Page;
import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Observer;
import fr.syronex.mad.swingutils.FullWidthScrollablePanel;
import fr.lorvetor.aasuite.control.EditAnnotationListener;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.HistoryProvider;
import fr.lorvetor.aasuite.sessions.SequenceChange;
import fr.lorvetor.aasuite.sessions.SequenceChange.SequenceChangeType;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SequenceListPaneHandler implements Observer<SequenceChange> {

	/**
	 * Shared by all instances and read during each rebuild, so a change here shows only after the
	 * next update().
	 */
	public static Color BACKGROUND_COLOR = Color.WHITE;
	public static int SCROLLBAR_BLOCK_INCREMENT = 100;
	public static int SCROLLBAR_UNIT_INCREMENT = 10;

	public static final String NO_SEQUENCE_LABEL = "No sequence";
	public static final String FIRST_PAGE_BUTTON_LABEL = "first", PREVIOUS_PAGE_BUTTON_LABEL = "prev",
			NEXT_PAGE_BUTTON_LABEL = "next", LAST_PAGE_BUTTON_LABEL = "last";
	public static final String KNOWN_NB_PAGES_PAGE_DESCRIPTION = "Page %d of %d, sequences %d - %d",
			DEFAULT_PAGE_DESCRIPTION = "Page %d, sequences %d - %d";
	public static final String SELECT = "select", UNSELECT = "unselect", OPEN = "open in new window",
			EDIT_ANNOTATION = "edit annotation", RESTORE_ANNOTATION = "restore initial annotation";
	public static final String NB_SEQUENCES = "%s sequences (%s selected)";

	//
	// ATTRIBUTES
	//
	private Iterable<? extends AnnotatedSequence<?>> sequences;
	private HistoryProvider historyProvider;
	/**
	 * Null means everything is on one page; otherwise strictly positive, as checked by paginate
	 * and the helper constructor.
	 */
	private Integer nbSequencesPerPageOrNull;
	/**
	 * Zero-based index of the displayed page; the rebuild only reads it when the list is
	 * paginated.
	 */
	private int page;

	/**
	 * Keyed by the sequences on the current page only, so notifications about other sequences
	 * change nothing; a new map replaces it at each rebuild.
	 */
	private Map<AnnotatedSequence<?>, SequencePaneHandler> sequencePaneHandlers;
	private Map<AnnotatedSequence<?>, JPanel> controlPanes;
	private JLabel paneTitle;

	protected final Session session;
	protected final JPanel pane;
	protected final GUIProposer proposer;

	//
	// CONSTRUCTORS
	//
	public SequenceListPaneHandler(Session session, JPanel pane, GUIProposer proposer) {
		this(session, null, pane, proposer);
	}

	public SequenceListPaneHandler(Session session, JPanel pane, GUIProposer proposer, int nbSequencesPerPage)
			throws IllegalArgumentException {
		this(session, nbSequencesPerPage, pane, proposer);
	}

	//
	// GETTERS
	//
	public boolean isPaginated() {
		return nbSequencesPerPageOrNull != null;
	}

	/**
	 * @return the maximum number of sequences displayed in a page
	 * @throws IllegalStateException
	 *             if the object currently displays everything on a single page
	 */
	public int getNbSequencesPerPage() throws IllegalStateException {
		if (nbSequencesPerPageOrNull == null)
			throw new IllegalStateException("This instance is not paginated");
		return nbSequencesPerPageOrNull.intValue();
	}

	//
	// UPDATERS
	//
	public void update(Iterable<? extends AnnotatedSequence<?>> sequences, HistoryProvider historyProvider) {
		// The history provider must cover every sequence given here: each displayed sequence asks
		// it for its last operation, and the open action asks it for the sequence's history.
		this.sequences = sequences;
		this.historyProvider = historyProvider;
		toPage(0);
	}

	public void paginate(int nbSequencesPerPage) throws IllegalArgumentException {
		// Positive number of sequences
		if (nbSequencesPerPage <= 0)
			throw new IllegalArgumentException("Only a (strictly) positive number of sequences can be displayed per page, found "
					+ nbSequencesPerPage);

		nbSequencesPerPageOrNull = nbSequencesPerPage;
		toPage(0); // Display first page by default
	}

	public void removePagination() {
		nbSequencesPerPageOrNull = null;
		toPage(0);
	}

	/**
	 * Changes the page currently used for sequence display, then displays its
	 * content.
	 * 
	 * @param page
	 *            the index of the page to display. <code>0</code> is the first
	 *            page, <code>1</code> is the second one, etc.
	 */
	public void toPage(int page) throws IndexOutOfBoundsException {
		// No bounds check happens here; the index is handed to Page only when the queued rebuild
		// runs.
		this.page = page;
		update();
	}

	//
	// DISPLAY
	//

	@Override
	public void onNotification(BasicObserved<SequenceChange> observed, SequenceChange notified) {
		// Deferred to the event thread like every Swing change here; by the time it runs, the maps
		// hold whatever the last executed rebuild produced.
		SwingUtilities.invokeLater(() -> {
			if (notified.getType().equals(SequenceChangeType.ALL_SELECTED)
					|| notified.getType().equals(SequenceChangeType.ALL_DESELECTED)) {
				// Redraw every sequence
				for (Entry<?, SequencePaneHandler> entry : sequencePaneHandlers.entrySet())
					entry.getValue().update();
				// Rebuild every control pane
				for (Entry<AnnotatedSequence<?>, JPanel> entry : controlPanes.entrySet()) {
					AnnotatedSequence<?> sequence = entry.getKey();
					JPanel controlPane = entry.getValue();
					setControlPane(controlPane, sequence);
				}
			} else {
				// A single-sequence change touches only that sequence's text pane and control row,
				// and only if the sequence is on the displayed page.
				if (sequencePaneHandlers.containsKey(notified.getSequence()))
					sequencePaneHandlers.get(notified.getSequence()).update();
				if (controlPanes.containsKey(notified.getSequence()))
					setControlPane(controlPanes.get(notified.getSequence()), notified.getSequence());
			}
			// Unless it is a renaming: The "nb selected" count must be updated
			if (!notified.getType().equals(SequenceChangeType.RENAMED) && getPaneTitle() != null) {
				if (paneTitle == null)
					paneTitle = new JLabel();
				paneTitle.setText(getPaneTitle());
			}
		});
	}

	protected void update() throws IndexOutOfBoundsException {
		// The fields sequences, page and nbSequencesPerPageOrNull are read when this task runs,
		// not when update() is called, so several quick calls each rebuild with the latest values.
		SwingUtilities.invokeLater(() -> {

			// First: Clear
			pane.removeAll();
			sequencePaneHandlers = new HashMap<>();
			controlPanes = new HashMap<>();

			if (getPaneTitle() != null) {
				paneTitle = new JLabel();
				pane.add(paneTitle, BorderLayout.NORTH);
				paneTitle.setText(getPaneTitle());
			}

			// Display content
			if (!sequences.iterator().hasNext()) { // Empty iterable
				JLabel noSequenceLabel = new JLabel(NO_SEQUENCE_LABEL);
				noSequenceLabel.setVerticalAlignment(SwingConstants.CENTER);
				noSequenceLabel.setHorizontalAlignment(SwingConstants.CENTER);
				pane.add(noSequenceLabel, BorderLayout.CENTER);
				// Needed after removing and adding children, otherwise the old layout stays on
				// screen.
				pane.revalidate();
				pane.repaint();
				return;
			}

			// At least one sequence
			JPanel subPane = new FullWidthScrollablePanel(SCROLLBAR_BLOCK_INCREMENT, SCROLLBAR_UNIT_INCREMENT);
			subPane.setLayout(new BoxLayout(subPane, BoxLayout.Y_AXIS));
			JScrollPane scrollPane = new JScrollPane(subPane);
			pane.add(scrollPane, BorderLayout.CENTER);

			int index = 0;
			if (nbSequencesPerPageOrNull == null) { // Display everything on one page
				for (AnnotatedSequence<?> sequence : sequences)
					addSequence(sequence, index++, subPane);
			} else { // Paginated display
				// Page selects the slice for this.page, and the running index starts from the
				// page's first element index instead of zero.
				Page<? extends AnnotatedSequence<?>> page = new Page<>(sequences, this.page, nbSequencesPerPageOrNull);
				// Display
				index = page.getFirstElementIndex();
				for (AnnotatedSequence<?> sequence : page.getPageElements())
					addSequence(sequence, index++, subPane);
				// Navigation
				JPanel navigation = getNavigationPane(page);
				pane.add(navigation, BorderLayout.SOUTH);
			}
			pane.revalidate();
			pane.repaint();
		});
	}

	/**
	 * The action that must be performed to display a given page
	 */
	private ActionListener pageListener(int page) {
		// Each button gets its own listener bound to a target page fixed when the navigation pane
		// is built.
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toPage(page);
			}
		};
	}

	/**
	 * A pane with a sequence of cliquable labels to the first, last, previous or
	 * next page, and a description of the current page
	 */
	protected JPanel getNavigationPane(Page<?> page) {
		JPanel pane = new JPanel();

		JButton button;

		// First
		button = new JButton(FIRST_PAGE_BUTTON_LABEL);
		// First is disabled only on page 0; on any other page it jumps back there.
		if (this.page != 0)
			button.addActionListener(pageListener(0));
		else
			button.setEnabled(false);
		pane.add(button);

		// Previous
		button = new JButton(PREVIOUS_PAGE_BUTTON_LABEL);
		if (page.hasPreviousPage())
			button.addActionListener(pageListener(page.getPreviousPageNumber()));
		else
			button.setEnabled(false);
		pane.add(button);

		// Text description
		String pageSummary = null;
		// getFirstElementIndex is zero-based, hence the +1 for display: an index of 20 is shown as
		// sequence 21. The last index is shown exactly as returned.
		int firstSequenceNumber = page.getFirstElementIndex() + 1, lastSequenceNumber = page.getLastElementIndex();
		// The page count, and the last-page button below, need the total size, which only a
		// Collection gives without iterating.
		if (sequences instanceof Collection<?>) { // We know the total number of
													// sequences
			pageSummary = String.format(KNOWN_NB_PAGES_PAGE_DESCRIPTION, this.page + 1,
					Page.getNbPages((Collection<?>) sequences, nbSequencesPerPageOrNull),
					firstSequenceNumber, lastSequenceNumber);
		} else // No exact page count
			pageSummary = String.format(DEFAULT_PAGE_DESCRIPTION, this.page + 1, firstSequenceNumber,
					lastSequenceNumber);
		pane.add(new JLabel(pageSummary));

		// Next
		button = new JButton(NEXT_PAGE_BUTTON_LABEL);
		if (page.hasNextPage())
			button.addActionListener(pageListener(page.getNextPageNumber()));
		else
			button.setEnabled(false);
		pane.add(button);

		// Last
		if (sequences instanceof Collection<?>) {
			int nbPages = Page.getNbPages((Collection<?>) sequences, nbSequencesPerPageOrNull);
			button = new JButton(LAST_PAGE_BUTTON_LABEL);
			// Example: with nbPages 3, the button targets page 2 and is disabled while page 2 is
			// shown.
			if (this.page != nbPages - 1)
				button.addActionListener(pageListener(nbPages - 1));
			else
				button.setEnabled(false);
			pane.add(button);
		}

		return pane;
	}

	private void addSequence(AnnotatedSequence<?> sequence, int index, Container subPane) {
		// Each sequence gets a fresh text pane that its SequencePaneHandler fills; the three flags
		// show witnesses, hide context and keep unselected sequences grayed.
		JTextPane textPane = new JTextPane();
		textPane.setBackground(BACKGROUND_COLOR);
		subPane.add(textPane);

		sequencePaneHandlers.put(sequence,
				new SequencePaneHandler(textPane, session, sequence, historyProvider.getLastOperationInformation(sequence),
						true, false, false));

		// Control pane
		JPanel controlPane = new JPanel();
		setControlPane(controlPane, sequence);
		controlPanes.put(sequence, controlPane);
		subPane.add(controlPane);

		// Separator
		subPane.add(new JSeparator());
	}

	private void setControlPane(JPanel controlPane, AnnotatedSequence<?> sequence) {
		// Cleared and refilled in place, so the same panel, already added to the list, can be
		// refreshed when a notification arrives.
		controlPane.removeAll();
		JButton button;

		// Select
		final boolean wasSelected = session.getModel().isSelected(sequence);
		button = MainFrame.makeClickableText(wasSelected ? UNSELECT : SELECT);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				session.getModel().select(sequence, !wasSelected);
			}
		});
		controlPane.add(button);

		// Open in new window
		button = MainFrame.makeClickableText(OPEN);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The details window is opened with the bounds of this list panel.
				new DetailsHandler(session, sequence, historyProvider.getHistory(sequence), pane.getBounds())
						.setVisible(true);
			}
		});
		controlPane.add(button);

		// Edit annotation
		button = MainFrame.makeClickableText(EDIT_ANNOTATION);
		EditAnnotationListener editAnnotationListener = new EditAnnotationListener(session, sequence, proposer);
		button.addActionListener(e -> editAnnotationListener.actionPerformed());
		controlPane.add(button);

		// Restore initial annotation
		button = MainFrame.makeClickableText(RESTORE_ANNOTATION);
		// Restoring is offered only when the current annotation differs from the original header,
		// and the renaming goes through the session.
		if (!sequence.getAnnotation().equals(sequence.getOriginalHeader()))
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					session.rename(sequence, sequence.getOriginalHeader());
				}
			});
		else
			button.setEnabled(false);
		controlPane.add(button);

		controlPane.setBackground(BACKGROUND_COLOR);
		controlPane.revalidate();
		controlPane.repaint();
	}

	/**
	 * Returns null for a non-Collection or an empty one, and callers then show no title. Example:
	 * 40 sequences with 3 selected give "40 sequences (3 selected)".
	 */
	private String getPaneTitle() {
		if (sequences instanceof Collection<?> && !((Collection<?>) sequences).isEmpty()) {
			int total = ((Collection<?>) sequences).size();
			int selected = session.getModel().nbSelected();
			return String.format(NB_SEQUENCES, total, selected);
		}
		return null;
	}

	//
	// HELPER CONSTRUCTOR
	//
	private SequenceListPaneHandler(Session session, Integer nbSequencesPerPageOrNull, JPanel pane,
			GUIProposer proposer) throws IllegalArgumentException {
		// Positive number of sequences
		if (nbSequencesPerPageOrNull != null && nbSequencesPerPageOrNull.intValue() <= 0)
			throw new IllegalArgumentException("Only a (strictly) positive number of sequences can be displayed per page, found "
					+ nbSequencesPerPageOrNull);
		// Starts empty so the first rebuild shows the no-sequence label and never needs the
		// history provider.
		this.sequences = Collections.emptyList();
		this.nbSequencesPerPageOrNull = nbSequencesPerPageOrNull;
		this.session = session;
		this.pane = pane;
		// The rebuild places the title, content and navigation into BorderLayout regions NORTH,
		// CENTER and SOUTH, so this layout is required.
		this.pane.setLayout(new BorderLayout());
		this.proposer = proposer;
		// From here on, session changes reach onNotification, which keeps the displayed rows in
		// step with the session.
		this.session.addSequenceChangeObserver(this);
		toPage(0); // Display first page by default
	}

}
