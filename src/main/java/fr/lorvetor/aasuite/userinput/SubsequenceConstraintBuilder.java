package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.BooleanInputFieldFromString;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.TrivialBuilderFromStrings;
import fr.lorvetor.aasuite.constraints.SubsequenceConstraint;

import java.util.List;
import java.util.function.Function;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A builder for constraints of class {@link fr.lorvetor.aasuite.constraints.SubsequenceConstraint}.
 * 
 * @param <C> Type of the elements of the sequence
 * 
 * @see fr.syronex.mad.userinput
 * @see fr.lorvetor.aasuite.constraints
 * @see fr.lorvetor.aasuite.userinput
 */
public class SubsequenceConstraintBuilder<C extends Compound>
extends TrivialBuilderFromStrings<SubsequenceConstraint<C>>
{
    /** Wildcard character */
    public static char wildcard = '-';

    /** Label for the subsequence edit field */
    public static String subsequenceFieldLabel = "Subsequence";

    /** Help message for the subsequence edit field */
    public static String subsequenceFieldHelp =
	    "Enter the subsequence to search for; '%1$s' can be used to match any compound";

    /** Input string for including permutations of the subsequence */
    public static String includePermutationsInputString = "yes";

    /** Input string for not including permutations of the subsequence */
    public static String doNotIncludePermutationsInputString = "no";

    /** Label for the field asking whether to include permutations of the subsequence */
    public static String includePermutationsFieldLabel =
	"Match permutations of the subsequence";

    /** Help message for the field asking whether to include permutations of the subsequence */
    public static String includePermutationsFieldHelp =
	    "Enter '%1$s' for matching the subsequence in any order, and '%2$s' for matching it only in the given order";

    /** Overall help message for the builder */
    public static String help =
	"Retain only sequences in which a given subsequence occurs";

    /**
     * Field for the subsequence to match
     */
    private final SequenceField<C> subsequenceField;

    /**
     * Field asking whether to include permutations of the subsequence when
     * looking for matches.
     */
    private final InputField<String, Boolean> includePermutationsField;

    /**
     * Creates a builder for an interactive builder, using a given compound set
     * and a given sequence reader.
     * 
     * @param compoundSet
     *            Set of compounds that can occur in the subsequence
     * @param reader
     *            The reader that translates a string to a list of compounds
     */
    public SubsequenceConstraintBuilder(CompoundSet<C> compoundSet,
		      Function<String, ? extends Sequence<C>> reader)
    {
	super(help);

	// subsequenceFieldLabel has no specifier, so it is unchanged; the help becomes "…; '-' can be
	// used to match any compound".
	String subsequenceLabel = String.format(subsequenceFieldLabel, wildcard);
	String subsequenceHelp = String.format(subsequenceFieldHelp, wildcard);
	// Each occurrence of the wildcard in the input becomes null in the field's list.
	this.subsequenceField = new SequenceField<C>(false, subsequenceLabel,
			                             reader, compoundSet,
			                             wildcard, subsequenceHelp);

	// The label has no specifiers and stays as is; the help becomes "Enter 'yes' for matching …
	// and 'no' for matching it only in the given order".
	String permutationsLabel =
		String.format(includePermutationsFieldLabel, includePermutationsInputString,
			doNotIncludePermutationsInputString);
	String permutationsHelp =
		String.format(includePermutationsFieldHelp, includePermutationsInputString,
			doNotIncludePermutationsInputString);
	// The "no" string is passed both as the false input and as the argument that follows it.
	includePermutationsField =
		new BooleanInputFieldFromString(false, permutationsLabel, includePermutationsInputString,
			doNotIncludePermutationsInputString, doNotIncludePermutationsInputString,
			permutationsHelp);

	super.addField(subsequenceField);
	super.addField(includePermutationsField);
    }

    /**
     * Creates an interactive builder for constraints on subsequences with fields
     * initially filled in from a given subsequence constraint information.
     * 
     * @param constraint
     *            The constraint on subsequences that provides initial values for
     *            the fields
     * @param compoundSet
     *            Set of compounds that can occur in the subsequence
     * @param reader
     *            The reader that translates a string to a list of compounds
     */
    public SubsequenceConstraintBuilder(SubsequenceConstraint<C> constraint,
		      CompoundSet<C> compoundSet,
		      Function<String, ? extends Sequence<C>> reader)
    {
	// Delegating first creates and registers both fields before they are overwritten.
	this(compoundSet, reader);
	// The current subsequence of the constraint is shown as text through
	// SequenceField.getInputFor.
	subsequenceField.setValue(constraint.getSubsequence());
	includePermutationsField.setValue(constraint.includePermutations());
    }

    @Override
    protected SubsequenceConstraint<C> safeGetObject()
    {
        List<C> subsequence = subsequenceField.getValue();
        // The constraint receives the negation of the field: "yes" passes false and "no" passes
        // true.
        boolean excludePermutations = ! includePermutationsField.getValue();
        return new SubsequenceConstraint<>(subsequence, excludePermutations);
    }
}
