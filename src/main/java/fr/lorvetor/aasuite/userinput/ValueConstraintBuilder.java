package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.ValueConstraint;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * A builder for constraints of class {@link fr.lorvetor.aasuite.operations.ValueConstraint}.
 *
 * @param <C> Type of the elements of sequences that will satisfy the constraints
 * @param <T> Type of values that can be compared from the feature
 *
 * @see fr.syronex.mad.userinput
 * @see fr.lorvetor.aasuite.operations
 * @see fr.lorvetor.aasuite.userinput
 * @see fr.lorvetor.aasuite.sequences
 */
public class ValueConstraintBuilder<C extends Compound, T extends Comparable<T>>
extends AbstractBuilder<InputField<String, ?>, ValueConstraint<C, T>>
{
    /** Label for the minimum field. */
    public static String minFieldLabel = "Minimum value";

    /** Help message for the minimum field. */
    public static String minFieldHelp =
	    "Enter the minimum value for a sequence to be retained; leave blank for no minimum";

    /** Label for the maximum field. */
    public static String maxFieldLabel = "Maximum value";

    /** Help message for the maximum field. */
    public static String maxFieldHelp =
	    "Enter the maximum value for a sequence to be retained; leave blank for no maximum";

    /** Overall help message for the builder */
    public static String help =
	"Retain only sequences for which the value of %1$s is in a given interval";

    /** Error for range with no bounds */
    public static String noBoundError =
	    "At least a minimum or a maximum value must be specified";

    /** Error for a maximum value not equal or at least as large as the minimum value */
    public static String minGreaterThanMaxError =
	    "Maximum value must be at least as large as minimum value";

    /**
     * Type of the constraint
     */
    protected final ConstraintType type;

    /**
     * Feature that is compared to a value
     */
    protected final Function<? super AnnotatedSequence<C>, T> feature;

    /**
     * Description of the feature that is compared to a value
     */
    protected final String featureDescription;

    /**
     * Field for the minimum value
     */
    private final InputField<String, T> minField;

    /**
     * Field for the maximum value
     */
    private final InputField<String, T> maxField;

    /**
     * Creates an interactive builder for constraints on value of a feature.
     * 
     * @param type
     *            Type of the constraint that is built
     * @param feature
     *            Feature of the sequence whose value is constrained
     * @param featureDescription
     *            Description of the feature
     * @param fieldMaker
     *            Maker for the fields that enter the minimum and maximum
     */
    public ValueConstraintBuilder(ConstraintType type,
	                          Function<? super AnnotatedSequence<C>, T> feature,
	                          String featureDescription,
	                          FieldMaker<T> fieldMaker)
    {
	// The description is lower-cased into the help text: "Length" gives "Retain only sequences for
	// which the value of length is in a given interval".
	super(String.format(help, featureDescription.toLowerCase()));
	this.type = type;
	this.feature = feature;
	this.featureDescription = featureDescription;

	// The label and help strings have no specifiers, so String.format returns them unchanged and
	// the description argument is ignored.
	minField =
		fieldMaker.make(true, String.format(minFieldLabel, featureDescription.toLowerCase()),
			String.format(minFieldHelp, featureDescription.toLowerCase()));
	maxField =
		fieldMaker.make(true, String.format(maxFieldLabel, featureDescription.toLowerCase()),
			String.format(maxFieldHelp, featureDescription.toLowerCase()));

	super.addField(minField);
	super.addField(maxField);
    }

    /**
     * Creates an interactive builder with fields initially filled in from a
     * given value constraint.
     * 
     * @param constraint
     *            The constraint on the value of a feature that provides initial
     *            values for the fields
     * @param fieldMaker
     *            Maker for the fields that enter the minimum and maximum
     */
    public ValueConstraintBuilder(ValueConstraint<C, T> constraint,
	    FieldMaker<T> fieldMaker)
    {
	// Type, feature and description are taken from the constraint, so the rebuilt constraint
	// compares the same feature.
	this(constraint.getType(), constraint.getFeature(),
	    constraint.getFeatureDescription(), fieldMaker);

	// Absent bounds are not written, so the corresponding fields stay blank.
	if (constraint.hasMinValue())
	  minField.setValue(constraint.getMinValue());

	if (constraint.hasMaxValue())
	  maxField.setValue(constraint.getMaxValue());
    }

    /**
     * Must reject exactly the cases for which getGlobalErrors returns a message; change both
     * together.
     */
    @Override
    public boolean isGloballyValid()
    {
	// At least one bound (minimum or maximum) must be present
	T min = minField.getValue();
	T max = maxField.getValue();

	// Both bounds blank is rejected even though each field alone may be left blank.
	if ((min == null) && (max == null))
	  return false;

	// A single bound needs no ordering check; the null test also guards compareTo below.
	if ((min == null) || (max == null))
	  return true;

	// Maximum must be greater or equal than minimum when both are present
	if (max.compareTo(min) < 0)
	  return false;

	return true;
    }

    /**
     * Unlike the occurrence builder, at most one message is returned: a missing bound makes the
     * ordering check impossible.
     */
    @Override
    public List<String> getGlobalErrors()
    {
	T min = minField.getValue();
	T max = maxField.getValue();

	// At least one bound (minimum or maximum) must be present
	if ((min == null) && (max == null))
	  return Collections.singletonList(noBoundError);

	if ((min == null) || (max == null))
	  return Collections.emptyList();

	// Maximum must be greater or equal than minimum when both are present
	if (max.compareTo(min) < 0)
	  return Collections.singletonList(minGreaterThanMaxError);

	// Equal bounds compare as 0 under T's natural ordering and are accepted.
	return Collections.emptyList();
    }

    @Override
    protected ValueConstraint<C, T> safeGetObject()
    {
	// A blank bound is passed on as null.
	return new ValueConstraint<>(type, feature, minField.getValue(),
			             maxField.getValue(), featureDescription);
    }

    /**
     * Functional interface to make an input field from an optional flag, a
     * label and a help message.
     * 
     * @param <T> Type of the values input by the field
     */
    @FunctionalInterface
    public interface FieldMaker<T>
    {
	/**
	 * Makes a new input field of type T.
	 * 
	 * @param optional
	 *            True if the field may be left blank, false otherwise
	 * @param label
	 *            Label of the field
	 * @param help
	 *            Explanation of the element to enter
	 * @return The corresponding field
	 */
	InputField<String, T> make(boolean optional, String label, String help);
    }
}
