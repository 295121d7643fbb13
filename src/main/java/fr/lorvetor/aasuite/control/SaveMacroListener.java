package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinteraction.FileHandler;
import fr.lorvetor.aasuite.operations.Macro;
import fr.lorvetor.aasuite.operations.MacroIO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Listener allowing a user to save a macro into a file.
 */
public class SaveMacroListener {
	public static final String OUTPUT_FILE_DESCRIPTION = "PepTraq macro files";
	public static final String[] OUTPUT_FILE_EXTENSIONS = {"ptqm"};
	public static final String DEFAULT_FILE_NAME = "macro.ptqm";

	protected final Macro macro;
	protected final FileHandler fileHandler;
	protected final String peptraqVersion;

	/**
	 * Creates a new action listener for saving macro to a file.
	 * 
	 * @param macro
	 *   Macro that will be saved into the file
	 * @param fileHandler
	 * 	User interaction for choosing the file into which the macro will
	 * 	be saved
	 * @param peptraqVersion
	 * 	Version of PepTraq to add to the macro file
	 */
	public SaveMacroListener(Macro macro, FileHandler fileHandler,
			String peptraqVersion) {
		this.macro = macro;
		this.fileHandler = fileHandler;
		this.peptraqVersion = peptraqVersion;
	}

	public void actionPerformed() {
		// The default is a bare relative file name; the file handler decides its directory.
		File chosenFile = fileHandler.chooseOutputFile(
			new File(DEFAULT_FILE_NAME),
			OUTPUT_FILE_DESCRIPTION,
			OUTPUT_FILE_EXTENSIONS
		);
		if ( chosenFile == null )
			return;
		try (Writer w = new BufferedWriter(new FileWriter(chosenFile))) {
			// Each line ends with the platform separator. BufferedReader.lines in
			// ApplyMacroListener accepts \n, \r\n and \r alike.
			for ( String line : MacroIO.dump(macro, peptraqVersion) ) {
				w.write(line);
				w.write(System.lineSeparator());
			}
		} catch (IOException ioE) {
			// A retry asks for the output file again.
			fileHandler.handleWriteException(chosenFile, ioE, () -> {
				actionPerformed();
				return null;
			});
		}
	}
}
