package fr.lorvetor.aasuite.operations;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;
import fr.lorvetor.aasuite.userinput.ConversionBuilders;
import fr.lorvetor.aasuite.userinput.TransformBuilders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/**
 * Methods to serialize and deserialize macros.
 */
public class MacroIO {
  //==================================================
  /**
   * Line indicating a DNA operation.
   */
  private static final String DNA = "- DNA operation -";
  /**
   * Line indicating a protein operation.
   */
  private static final String PROTEIN = "- Protein sequence operation -";
  /**
   * String indicating that there is no data.
   */
  private static final String NO_INPUT_STRING = "";
  //==================================================
  public static List<String> dump(Macro macro, String header) {
    // The format is the header line, then for each operation a tag line (DNA or protein), a line
    // with the type's constant name (for NEGATION, followed by the reversed constraint's type),
    // and one line per builder field in getFields order. load reads
    // fields back in that same order, so both sides must agree. Example: a DNA constraint whose
    // builder has two fields takes four lines.
    List<String> res = new ArrayList<>();
    // First line: header given in argument
    res.add(header);
    // Next lines for operations
    for (Operation<NucleotideCompound> op: macro.getDNAOperations()) {
      // Only the two adapter classes from OperationAdapters can be written; any other Operation
      // implementation aborts the dump.
      if (op instanceof OperationAdapters.ConstraintOperation) {
        Constraint<NucleotideCompound> constraint = ((OperationAdapters.ConstraintOperation<NucleotideCompound>)op).getConstraint();
        res.addAll(withNegatedType(constraint, dump(true, constraint.getType().name(), ConstraintBuilders.getDNABuilder(constraint))));
      } else if (op instanceof OperationAdapters.TransformOperation) {
        Transform<NucleotideCompound> transform = ((OperationAdapters.TransformOperation<NucleotideCompound>)op).getTransform();
        res.addAll(dump(true, transform.getType().name(), TransformBuilders.getDNABuilder(transform)));
      } else
        throw new RuntimeException("Operation is neither a constraint nor a transform: " + op);
    }
    //--------------------------------------------------
    if (macro.hasDNAToProteinConversion()) {
      // The conversion is written between DNA and protein operations under the DNA tag, which is
      // how load recognizes it.
      Conversion<NucleotideCompound, AminoAcidCompound> conv = macro.getDNAToProteinConversion();
      res.addAll(dump(true, conv.getType().name(), ConversionBuilders.getDNABuilder(conv)));
    }
    //--------------------------------------------------
    for (Operation<AminoAcidCompound> op: macro.getProteinOperations()) {
      if (op instanceof OperationAdapters.ConstraintOperation) {
        Constraint<AminoAcidCompound> constraint = ((OperationAdapters.ConstraintOperation<AminoAcidCompound>)op).getConstraint();
        res.addAll(withNegatedType(constraint, dump(false, constraint.getType().name(), ConstraintBuilders.getProteinBuilder(constraint))));
      } else if (op instanceof OperationAdapters.TransformOperation) {
        Transform<AminoAcidCompound> transform = ((OperationAdapters.TransformOperation<AminoAcidCompound>)op).getTransform();
        res.addAll(dump(false, transform.getType().name(), TransformBuilders.getProteinBuilder(transform)));
      } else
        throw new RuntimeException("Operation is neither a constraint nor a transform: " + op);
    }
    return res;
  }
  //--------------------------------------------------
  public static Macro load(List<String> lines, String oldFormattingErrorMessage) throws IOException {
    Macro res = new Macro();
    // Without at least the header line, there is nothing to read.
    if (lines.isEmpty())
      throw new IOException("Cannot load a macro from empty set of lines");
    // First line is the header, only used in error messages
    String header = lines.get(0);
    // Each call consumes one whole operation (tag, type and fields) and returns the index after
    // it, always at least two further on, so the loop ends. Ordering violations surface as
    // IllegalStateException from Macro and are not wrapped here.
    for (int i=1; i < lines.size(); ) {
      try {
        i = load(lines, i, res);
      } catch (IOException ioe) {
        // Only IOExceptions get the header appended as a hint about an older format.
        String msg = ioe.getMessage() + " - Maybe macro was saved with too old a version of PepTraq (" + header + ")";
        throw new IOException(msg, ioe);
      }
    }
    return res;
  }
  //--------------------------------------------------
  /**
   * Serializes an operation that will be added to a macro. The operation is given as a builder that contains the
   * user input needed for the operation,
   *
   * @param isDNAOperation Is the operation to be applied to a DNA sequence?
   * @param type A name identifying the operation.
   * @param inputFieldsBuilder A builder containing user input for needed for the operation.
   * @return A List of Strings speaking for a serialized version of the operation.
   */
  private static List<String> dump(boolean isDNAOperation, String type, AbstractBuilder<InputField<String, ?>, ?> inputFieldsBuilder) {
    List<String> res = new ArrayList<>();
    // A field with no input becomes an empty line, so every field keeps exactly one line and
    // positions stay aligned.
    res.add((isDNAOperation) ? DNA : PROTEIN);
    res.add(type);
    for (InputField<String, ?> inputField: inputFieldsBuilder.getFields()) {
      res.add((inputField.hasInput()) ? inputField.getInput() : NO_INPUT_STRING);
    }
    return res;
  }
  //--------------------------------------------------
  /**
   * A reversed constraint is written as NEGATION, then the type of the constraint it reverses,
   * then the fields of that constraint and the reverse choice.
   */
  private static List<String> withNegatedType(Constraint<?> constraint, List<String> lines) {
    if (constraint instanceof NegatedConstraint)
      lines.add(2, ((NegatedConstraint<?>) constraint).getNegatedConstraint().getType().name());
    return lines;
  }
  //--------------------------------------------------
  /**
   * Reads the type of the constraint that a NEGATION reverses.
   */
  private static ConstraintType negatedType(List<String> lines, int index) throws IOException {
    if (index >= lines.size())
      throw new IOException("End of input reached while an operation type was expected");
    try {
      return ConstraintType.valueOf(lines.get(index));
    } catch (IllegalArgumentException e) {
      throw new IOException("Unknown operation type on Line " + index + ": " + lines.get(index));
    }
  }
  //--------------------------------------------------
  /**
   * Loads an operation stored as a list of lines, and adds the loaded object to a Macro.
   * Errors may be thrown when an argument does not satisfy a predicate or whenever there is less
   * data than the operation requires.
   *
   * @param lines The serialized lines containing the operation.
   * @param start The index of the first element to read in the line list.
   * @param into The macro to which to add the operation.
   * @return The index of the first line following the operation.
   */
  private static int load(List<String> lines, int start, Macro into) throws IOException {
    // Callers only invoke this when a line exists at start. Reported line numbers are list
    // indices, with the header counted as 0.
    assert lines.size() > start;
    // First string must be a DNA or a protein operator tag
    String operatorTag = lines.get(start);
    boolean isDNAOperation;
    if (DNA.equals(operatorTag))
      isDNAOperation = true;
    else if (PROTEIN.equals(operatorTag))
      isDNAOperation = false;
    else
      throw new IOException("Error on Line " + start + ", expected \"" + DNA + "\" or \"" + PROTEIN + "\"");
    // Second string must hold a constraint, transform or conversion type, else we do not know how to parse input
    if (start+1 >= lines.size())
      throw new IOException("End of input reached while an operation type was expected");
    String type = lines.get(start+1);
    // The type name is tried against all three enums, since valueOf throws for unknown names. If a
    // name existed in two enums, the constraint branch would take precedence, then the transform
    // branch.
    boolean isConstraint = false;
    try {
      ConstraintType.valueOf(type);
      isConstraint = true;
    } catch (Exception e) { }
    boolean isTransform = false;
    try {
      TransformType.valueOf(type);
      isTransform = true;
    } catch (Exception e) { }
    boolean isConversion = false;
    try {
      ConversionType.valueOf(type);
      isConversion = true;
    } catch (Exception e) { }
    if (!isConstraint && !isTransform && !isConversion)
      throw new IOException("Unknown operation type on Line " + (start+1) + ": " + type);
    // Now we read user input
    int cur = start+2;
    // A reversed constraint is read through the builder of the constraint it reverses, with the
    // reverse choice.
    boolean negate = isConstraint && ConstraintType.valueOf(type) == ConstraintType.NEGATION;
    ConstraintType constraintType = negate ? negatedType(lines, cur++) : isConstraint ? ConstraintType.valueOf(type) : null;
    if (isDNAOperation) {
      if (isConstraint) {
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>> dnaCBuilder =
          ConstraintBuilders.getDNABuilder(constraintType, negate);
        cur = fill(dnaCBuilder, lines, cur);
        Operation<NucleotideCompound> op = OperationAdapters.forConstraint(dnaCBuilder.getObject());
        into.addDNAOperation(op);
      } else if (isTransform) {
        AbstractBuilder<InputField<String, ?>, Transform<NucleotideCompound>> dnaTBuilder =
          TransformBuilders.getDNABuilder(TransformType.valueOf(type));
        cur = fill(dnaTBuilder, lines, cur);
        Operation<NucleotideCompound> op = OperationAdapters.forTransform(dnaTBuilder.getObject());
        into.addDNAOperation(op);
      } else {
        assert isConversion;
        AbstractBuilder<InputField<String, ?>, Conversion<NucleotideCompound, AminoAcidCompound>> dnaCBuilder =
          ConversionBuilders.getDNABuilder(ConversionType.valueOf(type));
        cur = fill(dnaCBuilder, lines, cur);
        into.addDNAToProteinConversion(dnaCBuilder.getObject());
      }
    } else { // protein operation
      if (isConstraint) {
        AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>> proteinCBuilder =
          ConstraintBuilders.getProteinBuilder(constraintType, negate);
        cur = fill(proteinCBuilder, lines, cur);
        Operation<AminoAcidCompound> op = OperationAdapters.forConstraint(proteinCBuilder.getObject());
        into.addProteinOperation(op);
      } else if (isTransform) {
        AbstractBuilder<InputField<String, ?>, Transform<AminoAcidCompound>> proteinTBuilder =
          TransformBuilders.getProteinBuilder(TransformType.valueOf(type));
        cur = fill(proteinTBuilder, lines, cur);
        Operation<AminoAcidCompound> op = OperationAdapters.forTransform(proteinTBuilder.getObject());
        into.addProteinOperation(op);
      } else {
        // Conversions only go from DNA to protein, so a conversion type under the protein tag is
        // rejected.
        throw new IOException("Unknown operation type on Line " + (start+1) + ": " + type);
      }
    }
    return cur;
  }
  //--------------------------------------------------
  /**
   * Fills an operation builder with user input read in serialized data.
   *
   * @param inputFieldsBuilder The builder to fill.
   * @param lines The serialized lines containing the operation.
   * @param first The index of the next element to read in the line list.
   * @return The index of the next element to read.
   * @exception IOException Error during input setting.
   */
  private static int fill(AbstractBuilder<InputField<String, ?>, ?> inputFieldsBuilder, List<String> lines, int first) throws IOException {
    int cur = first;
    for (InputField<String, ?> inputField: inputFieldsBuilder.getFields()) {
      if (cur >= lines.size()) {
        throw new IOException("End of input reached while an operation argument was expected");
      } else {
        try {
          inputField.setInput(lines.get(cur));
          // The index advances only after a successful set, so the error message reports the
          // failing line.
          cur++;
        } catch (Exception e) {
          throw new IOException("Bad value on Line " + cur + ": " + lines.get(cur));
        }
      }
    }
    return cur;
  }
  //--------------------------------------------------
}
