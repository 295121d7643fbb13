package fr.lorvetor.aasuite.operations;

/**
 * Conversion types.
 */
public enum ConversionType {
  /**
   * Saved macros store this constant name, so renaming it breaks loading of existing macros.
   */
  DNA_TO_PROTEIN_TRANSLATION("Translate to proteins");
  //==================================================
  /**
   * A more readable version of the name.
   */
  public String description;
  //--------------------------------------------------
  /**
   * Main constructor.
   */
  private ConversionType(String description) {
    this.description = description;
  }
  //--------------------------------------------------
  @Override
  public String toString() {
    return description;
  }
}
