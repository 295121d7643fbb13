package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinteraction.AbstractFileHandler;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File handler to prompt user and catch files using a Swing GUI.
 * 
 */
public class FileChooser extends AbstractFileHandler {
	// Interaction messages
	public static final String EXISTING_TITLE = "File already exists";
	public static final String EXISTING_QUESTION = "File %s exists. Overwrite?";
	
	// Constructor parameters
	protected final JFrame frame;
	protected final File directory;
	
	/**
	 * Constructor.
	 * @param frame File dialog parent frame.
	 * @param directory Starting directory for dialog.
	 */
	public FileChooser(JFrame frame, File directory) {
		// Messages raised by the superclass's read and write exception handling are shown in
		// dialogs parented to the same frame.
		super(new GUIProposer(frame));
		this.frame = frame;
		this.directory = directory;
	}
	
	@Override
	public File chooseInputFile(String fileName, String... fileExtensions) {
		JFileChooser chooser = new JFileChooser(directory);
		FileFilter filter = new FileNameExtensionFilter(fileName, fileExtensions);
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File out = chooser.getSelectedFile();
			// Opening and closing a reader checks that the file can be read before it is returned.
			// On failure the superclass gets a retry callback that reopens the dialog.
			try {
				FileReader tmp = new FileReader(out);
				tmp.close();
				return out;
			} catch (Exception e) {
				return super.handleReadException(out, e, () -> chooseInputFile(fileName, fileExtensions));
			}
		} else return null;
	}

	@Override
	public File chooseOutputFile(String fileName, String... fileExtensions) {
		// A null path opens the save dialog with no preselected file.
		return this.chooseOutputFile(null, fileName, fileExtensions);
	}
	@Override
	public File chooseOutputFile(File filePath, String fileName, String... fileExtensions) {
		JFileChooser chooser = new JFileChooser(directory);
		FileFilter filter = new FileNameExtensionFilter(fileName, fileExtensions);
		chooser.setFileFilter(filter);
		if (filePath != null) chooser.setSelectedFile(filePath);
		int returnVal = chooser.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File out = chooser.getSelectedFile();
			if (out.exists()) {
				int overwrite = JOptionPane.showConfirmDialog(frame, new JLabel(String.format(EXISTING_QUESTION, out.getName())), EXISTING_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
				// Cancel or closing the question aborts with null. No reopens the chooser with the
				// same initial selection, and Yes falls through.
				if (overwrite == JOptionPane.CANCEL_OPTION || overwrite == JOptionPane.CLOSED_OPTION) return null; // do not overwrite
				if (overwrite == JOptionPane.NO_OPTION) return chooseOutputFile(filePath, fileName, fileExtensions);
			}
			try {
				// Opening for appending checks that the file can be written and creates it if
				// needed, but keeps an existing file's content until the caller writes it.
				FileWriter tmp = new FileWriter(out, true);
				tmp.close();
				return out;
			} catch (IOException e) {
				return super.handleWriteException(out, e, () -> chooseOutputFile(filePath, fileName, fileExtensions));
			}
		} else return null;
	}
}
