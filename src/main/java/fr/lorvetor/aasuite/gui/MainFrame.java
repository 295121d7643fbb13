package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.MonitorableExecutor;
import fr.syronex.mad.observable.Observer;
import fr.syronex.mad.observable.Progress;
import fr.syronex.mad.swingutils.Monitor;
import fr.syronex.mad.swingutils.TimeProgressBar;
import fr.lorvetor.aasuite.resources.StaticImages;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * The main frame of the PepTraq application.
 */
public class MainFrame implements Observer<Progress> {
	/*GUI values*/
	public static int DEFAULT_FRAME_WIDTH = 800;
	public static int DEFAULT_FRAME_HEIGHT = 600;
	
	/*Strings*/
	public static final String NAMED_SESSION_TITLE = "PepTraq - %s";
	public static final String UNNAMED_SESSION_TITLE = "PepTraq";
	public static final String CANCEL_LABEL = "Cancel";
	public static final String HISTORY_TITLE = "Operation history";
	public static final int HISTORY_PANE_WIDTH = 200;
	public static final String SEQUENCES_TITLE = "Sequences";
	public static final String ERROR_TITLE = "Error";
	/**
	 * The single %s receives the error message of the failed operation.
	 */
	public static final String ERROR_MESSAGE = "An error occurred: the operation could not be completed" + System.lineSeparator() + "Error message: %s";

	/*Parameters*/
	public static final int PROGRESS_UPDATE_INTERVAL = 1000;
	public static Color CLICKABLE_COLOR = Color.BLUE;
	public static String authorInformation = "\u00a9 2022 Jane Doe, John Roe, Alex Sample";
	public static String instituteInformation = "Example Institute";
	/**Height of logos in pixels*/
	public static int logoHeight = 40;
	/**Width of interlogo separation, in pixels*/
	public static int separatorWidth = 40;

	/**
	 * The frame.
	 */
	private final JFrame frame;
	
	/*Handlers*/
	private final GUIProposer proposer;
	
	/**
	 * Handler for the menu bar of this frame.
	 */
	private final MenuHandler menuHandler;
	
	/**
	 * Pane for the history of operations applied to the current dataset.
	 */
	private final JPanel historyPane;
	
	/**
	 * Handler for the history pane.
	 */
	private final HistoryPaneHandler historyPaneHandler;
	
	/**
	 * Handler for the list of sequences.
	 */
	private final SequenceListPaneHandler sequenceListPaneHandler;
	
	/**
	 * A map associating progress monitors to monitorable objects.
	 */
	private final Map<Object, Monitor> monitors;
	
	/**
	 * A map associating dialogs to monitored objects.
	 */
	private final Map<Object, JDialog> progressDialogs;

	
	protected final String peptraqVersion;
	protected final Session session;
	
	public MainFrame(String peptraqVersion, Session session) {
		// The public constructors all delegate to the private one. A null page count selects the
		// handler constructor that takes no page count.
		this(peptraqVersion, null, session, null);
	}
	
	public MainFrame(String peptraqVersion, Session session, File dataDirectory) {
		this(peptraqVersion, dataDirectory, session, null);
	}
	
	/**
	 * The int is boxed, so a page count given here is always passed on to the paginating handler
	 * constructor.
	 */
	public MainFrame(String peptraqVersion, Session session, int nbSequencesPerPage) throws IllegalArgumentException {
		this(peptraqVersion, null, session, nbSequencesPerPage);
	}
	
	public MainFrame(String peptraqVersion, Session session, File dataDirectory, int nbSequencesPerPage) throws IllegalArgumentException {
		this(peptraqVersion, dataDirectory, session, nbSequencesPerPage);
	}
	
	public Rectangle getBounds() {
		return frame.getBounds();
	}

	/**
	 * Toggles the display of the history pane.
	 */
	public void toggleHistoryDisplay() {
		historyPane.setVisible(!historyPane.isVisible());
	}
	
	/**
	 * @return <code>true</code> if the sequence list is split into pages, <code>false</code> otherwise.
	 */
	public boolean isPaginated() {
		return sequenceListPaneHandler.isPaginated();
	}
	
	/**
	 * @return The number of sequences per page in the list of sequences.
	 * @throws IllegalStateException If the list of sequence is not paginated.
	 * @see isPaginated()
	 */
	public int getNbSequencesPerPage() throws IllegalStateException {
		return sequenceListPaneHandler.getNbSequencesPerPage();
	}

	/**
	 * Splits the list of sequences into pages, and indicates how many sequences should be displayed on each page.
	 * @param nbSequencesPerPage A strictly positive integer, indicating how many sequences should be displayed on each page.
	 * @throws IllegalArgumentException If nbSequencesPerPage is not strictly positive.
	 */
	public void setNbSequencesPerPage(int nbSequencesPerPage) throws IllegalArgumentException {
		sequenceListPaneHandler.paginate(nbSequencesPerPage);
	}
	
