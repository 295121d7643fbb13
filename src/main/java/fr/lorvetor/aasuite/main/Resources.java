/*
 * Reads files packaged on the classpath under /resources, either as a reader, as one string, or as
 * Properties.
 */
package fr.lorvetor.aasuite.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Access to properties files, and to resource files in general.
 *
 */
public class Resources {

	public static final String RESOURCE_DIR = "resources";
	
	public static final String ABOUT_FILE = "about.txt";
	
	public static final String CECILL_B_LICENSE_FILE = "cecill_b_license.txt";

	public static final String LGPL_2_1_LICENSE_FILE = "lgpl_2.1_license.txt";

	public static final String MIT_LICENSE_FILE = "mit_license.txt";

	public static final String OPERATION_PROPERTY_FILE = "operations.properties";

	public static final String BUILDER_PROPERTY_FILE = "builders.properties";
	
	
	public static BufferedReader getReader(String filename) throws IOException {
		// The leading slash makes the path absolute from the classpath root, for example
		// "/resources/about.txt"; the caller must close the returned reader.
		InputStream inputStream = Resources.class.getResource("/"+RESOURCE_DIR+"/"+filename).openStream();
		return new BufferedReader(new InputStreamReader(inputStream));
	}
	
	public static String getText(String filename, String fileDescription) {
		BufferedReader fileReader = null;
		try {
			fileReader = getReader(filename);
			StringBuilder content = new StringBuilder();
			// Every line, the last one included, is followed by the platform line separator, so
			// "a\nb" becomes "a" + separator + "b" + separator.
			for(String line = fileReader.readLine(); line != null; line = fileReader.readLine()) {
				content.append(line);
				content.append(System.lineSeparator());
			}
			fileReader.close();
			return content.toString();
		} catch(IOException e) {
			// The error is logged and an empty string is returned, so callers go on without that
			// text.
			System.err.println("Could not read file: "+filename+"."+System.lineSeparator()+"\""+fileDescription+"\" information will be missing.");
			return "";
		}
	}

	public static Properties getProperties(String filename) throws IOException {
		Properties props = new Properties();
		// try-with-resources closes the stream even if load fails, and unlike getText an
		// IOException reaches the caller.
		try (InputStream inputStream = Resources.class.getResource("/"+RESOURCE_DIR+"/"+filename).openStream()) {
			props.load(inputStream);
		}
	    return props;
	}

}
