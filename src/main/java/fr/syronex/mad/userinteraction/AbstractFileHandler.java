package fr.syronex.mad.userinteraction;

import java.io.File;
import java.util.function.Supplier;

/**
 * A file handler that tells read and write errors through a proposer and offers to retry.
 */
public abstract class AbstractFileHandler implements FileHandler {

	public static String readErrorTitle = "Cannot read file";
	public static String writeErrorTitle = "Cannot write file";
	/** %1$s is the file, %2$s the error message. */
	public static String readErrorMessage = "The file %1$s cannot be read: %2$s" + System.lineSeparator() + "Choose another file?";
	public static String writeErrorMessage = "The file %1$s cannot be written: %2$s" + System.lineSeparator() + "Choose another file?";

	protected final Proposer proposer;

	public AbstractFileHandler(Proposer proposer) {
		this.proposer = proposer;
	}

	@Override
	public File handleReadException(File inputFile, Exception e, Supplier<File> retryer) {
		return handle(readErrorTitle, readErrorMessage, inputFile, e, retryer);
	}

	@Override
	public File handleWriteException(File outputFile, Exception e, Supplier<File> retryer) {
		return handle(writeErrorTitle, writeErrorMessage, outputFile, e, retryer);
	}

	/**
	 * @return the retryer's file if the user chooses to retry, null otherwise
	 */
	private File handle(String title, String message, File file, Exception e, Supplier<File> retryer) {
		if (proposer.propose(title, String.format(message, file, e.getMessage())))
			return retryer.get();
		return null;
	}
}
