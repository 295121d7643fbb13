package fr.lorvetor.aasuite.resources;

/**
 * This class supplies resource names for PNG files stored in the resources/
 * directory.
 * 
 *
 */
public class StaticImages {
  // SYRONEX logo
  public static final String SYRONEX_LOGO_PATH = "/resources/logo-MAD-horizontal.png";
  /**
   * A leading slash makes Class.getResource resolve from the classpath root.
   */
  public static final String BOREA_LOGO_PATH = "/resources/Logo_BOREA_final_blanc.png";

  public static final String LORVETOR_LOGO_PATH = "/resources/LOGO-LORVETOR_V-2.1-N.png";
}
