package fr.lorvetor.aasuite.resources;

/**
 * Texts of the Help windows, set once at start from the resource files.
 */
public class StaticTexts {

	/** %1$s in the about text receives the version. */
	private static String aboutText = "%1$s";
	private static String cecillLicenseText = "";
	private static String lgplLicenseText = "";
	private static String mitLicenseText = "";

	public static void setAboutText(String text) {
		aboutText = text;
	}

	public static void setCecillLicenseText(String text) {
		cecillLicenseText = text;
	}

	public static void setLGPLLicenseText(String text) {
		lgplLicenseText = text;
	}

	public static void setMITLicenseText(String text) {
		mitLicenseText = text;
	}

	public static String getAboutText(String version) {
		return aboutText.replace("%1$s", version);
	}

	public static String getCecillLicenseText() {
		return cecillLicenseText;
	}

	public static String getLGPLLicenseText() {
		return lgplLicenseText;
	}

	public static String getMITLicenseText() {
		return mitLicenseText;
	}
}
