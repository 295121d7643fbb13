package fr.lorvetor.aasuite.control;

import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Progress;
import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.gui.SwingWorkerListener;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listener allowing to load sequences from a file into the session. This
 * is an abstract class whose derivatives (loading sequences of nucleotides
 * or amino acids) will differ only by the method to add sequences to a
 * session.
 */
public abstract class LoadSequencesListener
extends BasicObserved<Progress>
implements ActionListener {
	public static final String INPUT_FILE_DESCRIPTION = "Fasta and FNA files";
	public static final String[] INPUT_FILE_EXTENSIONS = { "fasta", "fna" };
	public static final String UNREADABLE_TITLE = "Unreadable sequences";
	/**
	 * %s receives the number of unreadable sequences.
	 */
	public static final String UNREADABLE_MESSAGE = "There were %s unreadable sequences." + System.lineSeparator() +
		"Save them to another file?" + System.lineSeparator()
		+ "Maybe you tried to load sequences of the wrong type " +
		"(DNA vs proteins)?"; 
	public static final String ERROR_FILE_DESCRIPTION = "Text files";
	public static final String[] ERROR_FILE_EXTENSIONS = { "txt" };
	/**
	 * %s receives the input file's name: "seqs.fasta" becomes "errors-seqs.fasta", in the same
	 * directory.
	 */
	public static final String DEFAULT_ERROR_FILENAME = "errors-%s";
	/**
	 * Written on its own line, just before the sequence the error concerns.
	 */
	public static final String ERROR_STRING = "[Error: %s]"; // TODO localize

	protected final Session session;
	protected final FileHandler fileHandler;
	protected final Proposer proposer;
	
	/**
	 * Creates a new abstract loader of sequences.
	 * 
	 * @param session
	 *   Session in which to load sequences
	 * @param fileHandler
	 *   User interaction for choosing a file from which to load
	 * @param proposer
	 *   User interaction for dealing with sequences that could not be
	 *   loaded and thus need to be saved to a file
	 */
	public LoadSequencesListener(Session session, FileHandler fileHandler,
			Proposer proposer) {
		this.fileHandler = fileHandler;
		this.session = session;
		this.proposer = proposer;
	}

	/**
	 * Builds a new loader for DNA sequences.
	 * 
	 * @param session
	 *   Session in which to load sequences
	 * @param fileHandler
	 *   User interaction for choosing a file from which to load
	 * @param proposer
	 *   User interaction for dealing with sequences that could not be
	 *   loaded and thus need to be saved to a file
	 * @return
	 *   A new loader for DNA sequences from FASTA files
	 */
	public static LoadSequencesListener forDNA(Session session,
			FileHandler fileHandler, Proposer proposer) {
		return new LoadSequencesListener(session, fileHandler, proposer) {

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected void addToSession(SequenceInputStream si, long size,
					String filePath, List<String> unreadable, List<String> errors) {
				try {
				    session.addDNALoading(si, size, filePath, unreadable, errors);
				} catch (IOException e) {
					// A retry re-runs the whole action, including the file choice.
					fileHandler.handleReadException(new File(filePath), e, () -> {
						actionPerformed(null);
						return null;
					});
				}
			}
		};
	}

	/**
	 * Builds a new loader for sequences of amino acids.
	 * 
	 * @param session
	 *   Session in which to load sequences
	 * @param fileHandler
	 *   User interaction for choosing a file from which to load
	 * @param proposer
	 *   User interaction for dealing with sequences that could not be
	 *   loaded and thus need to be saved to a file
	 * @return
	 *   A new loader for sequences of amino acids from FASTA files
	 */
	public static LoadSequencesListener forProteins(Session session,
			FileHandler fileHandler, Proposer proposer) {
		return new LoadSequencesListener(session, fileHandler, proposer) {
			@Override
			protected void addToSession(SequenceInputStream si, long size,
					String filePath, List<String> unreadable, List<String> errors) {
				try {
				    session.addProteinLoading(si, size, filePath, unreadable, errors);
				} catch (IOException e) {
					// A retry re-runs the whole action, including the file choice.
					fileHandler.handleReadException(new File(filePath), e, () -> {
						actionPerformed(null);
						return null;
					});
				}
			}
		};
	}

	/**
	 * Adds the sequences from a sequence input stream to the session.
	 * 
	 * @param si
	 *   Stream of the chosen FASTA file
	 * @param size
	 * 	Size of the file to load (in bytes)
	 * @param filePath
	 * 	A string (typically a path) used to display the name of the file in
	 * 	the session
	 * @param unreadable
	 *   List that should be modified to contain the (description of)
	 *   sequences that could not be read
	 * @param errors
	 *   Description of errors preventing the storage of a given sequence
	 *   in <code>unreadable</code>; this list should have the same number of
	 *   stored strings than <code>unreadable</code>, but may contain
	 *   <code>null</code> instead of an error description
	 */
	protected abstract void addToSession(SequenceInputStream si, long size,
			String filePath, List<String> unreadable, List<String> errors);
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		File chosenFile = fileHandler.chooseInputFile(
			INPUT_FILE_DESCRIPTION,
			INPUT_FILE_EXTENSIONS
		);
		if ( chosenFile == null )
			return;
		try {
			// The stream is opened on the calling thread, so a missing file reaches the
			// IOException handler below. Reading happens later in the worker.
			FileInputStream fis = new FileInputStream(chosenFile);
			SequenceInputStream si = new SequenceInputStream(new BufferedInputStream(fis));
			// Fresh lists for each load, filled by addToSession inside the worker.
			List<String> unreadable = new ArrayList<>();
			List<String> errors = new ArrayList<>();
			new SwingWorkerListener( (x) -> {
				// The file length in bytes is passed as the size.
				addToSession(si, chosenFile.length(), chosenFile.getPath(), unreadable, errors);
				// The two lists must stay the same length: saveStrings takes one error per
				// sequence, and a shorter errors list would make it.next() throw.
				assert unreadable.size() == errors.size();
				// The user is asked only when something failed to load. The prompt runs in the
				// worker, after loading ends.
				if ( !unreadable.isEmpty() &&
						proposer.propose(UNREADABLE_TITLE, String.format(
							UNREADABLE_MESSAGE,
							unreadable.size()))
				)
					saveStrings(unreadable, errors, chosenFile);
			}).actionPerformed(null);
		} catch (IOException ioE) {
			// A retry re-runs the whole action, including the file choice.
			fileHandler.handleReadException(chosenFile, ioE, () -> {
				this.actionPerformed(e);
				return null;
			});
		}
	}

	/**
	 * Writes each unreadable entry on its own line, preceded by an error line when its error is
	 * non-null.
	 */
	private void saveStrings(List<String> strings, List<String> errors,
			File inputFile) {
		// The default output file sits next to the input file.
		File defaultFile = new File(
			inputFile.getParent(),
			String.format(DEFAULT_ERROR_FILENAME, inputFile.getName())
		);
		File chosenFile = fileHandler.chooseOutputFile(
			defaultFile,
			ERROR_FILE_DESCRIPTION,
			ERROR_FILE_EXTENSIONS
		);
		// A null file means the user declined to save; the entries are dropped.
		if ( chosenFile == null )
			return;
		try (Writer w = new BufferedWriter(new FileWriter(chosenFile))) {
			Iterator<String> it = errors.iterator();
			for ( String seq : strings ) {
				String err = it.next();
				if ( err != null ) {
					w.write(String.format(ERROR_STRING, err));
					w.write(System.lineSeparator());
				}
				w.write(seq);
				w.write(System.lineSeparator());
			}
		} catch (IOException ioE) {
			// A retry asks for a file again, with the same lists.
			fileHandler.handleWriteException(chosenFile, ioE, () -> {
				saveStrings(strings, errors, inputFile);
				return null;
			});
		}
	}
}