	/**
	 * Ensures the list of sequences isn't split into pages.
	 */
	public void removePagination() {
		sequenceListPaneHandler.removePagination();
	}
	
	/**
	 * Updates the information on the frame:
	 * - sets the title, depending on whether the context of the frame has a name
	 * - displays every step of the context of the frame in the history pane
	 * - displays the sequence set
	 */
	public void update() {
		// Runs on the event dispatch thread, so it may be called from any thread.
		SwingUtilities.invokeLater(() -> {
			frame.setTitle(session.hasName() ? String.format(NAMED_SESSION_TITLE, session.getName()) : UNNAMED_SESSION_TITLE);
			menuHandler.update();
			// A session with no steps shows an empty list, whatever its model holds.
			if (session.nbSteps() == 0) { // Nothing to display
				sequenceListPaneHandler.update(Collections.emptySet(), session);
			}
			else if (session.getModel().isDNA()) {
				sequenceListPaneHandler.update(session.getModel().dna(), session);
			}
			else {
				// The model is expected to be either DNA or proteins. This is only checked when
				// assertions are enabled.
				assert session.getModel().isProteins();
				sequenceListPaneHandler.update(session.getModel().proteins(), session);
			}
			historyPaneHandler.update(session.getStepDescriptions());
		});
	}

	@Override
	public void onNotification(BasicObserved<Progress> observable, Progress progress) {
		// All Swing work and all access to the two HashMaps happen on the event dispatch thread,
		// so the maps are only ever touched by that one thread.
		SwingUtilities.invokeLater(() -> {
			MonitorableExecutor executor = progress.getExecutor();
			Monitor monitor;
			JDialog progressDialog = null;
			switch (progress.getType()) {
			// While a task runs, the menu and the history operations are disabled so that no other
			// operation can start. They are enabled again on CANCELLED, FINISHED and ERROR.
			case STARTED:
				menuHandler.enable(false);
				historyPaneHandler.enableHistoryOperations(false);
				monitor = new Monitor(progress.getValue(), PROGRESS_UPDATE_INTERVAL);
				// The monitor must be in the map before the dialog is made, because
				// makeProgressDialog looks it up there.
				monitors.put(executor, monitor);
				progressDialog = makeProgressDialog(executor);
				progressDialogs.put(executor, progressDialog);
				// The dialog is non-modal, so this call returns at once and later notifications
				// are still handled.
				progressDialog.setVisible(true);
				break;
			case PROGRESSED:
				monitor = monitors.get(executor);
				monitor.setNbSteps(progress.getValue());
				break;
			case CANCELLED:
			// Cancellation and normal completion get the same cleanup.
			case FINISHED:
				monitors.remove(executor);
				progressDialog = progressDialogs.get(executor);
				progressDialog.dispose();
				progressDialogs.remove(executor);
				menuHandler.enable(true);
				historyPaneHandler.enableHistoryOperations(true);
				break;
			// Same cleanup as FINISHED, plus a message built from the error text.
			case ERROR:
				monitors.remove(executor);
				progressDialog = progressDialogs.get(executor);
				progressDialog.dispose();
				progressDialogs.remove(executor);
				proposer.inform(ERROR_TITLE, String.format(ERROR_MESSAGE, progress.getErrorMessage()));
				menuHandler.enable(true);
				historyPaneHandler.enableHistoryOperations(true);
				break;
			default:
				break;
			}
		});
	}

	/**
	 * A utility to create a button that looks like a link.
	 * @param menuText The text of the button.
	 * @return A button that looks like a link.
	 */
	public static JButton makeClickableText(String menuText) {
		// With the border and background removed only the coloured text shows, and the hand cursor
		// marks it as clickable.
		JButton button = new JButton(menuText);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setForeground(CLICKABLE_COLOR);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return button;
	}
	
