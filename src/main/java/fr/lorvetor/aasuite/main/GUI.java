/*
 * Application entry point. It accepts either no arguments or exactly the data-directory option
 * followed by an existing directory, and otherwise prints usage and exits with status 1. It then
 * loads four static texts from resources, creates a session, and opens the GUI view on it. Any
 * Throwable thrown during this startup is printed and ends the process with status 2.
 */
package fr.lorvetor.aasuite.main;

import fr.lorvetor.aasuite.resources.StaticTexts;
import fr.lorvetor.aasuite.sessions.ConcreteSession;

import java.io.File;

/**
 * The class containing the main method of the application. 
 *
 */
public class GUI {
	public static final String VERSION = "2.1";
	
	public static final String DATA_DIR_OPTION = "--data-directory";
	public static final String DATA_DIR_ERROR = "The specified name is not a directory: %s";
	public static final String UNEXPECTED_ERROR = "Unexpected error (PepTraq version "+VERSION+"), please send a copy of this screen to support@mail.example: %s";
	public static final String USAGE = "Expected command-line arguments: ["+DATA_DIR_OPTION+" default-data-directory]";
	
	/**
	 * Main method: loads static texts from resources and instanciates the GUI.
	 * @param args the command-line arguments
	 */
	public static void main(String[] args) {
		// Any other count fails at once, for example a lone "--data-directory" with no value.
		if (args.length != 0 && args.length != 2) {
			printUsage();
			System.exit(1);
		}
		File dataDir = null;
		if (args.length == 2) {
			if (DATA_DIR_OPTION.equals(args[0])) {
				dataDir = new File(args[1]);
				// isDirectory is false both for a regular file and for a path that does not exist.
				if (!dataDir.isDirectory()) {
					System.out.println(String.format(DATA_DIR_ERROR,dataDir));
					printUsage();
					System.exit(1);
				}
			} else {
				printUsage();
				System.exit(1);
			}
		}
		try {
			// getText returns an empty string when a file cannot be read, so a missing text does
			// not abort startup.
			StaticTexts.setAboutText(Resources.getText(Resources.ABOUT_FILE,"About"));
			StaticTexts.setCecillLicenseText(Resources.getText(Resources.CECILL_B_LICENSE_FILE,"CeCILL-B License"));
			StaticTexts.setLGPLLicenseText(Resources.getText(Resources.LGPL_2_1_LICENSE_FILE,"LGPLv2.1 License"));
			StaticTexts.setMITLicenseText(Resources.getText(Resources.MIT_LICENSE_FILE,"MIT License"));
			ConcreteSession session = new ConcreteSession();			
			new GUIView(VERSION,session,dataDir);
		} catch(Throwable e) {
			e.printStackTrace(System.out);
			System.out.println(String.format(UNEXPECTED_ERROR,e));
			System.exit(2);
		}
	}
	
	public static void printUsage() {
		System.out.println(USAGE);
	}
}
