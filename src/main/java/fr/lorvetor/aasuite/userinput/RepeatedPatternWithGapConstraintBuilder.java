package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.constraints.RepeatedPatternWithGapConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A builder for constraints of class {@link fr.lorvetor.aasuite.constraints.RepeatedPatternWithGapConstraint}.
 * 
 * @param <C> Type of the elements of the sequence
 *
 * @see fr.syronex.mad.userinput
 * @see org.biojava.nbio.core.sequence.template.Sequence
 * @see fr.lorvetor.aasuite.constraints
 */
public class RepeatedPatternWithGapConstraintBuilder<C extends Compound>
extends AbstractBuilder<InputField<String, ?>, RepeatedPatternWithGapConstraint<C>>
{
    /** Label for the prefix edit field */
    public static String prefixFieldLabel = "Prefix";

    /** Explanation for the prefix edit field */
    public static String prefixFieldHelp =
	    "Enter the prefix of the pattern (sequence of compounds)";

    /** Label for the minimum gap edit field */
    public static String minGapFieldLabel = "Minimum gap";

    /** Explanation for the minimum gap edit field */
    public static String minGapFieldHelp =
	    "Enter the minimum number of compounds between the prefix and the suffix for an occurrence to be matched";

    /** Label for the maximum gap edit field */
    public static String maxGapFieldLabel = "Maximum gap";

    /** Explanation for the maximum gap edit field */
    public static String maxGapFieldHelp =
	    "Enter the maximum number of compounds between the prefix and the suffix for an occurrence to be matched";

    /** Label for the suffix edit field */
    public static String suffixFieldLabel = "Suffix";

    /** Explanation for the suffix edit field */
    public static String suffixFieldHelp =
	    "Enter the suffix of the pattern (sequence of compounds)";

    /** Label for the minimum number of occurrences edit field */
    public static String minNbOccurrenceFieldLabel =
	    "Minimum number of occurrences";

    /** Explanation for the minimum number of occurrences edit field */
    public static String minNbOccurrenceFieldHelp =
	    "Enter the minimum number of occurrences of the pattern in a sequence for it to be retained (enter 1 if you just want it to occur; leave blank for no minimum; otherwise enter a positive number)";

    /** Label for the maximum number of occurrences edit field */
    public static String maxNbOccurrenceFieldLabel =
	"Maximum number of occurrences";

    /** Explanation for the maximum number of occurrences edit field */
    public static String maxNbOccurrenceFieldHelp =
	"Enter the maximum number of occurrences of the pattern in a sequence for it to be retained (leave blank for no maximum; otherwise enter a positive number)";

    /** Error message when an integer field is given a negative number */
    public static String nonnegativeIntegerFieldError =
	    "Value cannot be negative";

    /** Overall help message for the builder */
    public static String help = "Retain only sequences in which a given pattern, with a varying gap between prefix and suffix, has a number of occurrences within given bounds";

    /** Error for a maximum gap not equal or at least as large as the minimum gap */
    public static String minGapGreaterThanMaxError =
	    "Maximum gap must be at least as large a number as minimum gap";

    /** Error for range with no bounds on the minimum or maximum number of occurrences */
    public static String noBoundError =
	    "At least a minimum or a maximum number of occurrences must be specified";

    /** Error for a maximum number of occurrences not equal or at least as large as the minimum number */
    public static String minNbOccurrencesGreaterThanMaxError =
	    "Maximum number of occurrences must be at least as large a number as minimum number";

    /**
     * Field for the prefix
     */
    private final InputField<String, List<C>> prefixField;

    /**
     * Field for the minimum gap
     */
    private final InputField<String, Integer> minGapField;

    /**
     * Field for the maximum gap
     */
    private final InputField<String, Integer> maxGapField;

    /**
     * Field for the suffix
     */
    private final InputField<String, List<C>> suffixField;

    /**
     * Field for the minimum number of occurrences
     */
    private final InputField<String, Integer> minNbOccurrencesField;

    /**
     * Field for the maximum number of occurrences
     */
    private final InputField<String, Integer> maxNbOccurrencesField;

    /**
     * Constructs a builder for an interactive builder, using a given sequence
     * reader.
     * 
     * @param reader
     *            The reader that translates a string to a list of compounds
     */
    public RepeatedPatternWithGapConstraintBuilder(
	    Function<String, ? extends Sequence<C>> reader)
    {
	super(help);

	// Every field is built before any is registered, so a reader failure in either SequenceField
	// leaves nothing half-registered.
	prefixField = new SequenceField<>(false, prefixFieldLabel, reader,
		prefixFieldHelp);

	// All four integer fields share one nonnegative check and one error message, so a change to
	// the rule applies to gaps and occurrence counts alike.
	minGapField = makeNonnegativeIntegerField(minGapFieldLabel,
		minGapFieldHelp, nonnegativeIntegerFieldError);

	maxGapField = makeNonnegativeIntegerField(maxGapFieldLabel,
		maxGapFieldHelp, nonnegativeIntegerFieldError);

	suffixField = new SequenceField<>(false, suffixFieldLabel, reader,
		suffixFieldHelp);

	minNbOccurrencesField = makeNonnegativeIntegerField(
		minNbOccurrenceFieldLabel, minNbOccurrenceFieldHelp,
		nonnegativeIntegerFieldError);

	maxNbOccurrencesField = makeNonnegativeIntegerField(
		maxNbOccurrenceFieldLabel, maxNbOccurrenceFieldHelp,
		nonnegativeIntegerFieldError);

	// Fields are registered in the order prefix, minimum gap, maximum gap, suffix, minimum
	// occurrences, maximum occurrences.
	super.addField(prefixField);
	super.addField(minGapField);
	super.addField(maxGapField);
	super.addField(suffixField);
	super.addField(minNbOccurrencesField);
	super.addField(maxNbOccurrencesField);
    }

    /**
     * Constructs an interactive builder, using a given sequence reader, whose
     * fields are initially filled with the data from a repeated pattern with gap
     * constraint.
     * 
     * @param constraint
     *            The repeated pattern with gap constraint that provides initial
     *            values for the fields
     * @param reader
     *            The reader that translates a string to a list of compounds
     */
    public RepeatedPatternWithGapConstraintBuilder(
	    RepeatedPatternWithGapConstraint<C> constraint,
	    Function<String, ? extends Sequence<C>> reader)
    {
	// Delegating first guarantees every field exists before setValue is called on it.
	this(reader);
	prefixField.setValue(constraint.getPrefix());

	// Absent bounds are not written, so they stay blank and safeGetObject later passes null for
	// them.
	if (constraint.hasMinGap())
	  minGapField.setValue(constraint.getMinGap());

	if (constraint.hasMaxGap())
	  maxGapField.setValue(constraint.getMaxGap());

	suffixField.setValue(constraint.getSuffix());

	if (constraint.hasMinNbOccurrences())
	  minNbOccurrencesField.setValue(constraint.getMinNbOccurrences());

	if (constraint.hasMaxNbOccurrences())
	  maxNbOccurrencesField.setValue(constraint.getMaxNbOccurrences());
    }

    /**
     * Must reject exactly the cases for which getGlobalErrors reports a message; change both
     * together.
     */
    @Override
    public boolean isGloballyValid()
    {
	// Maximum gap greater or equal than minimum gap when both are present
	Integer minGap = minGapField.getValue();
	Integer maxGap = maxGapField.getValue();

	// The null checks come first because the comparison unboxes both values. Equal gaps pass: min
	// 2, max 2 is valid, min 3, max 2 is not.
	if ((minGap != null) && (maxGap != null) && (maxGap < minGap))
	  return false;

	// A least of minimum or maximum number of occurrences must be present
	// Maximum number of occurrences greater or equal than minimum number
	// when both are present
	Integer minNb = minNbOccurrencesField.getValue();
	Integer maxNb = maxNbOccurrencesField.getValue();

	// Both occurrence bounds blank is rejected even though each field alone may be left blank.
	if ((minNb == null) && (maxNb == null))
	  return false;

	// Equal counts are accepted, so min 1, max 1 retains sequences with exactly one occurrence.
	if ((minNb != null) && (maxNb != null) && (maxNb < minNb))
	  return false;

	return true;
    }

    @Override
    public List<String> getGlobalErrors()
    {
	// Checks are independent and accumulate, so one call can return up to three messages, e.g.
	// inverted gaps and no occurrence bound together.
	List<String> errors = new ArrayList<>();

	// Maximum gap greater or equal than minimum gap when both are present
	Integer minGap = minGapField.getValue();
	Integer maxGap = maxGapField.getValue();

	if ((minGap != null) && (maxGap != null) && (maxGap < minGap))
	  errors.add(minGapGreaterThanMaxError);

	// A least of minimum or maximum number of occurrences must be present
	// Maximum number of occurrences greater or equal than minimum number
	// when both are present
	Integer minNb = minNbOccurrencesField.getValue();
	Integer maxNb = maxNbOccurrencesField.getValue();

	if ((minNb == null) && (maxNb == null))
	  errors.add(noBoundError);

	if ((minNb != null) && (maxNb != null) && (maxNb < minNb))
	  errors.add(minNbOccurrencesGreaterThanMaxError);

	return errors;
    }

    /**
     * Blank bounds reach the constraint as null; the prefix and suffix are the lists produced by
     * SequenceField.
     */
    @Override
    protected RepeatedPatternWithGapConstraint<C> safeGetObject()
    {
	List<C> prefix = prefixField.getValue();
	Integer minGap = minGapField.getValue();
	Integer maxGap = maxGapField.getValue();
	List<C> suffix = suffixField.getValue();
	Integer minNb = minNbOccurrencesField.getValue();
	Integer maxNb = maxNbOccurrencesField.getValue();
	return new RepeatedPatternWithGapConstraint<>(prefix, minGap, maxGap,
	    suffix, minNb, maxNb);
    }

    /**
     * Constructs a new nonnegative integer field with the given label, help
     * message and error message in case of a negative input.
     * 
     * @param label
     *            The name of the field
     * @param help
     *            The explanation for the field
     * @param error
     *            The error message to raise when the input is invalid
     * @return The nonnegative integer field
     */
    private static InputField<String, Integer> makeNonnegativeIntegerField(
		    String label, String help, String error)
    {
	// The generic integer field is wrapped so that negative input is reported with the given
	// error.
	InputField<String, Integer> field =
		NumberFieldsFromString.makeIntegerField(true, label, help);
	
	return new SimpleRestrictionInputDecorator<String, Integer>(field, error)
	{
	    @Override
	    protected boolean isValid(Integer value)
	    {
		// Zero is allowed: a gap of 0 means the suffix directly follows the prefix, per the help
		// text.
		return value >= 0;
	    }
	};
    }
}
