package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.TrivialBuilderFromStrings;
import fr.lorvetor.aasuite.constraints.SignalPeptideConstraint;

/**
 * A builder for constraints of class {@link fr.lorvetor.aasuite.constraints.SignalPeptideConstraint}.
 *
 * @see fr.syronex.mad.userinput
 * @see fr.lorvetor.aasuite.constraints
 * @see fr.lorvetor.aasuite.userinput
 */
public class SignalPeptideConstraintBuilder
extends TrivialBuilderFromStrings<SignalPeptideConstraint>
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
	    "Enter the minimum confidence (in [0, 1]) with which a signal peptide "
	    + "must be predicted for a sequence to be retained";

    /** Overall help message for the builder */
    public static String help =
	"Retain only sequences which have a signal peptide with confidence high enough";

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
     * Creates an interactive builder for constraints of class
     * {@code SignalPeptideConstraint} with fields initially empty.
     */
    public SignalPeptideConstraintBuilder()
    {
	// typeField is already set here: instance initializers run right after the super call, before
	// the rest of this body.
	super(help);
	super.addField(typeField);
	// The default "0.5" fills the field initially; the static default is read at construction, so
	// changing it affects only builders made afterwards.
	minScoreField = NumberFieldsFromString.
		makeFloatField(false, minScoreFieldLabel,
			defaultMinScoreInput, minScoreFieldHelp);
	super.addField(minScoreField);
    }

    /**
     * Creates an interactive builder for constraints of class
     * {@code SignalPeptideConstraint} with fields initially filled from a given
     * constraint.
     * 
     * @param constraint
     *            The constraint on signal peptides that provides the initial
     *            values for the fields
     */
    public SignalPeptideConstraintBuilder(SignalPeptideConstraint constraint)
    {
	// Delegating first creates and registers both fields before they are overwritten.
	this();
	typeField.setValue(constraint.getOrganismType());
	// The constraint's score replaces the default input.
	minScoreField.setValue(constraint.getMinScore());
    }

    @Override
    protected SignalPeptideConstraint safeGetObject()
    {
	// The organism type and score are passed as read from the fields.
	return new SignalPeptideConstraint(typeField.getValue(),
				           minScoreField.getValue());
    }
}
