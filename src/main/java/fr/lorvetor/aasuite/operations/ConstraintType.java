/*
 * Enumerates the kinds of constraint, each with a readable description that toString returns.
 * MacroIO saves the constant name and reads it back with valueOf, so renaming a constant breaks
 * loading of stored macros.
 */
package fr.lorvetor.aasuite.operations;

/**
 * Constraint types.
 */
public enum ConstraintType {
  ANNOTATION("Pattern or keyword in annotation"),
  AVG_HYDROPHOBICITY("Average hydrophobicity"),
  ELECTRICAL_LOAD("Electrical load"),
  FREQUENCY("Frequency of compounds"),
  HYDROPHOBICITY("Total hydrophobicity"),
  MOLECULAR_WEIGHT("Molecular weight"),
  MONOISOTOPIC_WEIGHT("Monoisotopic weight"),
  /**
   * Returned by NegatedConstraint. When saved, this name is followed by a line with the type of
   * the reversed constraint, then that constraint's fields.
   */
  NEGATION("Negated constraint"),
  NET_CHARGE("Net charge at pH 7"),
  NONEMPTINESS("Keep only nonempty sequences"),
  OCCURRENCE("Occurrence of compounds"),
  PATTERN_WITH_GAP("Repeated pattern with hole"),
  POSITIONED_SUBSEQUENCE_FROM_N_TERMINAL("Subsequence positioned from N-terminus"),
  POSITIONED_SUBSEQUENCE_FROM_C_TERMINAL("Subsequence positioned from C-terminus"),
  REGEXP("Repeated pattern"),
  SELECTED("Discard unselected sequences"),
  SIGNAL_PEPTIDE("Presence of a signal peptide"),
  SIZE("Size"),
  SUBSEQUENCE("Subsequence")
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
  private ConstraintType(String description) {
    this.description = description;
  }
  //--------------------------------------------------
  @Override
  public String toString() {
    // Gives the description rather than the name, so serialization must use name().
    return description;
  }
}
