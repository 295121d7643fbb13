package fr.lorvetor.aasuite.control;

import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.Progress;
import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.gui.SwingWorkerListener;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Listener allowing the user to save sequences to disk.
 */
public class SaveSequencesListener
extends BasicObserved<Progress>
implements ActionListener {
	public static final String OUTPUT_FILE_DESCRIPTION = "Fasta files";
	public static final String[] OUTPUT_FILE_EXTENSIONS = { "fasta" };
	public static String cropAnnotationsTitle = "Crop annotations?";
	public static String cropAnnotationsQuestion = "Crop each annotation to the first word?";

	protected final Session session;
	protected final boolean onlySelected;
	protected final FileHandler fileHandler;
	protected final Proposer proposer;

	/**
	 * Creates a new listener for saving all or just the selected sequences
	 * of a session into a FASTA file, with the possibility to either
	 * fully export the annotations or just the first word.
	 * 
	 * @param session
	 *   Session from which to write sequences
	 * @param onlySelected
	 *   Only save the selected sequences
	 * @param fileHandler
	 *   User interaction for choosing a file into which to save the
	 *   sequences
	 * @param proposer
	 *   Proposer to ask user choices related to export
	 */
	public SaveSequencesListener(Session session, boolean onlySelected,
			FileHandler fileHandler, Proposer proposer) {
		this.session = session;
		this.onlySelected = onlySelected;
		this.fileHandler = fileHandler;
		this.proposer = proposer;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		File chosenFile = fileHandler.chooseOutputFile(
			OUTPUT_FILE_DESCRIPTION,
			OUTPUT_FILE_EXTENSIONS
		);
		if ( chosenFile == null )
			return;
		try {
			// The answer has three states: true crops, false keeps full annotations, null means
			// cancel.
			Boolean cropAnnotations = proposer.ask(
				cropAnnotationsTitle,
				cropAnnotationsQuestion
			);
			// On cancel the file is not even opened, so an existing file keeps its content.
			if ( cropAnnotations != null ) {
				BufferedWriter bw = new BufferedWriter(new FileWriter(chosenFile));
				new SwingWorkerListener( (x) -> {
					try {
						// Writing runs in the worker; onlySelected limits the output to the
						// selected sequences.
						session.write(bw, onlySelected, cropAnnotations);
					} catch (IOException ex) {
						// A retry asks for the output file again.
						fileHandler.handleWriteException(chosenFile, ex, () -> {
							actionPerformed(e);
							return null;
						});
					}
				}
			).actionPerformed(null);
			}
		} catch (IOException ioE) {
			// A retry asks for the output file again.
			fileHandler.handleWriteException(chosenFile, ioE, () -> {
				actionPerformed(e);
				return null;
			});
		}
	}
}
