/*
 * Lets the user pick a macro file, reads all its lines and parses them with MacroIO.load against
 * the given version string. The macro is added to the session only if it applies to the session's
 * kind of sequences, DNA or proteins; otherwise the user is told why. Read failures go to the file
 * handler with a callback that restarts the whole choose-and-load action, and any other throwable
 * is reported by its message alone.
 */
package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.gui.SwingWorkerListener;
import fr.lorvetor.aasuite.operations.Macro;
import fr.lorvetor.aasuite.operations.MacroIO;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Listener allowing a user to load a macro from a file and apply it
 * to the sequences of a session. The macro is refused if it does not
 * apply to the type of sequences (DNA vs proteins) of the session.
 */
public class ApplyMacroListener
implements ActionListener {
	public static final String INPUT_FILE_DESCRIPTION = "PepTraq macro files";
	public static final String[] INPUT_FILE_EXTENSIONS = {"ptqm"};

	protected final Session session;
	protected final FileHandler fileHandler;
	protected final Proposer proposer;
	protected final String peptraqVersion;

	public ApplyMacroListener(Session session, FileHandler fileHandler,
			Proposer proposer, String peptraqVersion) {
		this.session = session;
		this.fileHandler = fileHandler;
		this.proposer = proposer;
		this.peptraqVersion = peptraqVersion;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File chosenFile = fileHandler.chooseInputFile(
			INPUT_FILE_DESCRIPTION,
			INPUT_FILE_EXTENSIONS
		);
		if ( chosenFile == null )
			return;
		// Try-with-resources closes the reader whether parsing succeeds or throws.
		try (BufferedReader br = new BufferedReader(new FileReader(chosenFile))) {
			List<String> lines = br.lines().collect(Collectors.toList());
			Macro macro = MacroIO.load(lines, peptraqVersion);
			// A macro that fails the check for the session's sequence kind is only reported and
			// never added.
			if ( session.getModel().isDNA() && !macro.appliesToDNA() )
				proposer.tellError("Macro cannot be applied to DNA");
			else if ( session.getModel().isProteins() && !macro.appliesToProteins() )
				proposer.tellError("Macro cannot be applied to proteins");
			else {
				// The addition runs through a SwingWorkerListener that is triggered directly with
				// a null event.
				new SwingWorkerListener( (x) -> {
					session.addMacro(macro);
				}).actionPerformed(null);
			}
		} catch (IOException ioE) {
			// The retry calls actionPerformed again, so the user chooses a file anew instead of
			// rereading the same one.
			fileHandler.handleReadException(chosenFile, ioE, () -> {
					actionPerformed(e);
					return null;
			});
		} catch (Throwable throwable) {
			proposer.tellError(throwable.getMessage());
		}
	}

}