	/**
	 * Creates a progress dialog to monitor the execution of an executor.
	 * @param executor An executor whose execution shall be monitored.
	 * @return A progress dialog that will monitor the given executor.
	 */
	private JDialog makeProgressDialog(MonitorableExecutor executor) {
		Monitor progress = monitors.get(executor);
		assert progress != null;
		// false makes the dialog non-modal, so the event thread keeps running while it is shown.
		JDialog progressDialog = new JDialog(frame, executor.getDescription(), false);
		progressDialog.setLayout(new BorderLayout());
		progressDialog.add(new TimeProgressBar(progress).getAsComponent(), BorderLayout.NORTH);
		JButton cancelButton = new JButton(CANCEL_LABEL);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This only asks the executor to stop. The dialog is disposed when the CANCELLED
				// notification arrives.
				executor.cancel();
			}
		});
		progressDialog.add(cancelButton, BorderLayout.SOUTH);
		progressDialog.pack();
		// The dialog is centred on the frame. For example, an 800x600 frame at (100, 50) and a
		// 200x80 dialog give (400, 310).
		progressDialog.setLocation(frame.getX()+(frame.getWidth()-progressDialog.getWidth())/2, frame.getY()+(frame.getHeight()-progressDialog.getHeight())/2);
		return progressDialog;
	}

	private MainFrame(String peptraqVersion, File dataDirectory, Session session, Integer nbSequencesPerPage) {
		this.peptraqVersion = peptraqVersion;
		frame = new JFrame(UNNAMED_SESSION_TITLE);
		// The default size is set first, so it still applies where maximizing is not supported.
		frame.setSize(DEFAULT_FRAME_WIDTH, DEFAULT_FRAME_HEIGHT);
		/*Setting the size of the main window as maximal*/
		if (Toolkit.getDefaultToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH))
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		// Closing this frame ends the whole application.
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());
		
		/*UserInput management*/
		this.proposer = new GUIProposer(frame);
		FileChooser fileChooser = new FileChooser(frame, dataDirectory);
		
		/*Menubar management*/
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);
		this.menuHandler = new MenuHandler(session, this, menuBar, proposer, fileChooser, this.peptraqVersion);
		
		/*Management of the operation history pane*/
		this.historyPane = new JPanel();
		// Under BorderLayout.WEST only the preferred width counts; the height is stretched to fill
		// the region.
		historyPane.setPreferredSize(new Dimension(HISTORY_PANE_WIDTH, 0));
		TitledBorder historyPaneBorder = BorderFactory.createTitledBorder(HISTORY_TITLE);
		historyPane.setBorder(historyPaneBorder);
		frame.getContentPane().add(historyPane, BorderLayout.WEST);
		this.historyPaneHandler = new HistoryPaneHandler(session, historyPane);

		/*Management of the sequence list pane*/
		JPanel sequenceListPane = new JPanel();
		sequenceListPane.setBorder(BorderFactory.createTitledBorder(SEQUENCES_TITLE));
		frame.getContentPane().add(sequenceListPane, BorderLayout.CENTER);
		if (nbSequencesPerPage == null)
			sequenceListPaneHandler = new SequenceListPaneHandler(session, sequenceListPane, proposer);
		else
			sequenceListPaneHandler = new SequenceListPaneHandler(session, sequenceListPane, proposer, nbSequencesPerPage);
		
		/*Adding logos to the frame*/
		Component logosPanel = makeAuthorPanel();
		frame.getContentPane().add(logosPanel, BorderLayout.SOUTH);
		
		/*Progress monitoring*/
		monitors = new HashMap<>();
		progressDialogs = new HashMap<>();
		
		this.session = session;
		this.session.addOperationObserver(this);
		// The frame is made visible last, once all panes are in place.
		frame.setVisible(true);
	}

	/**
	 * Creates the component to display logos and author information.
	 * @return The component to display logos and author information.
	 */
	private Component makeAuthorPanel() {
		JPanel authorPanel = new JPanel();
		
		JPanel logosPanel = new JPanel();
		authorPanel.add(logosPanel);
		ImageIcon icoMADFlat = new ImageIcon(getClass().getResource(StaticImages.SYRONEX_LOGO_PATH));
		logosPanel.add(new JLabel(scale(icoMADFlat, logoHeight)));

		logosPanel.add(makeSeparator(separatorWidth));
		
		JPanel informationPanel = new JPanel();
		informationPanel.setLayout(new BoxLayout(informationPanel, BoxLayout.Y_AXIS));
		JPanel authorNamePanel = new JPanel();
		authorNamePanel.add(new JLabel(authorInformation));
		informationPanel.add(authorNamePanel);
		JPanel instituteNamePanel = new JPanel();
		instituteNamePanel.add(new JLabel(instituteInformation));
		informationPanel.add(instituteNamePanel);
		logosPanel.add(informationPanel);
		
		logosPanel.add(makeSeparator(separatorWidth));
		
		ImageIcon icoBOREA = new ImageIcon(getClass().getResource(StaticImages.BOREA_LOGO_PATH));
		logosPanel.add(new JLabel(scale(icoBOREA, logoHeight)));
		
		return authorPanel;
	}

	private static ImageIcon scale(ImageIcon icon, int newHeight) {
		// This keeps the aspect ratio. Multiplying before dividing limits integer truncation: a
		// 300x120 icon scaled to height 40 gets width 100.
		int newWidth = icon.getIconWidth() * newHeight / icon.getIconHeight();
		return new ImageIcon(icon.getImage().getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH));
	}

	/**
	 * @param width The width (in pixels) of the separation to be created.
	 * @return A component to act as a separation, of the given width.
	 */
	private static Component makeSeparator(int width) {
		JPanel separator = new JPanel();
		// A height of 0 means the separator adds only horizontal space in the flow layout of the
		// logos panel.
		separator.setPreferredSize(new Dimension(width, 0));
		return separator;
	}
}
