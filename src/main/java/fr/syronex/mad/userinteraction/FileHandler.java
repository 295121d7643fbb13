package fr.syronex.mad.userinteraction;

import java.io.File;
import java.util.function.Supplier;

/**
 * A simple file handler.
 *
 */
public interface FileHandler { 
    /**
     * Asks the user for an input file.
     * 
     * @param message
     *            the description of the file to choose.
     * @param defaults
     *            a list of default file names to try
     * 
     * @return the chosen input file; NULL if the user chose no file.
     */
    public abstract File chooseInputFile(String message, String... defaults);
  
    /**
     * Asks the user to choose an output file being given a suggested output file.
     * 
     * @param input
     *            an input File
     * @param extension
     *            output file extension
     * @param message
     *            the description of input.
     * 
     * @return the chosen output file; NULL if the user chose no file.
     */
    public abstract File chooseOutputFile(File input, String extension, String... message);
  
    /**
     * Asks the user to choose an output file.
     * 
     * @param message
     *            the description of the file to choose.
     * @param defaults
     *            a list of default file names to try
     * @return the chosen output file; NULL if the user chose no file.
     */
    public abstract File chooseOutputFile(String message, String... defaults);
    
    /**
     * Takes the input file whose reading failed, the exception raised and a supplier that can
     * produce another file to retry with; the returned file is the result of that handling.
     */
    File handleReadException(File inputFile, Exception e, Supplier<File> retryer);
    
    /**
     * Write-side counterpart of handleReadException: receives the output file, the failure and a
     * retry supplier, and returns the file that handling settles on.
     */
    File handleWriteException(File outputFile, Exception e, Supplier<File> retryer);
}
