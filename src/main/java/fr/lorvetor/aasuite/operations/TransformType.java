/*
 * Enumerates the kinds of transform, each with a readable description. MacroIO stores the constant
 * name and reads it back with valueOf, not with the description.
 */
package fr.lorvetor.aasuite.operations;

/**
 * Transform types.
 */
public enum TransformType {
  CLEANING("Clean sequences"),
  CLEAVAGE("Cleave along custom sites"),
  MULTIPLE_BASIC_CLEAVAGE("Cleave along basic sites"),
  PRECURSORS("Compute precursors"),
  SIGNAL_PEPTIDE_REMOVAL("Remove signal peptide"),
  BASIC_CLEAVAGE("Cleave along n-basic sites")
  ;
  //==================================================
  /**
   * A more readable version of the name.
   */
  public String description;
  //--------------------------------------------------
  /**
   * Main constructor.
   */
  private TransformType(String description) {
    this.description = description;
  }
  //--------------------------------------------------
  @Override
  public String toString() {
    // Shown in place of the constant name.
    return description;
  }
}
