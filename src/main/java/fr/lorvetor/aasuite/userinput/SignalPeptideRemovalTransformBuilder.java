package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.BooleanInputFieldFromString;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.TrivialBuilderFromStrings;
import fr.lorvetor.aasuite.transforms.SignalPeptideRemoval;

/**
 * A builder for transformations of class {@link fr.lorvetor.aasuite.transforms.SignalPeptideRemoval}.
 * 
 * @see fr.syronex.mad.userinput
 * @see fr.lorvetor.aasuite.transforms
 */
public class SignalPeptideRemovalTransformBuilder
extends TrivialBuilderFromStrings<SignalPeptideRemoval>
{
    /** Default value for the minimum confidence score for a signal peptide */
    public static String defaultMinScoreInput = "0.5";

    /** Label for the organism type field. */
    public static String organismTypeFieldLabel = "Organism type";

    /** Help message for the organism type field */
    public static String organismTypeFieldHelp =
	    "Choose the type of organisms to which the sequences belong";

    /** Label for the minimum score field. */
    public static String minScoreFieldLabel = "Minimum confidence score";

    /** Help message for the minimum score field */
    public static String minScoreFieldHelp =
	    "Enter the minimum confidence (in [0, 1]) with which a signal "
	    + "peptide must be predicted for it to be removed";

    /** Input string for retaining sequences with no signal peptide */
    public static String keepIfNoneInputString = "retain";

    /** Input string for discarding sequences with no signal peptide */
    public static String doNotKeepIfNoneInputString = "discard";

    /** Label for the field asking whether to keep sequences without signal peptides */
    public static String keepIfNoneFieldLabel =
	    "Retain sequences with no predicted signal peptide";

    /** Help message for the field asking whether to keep sequences without signal peptides */
    public static String keepIfNoneFieldHelp =
	    "Choose '%1$s' if you want the sequences in which no signal peptide "
	    + "has been predicted with confidence high enough to be retained (as "
	    + "such), and '%2$s' if you want them to be dicarded";

    /** Overall help message for the builder */
    public static String help =
	"Remove the signal peptide from each sequence, if predicted with confidence high enough";

    /**
     * Input to choose the type of the organism of the sequence
     */
    private final OrganismTypeInputFieldFromString typeField =
	    new OrganismTypeInputFieldFromString(false,
			                         organismTypeFieldLabel,
			                         organismTypeFieldHelp);

    /**
     * Input field to give a real value between 0 and 1
     */
    private final InputField<String, Float> minScoreField;

    /**
     * Input field asking whether to keep sequences no signal peptide has been
     * predicted in.
     */
    private final BooleanInputFieldFromString keepIfNoneField;

    /**
     * Creates an interactive builder for transforms of class
     * {@code SignalPeptideRemoval} with fields initially empty.
     */
    public SignalPeptideRemovalTransformBuilder()
    {
	// This refers to the static help: the local variable of the same name is declared only further
	// down.
	super(help);
	super.addField(typeField);
	// The default "0.5" fills the field initially; the static value is read at construction only.
	minScoreField = NumberFieldsFromString.
		makeFloatField(false, minScoreFieldLabel,
			       defaultMinScoreInput, minScoreFieldHelp);
	super.addField(minScoreField);
	// keepIfNoneFieldLabel has no format specifiers, so it is returned unchanged and the extra
	// arguments are ignored.
	String label =
		String.format(keepIfNoneFieldLabel, keepIfNoneInputString,
		    doNotKeepIfNoneInputString);
	// This local shadows the static help for the rest of the constructor. Example result: "Choose
	// 'retain' if … and 'discard' if you want them to be dicarded".
	String help =
		String.format(keepIfNoneFieldHelp, keepIfNoneInputString,
		    doNotKeepIfNoneInputString);
	// The discard string is passed both as the false input and as the argument that follows it.
	keepIfNoneField =
		new BooleanInputFieldFromString(false, label, keepIfNoneInputString,
		    doNotKeepIfNoneInputString, doNotKeepIfNoneInputString,
		    help);
	super.addField(keepIfNoneField);
    }

    /**
     * Creates an interactive builder for transforms of class
     * {@code SignalPeptideRemoval} with fields initially filled from a given
     * transform.
     * 
     * @param removal
     *            The transformation that provides the initial values for the fields
     */
    public SignalPeptideRemovalTransformBuilder(SignalPeptideRemoval removal)
    {
	// Delegating first creates and registers all three fields before they are overwritten.
	this();
	typeField.setValue(removal.getOrganismType());
	minScoreField.setValue(removal.getMinScore());
	keepIfNoneField.setValue(removal.keepIfNone());
    }

    @Override
    protected SignalPeptideRemoval safeGetObject()
    {
	// Arguments follow the order organism type, minimum score, keep-if-none flag.
	return new SignalPeptideRemoval(typeField.getValue(),
				        minScoreField.getValue(),
				        keepIfNoneField.getValue());
    }
}
