package fr.lorvetor.aasuite.operations;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/**
 * A macro is a list of operations to apply to sequences. It consists in a list of DNA operations (possibly empty)
 * that may be followed by a DNA to protein conversion (itself optional) that may be followed by a list of
 * protein operations. There can be a single DNA to protein conversion at most.
 */
public class Macro {
  //==================================================
  /**
   * The list of operations to apply to DNA sequences.
   */
  private final Deque<Operation<NucleotideCompound>> dnaOperations = new LinkedList<>();
  /**
   * The conversion operation from DNA to protein sequences, or null if there is none.
   */
  private Conversion<NucleotideCompound, AminoAcidCompound> dnaToProteinConversion = null;
  /**
   * The list of operations to apply to protein sequences.
   */
  private final Deque<Operation<AminoAcidCompound>> proteinOperations = new LinkedList<>();
  //==================================================
  //--------------------------------------------------
  // Building.
  //--------------------------------------------------
  /**
   * Adds a DNA operation.
   *
   * @param op The operation instance to apply to DNA sequences.
   * @exception IllegalStateException The macro is not empty and does not produce DNA sequences
   *     (i.e. a conversion or protein operation is present).
   */
  public void addDNAOperation(Operation<NucleotideCompound> op) throws IllegalStateException {
    // Order matters here: producesDNA throws on an empty macro, so the emptiness test must come
    // first. An empty macro accepts a DNA operation; otherwise only a macro holding DNA operations
    // and no conversion does.
    if (!isEmpty() && !producesDNA()) {
      throw new IllegalStateException("Cannot add DNA operation to a nonempty macro which does not produce DNA: " +
                                      this);
    }
    dnaOperations.addLast(op);
  }
  //--------------------------------------------------
  /**
   * Adds a DNA to protein sequence translation conversion.
   *
   * @param conv The conversion instance to use.
   * @exception IllegalStateException The macro is not empty and does not produce DNA sequences
   *     (i.e. a conversion or protein operation is present).
   */
  public void addDNAToProteinConversion(Conversion<NucleotideCompound, AminoAcidCompound> conv) throws IllegalStateException {
    // This uses the same precondition as for DNA operations. A conversion is therefore accepted
    // only while there is no conversion and no protein operation yet. After it, DNA operations and
    // a second conversion are rejected.
    if (!isEmpty() && !producesDNA()) {
      throw new IllegalStateException("Cannot add DNA to protein conversion to a nonempty macro which does not produce DNA: " +
                                      this);
    }
    assert dnaToProteinConversion == null;
    dnaToProteinConversion = conv;
  }
  //--------------------------------------------------
  /**
   * Adds a protein operation.
   *
   * @param op The operation instance to apply to protein sequences.
   * @exception IllegalStateException The macro is not empty and does not produce protein sequences
   *     (i.e. it holds DNA operations and no conversion).
   */
  public void addProteinOperation(Operation<AminoAcidCompound> op) throws IllegalStateException {
    // This is accepted when the macro is empty, or once a conversion or a protein operation
    // exists. A macro started with protein operations therefore never accepts DNA operations or a
    // conversion afterwards.
    if (!isEmpty() && !producesProteins()) {
      throw new IllegalStateException("Cannot add protein operation to a nonempty macro which does not produce proteins: " +
                                      this);
    }
    proteinOperations.addLast(op);
  }
  //--------------------------------------------------
  /**
   * Removes the last operation in the macro (protein operation, or conversion if no protein operation
   * is present, or DNA operation if no protein operation nor conversion is present).
   *
   * @exception IllegalStateException The macro is empty.
   */
  public void removeLast() throws IllegalStateException {
    if (isEmpty())
      throw new IllegalStateException("Cannot remove last operation from an empty macro");
    // Undo in the reverse order of the building stages: protein operations first, then the
    // conversion, then DNA operations.
    if (!proteinOperations.isEmpty())
      proteinOperations.removeLast();
    else if (dnaToProteinConversion != null)
      dnaToProteinConversion = null;
    else {
      assert !dnaOperations.isEmpty();
      dnaOperations.removeLast();
    }
  }
  //--------------------------------------------------
  // Inquiry.
  //--------------------------------------------------
  /**
   * @return true if and only if the macro can be applied to DNA sequences.
   */
  public boolean appliesToDNA() {
    // An empty macro applies to both kinds of sequences.
    return isEmpty() || !dnaOperations.isEmpty() || dnaToProteinConversion != null;
  }
  //--------------------------------------------------
  /**
   * @return true if and only if the macro can be applied to protein sequences.
   */
  public boolean appliesToProteins() {
    // This is also true for an empty macro and for one holding only protein operations.
    return dnaOperations.isEmpty() && dnaToProteinConversion == null;
  }
  //--------------------------------------------------
  /**
   * Is the macro empty?
   */
  public boolean isEmpty() {
    return dnaOperations.isEmpty() && dnaToProteinConversion == null && proteinOperations.isEmpty();
  }
  //--------------------------------------------------
  /**
   * @return true if and only if the macro produces DNA sequences.
   * @exception IllegalStateException The macro is empty.
   */
  public boolean producesDNA() throws IllegalStateException {
    if (isEmpty())
      throw new IllegalStateException("Macro is empty");
    // A macro with a conversion, or with protein operations only, yields false.
    return !dnaOperations.isEmpty() && dnaToProteinConversion == null;
  }
  //--------------------------------------------------
  /**
   * @return true if and only if the macro produces protein sequences.
   * @exception IllegalStateException The macro is empty.
   */
  public boolean producesProteins() {
    if (isEmpty())
      throw new IllegalStateException("Macro is empty");
    return dnaToProteinConversion != null || !proteinOperations.isEmpty();
  }
  //--------------------------------------------------
  // Access and public modification.
  //--------------------------------------------------
  /**
   * @return The internal deque of DNA operations.
   */
  public Deque<Operation<NucleotideCompound>> getDNAOperations() {
    // The live deque is returned; changes made through it are not checked against the ordering
    // rules.
    return dnaOperations;
  }
  //--------------------------------------------------
  /**
   * @return true if and only if there is a DNA to protein conversion.
   */
  public boolean hasDNAToProteinConversion() {
    return dnaToProteinConversion != null;
  }
  //--------------------------------------------------
  /**
   * @return The conversion from DNA to protein.
   * @exception IllegalStateException No DNA to protein conversion has been set.
   */
  public Conversion<NucleotideCompound, AminoAcidCompound> getDNAToProteinConversion() throws IllegalStateException {
    if (dnaToProteinConversion == null)
      throw new IllegalStateException("Macro has no conversion from DNA to proteins");
    else
      return dnaToProteinConversion;
  }
  //--------------------------------------------------
  /**
   * @return The internal deque of protein operations.
   */
  public Deque<Operation<AminoAcidCompound>> getProteinOperations() {
    return proteinOperations;
  }
  //--------------------------------------------------
  /**
   * @return A list of all operations and conversions, in order (DNA operations, then DNA to protein
   *     conversion, then protein operations).
   */
  public List<?> getOperations() {
    // A new list is built on each call, mixing Operation and Conversion instances, so elements
    // must be type-tested.
    List<Object> res = new ArrayList<>();
    res.addAll(dnaOperations);
    if (dnaToProteinConversion != null)
      res.add(dnaToProteinConversion);
    res.addAll(proteinOperations);
    return res;
  }
  //--------------------------------------------------
}
