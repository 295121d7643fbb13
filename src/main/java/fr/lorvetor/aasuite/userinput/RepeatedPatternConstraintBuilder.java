/*
 * Collects a regular-expression pattern and optional minimum and maximum occurrence counts from
 * text fields, and turns them into a RepeatedPatternConstraint. Each count field rejects negative
 * numbers on its own. The builder-level check requires at least one count and, when both are
 * given, a maximum not below the minimum. A second constructor fills the fields from an existing
 * constraint for editing.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.RegexpField;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.constraints.RepeatedPatternConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.biojava.nbio.core.sequence.template.Compound;

public class RepeatedPatternConstraintBuilder<C extends Compound> extends AbstractBuilder<InputField<String, ?>, RepeatedPatternConstraint<C>> {

	public static String patternFieldLabel = "Pattern";
	public static String patternFieldHelp = "Enter the pattern to match; a regular expression can be used, for instance AC{3,5}.G for A" +
			" followed by 3 to 5 C's followed by any compound followed by G";
	public static String minNbOccurrencesFieldLabel = "Minimum number of occurrences";
	public static String minNbOccurrencesFieldHelp = "Enter the minimum number of occurrences of the pattern for a sequence to be retained" +
			" (leave blank for no minimum)";
	public static String maxNbOccurrencesFieldLabel = "Maximum number of occurrences";
	public static String maxNbOccurrencesFieldHelp = "Enter the maximum number of occurrences of the pattern for a sequence to be retained" +
			" (leave blank for no maximum)";
	public static String negativeNbOccurrencesErrorString = "Value must be nonnegative";
	public static String help = "Retain only sequences in which a given pattern occurs a number of time within given bounds";
	public static String noBoundError = "At least a minimum or a maximum number of occurrences must be specified";
	public static String minGreaterThanMaxError = "Maximum number of occurrences must be at least as large a number as minimum number";

	/**
	 * These initializers run in order right after the superclass constructor and before the
	 * constructor bodies, so all three fields exist when added below. makeOccurrenceField reads no
	 * other instance field, so calling it here needs nothing initialized first.
	 */
	private final InputField<String, Pattern> patternField = new RegexpField(false, patternFieldLabel, false, patternFieldHelp);
	private final InputField<String, Integer> minNbOccurrencesField = makeOccurrenceField(
			minNbOccurrencesFieldLabel, minNbOccurrencesFieldHelp, negativeNbOccurrencesErrorString);
	private final InputField<String, Integer> maxNbOccurrencesField = makeOccurrenceField(
			maxNbOccurrencesFieldLabel, maxNbOccurrencesFieldHelp, negativeNbOccurrencesErrorString);


	public RepeatedPatternConstraintBuilder() {
		super(help);
		super.addField(this.patternField);
		super.addField(this.minNbOccurrencesField);
		super.addField(this.maxNbOccurrencesField);
	}


	/**
	 * The pattern is always set, while absent bounds leave their fields blank.
	 */
	public RepeatedPatternConstraintBuilder(RepeatedPatternConstraint<C> constraint) {
		this();
		this.patternField.setValue(constraint.getPattern());
		if (constraint.hasMinNbOccurrences())
			this.minNbOccurrencesField.setValue(constraint.getMinNbOccurrences());
		if (constraint.hasMaxNbOccurrences())
			this.maxNbOccurrencesField.setValue(constraint.getMaxNbOccurrences());
	}


	/**
	 * Example: min 2 with max 1 fails, max 4 alone passes, and both blank fails.
	 */
	@Override
	public boolean isGloballyValid() {
		Integer minValue = this.minNbOccurrencesField.getValue();
		Integer maxValue = this.maxNbOccurrencesField.getValue();
		if (minValue == null && maxValue == null)
			return false;
		if (minValue != null && maxValue != null)
			if (maxValue < minValue)
				return false;
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		// Returns a new mutable list. At most one message is added, since both-blank and both-set
		// cannot hold together.
		List<String> list = new ArrayList<String>();
		Integer minValue = this.minNbOccurrencesField.getValue();
		Integer maxValue = this.maxNbOccurrencesField.getValue();
		if (minValue == null && maxValue == null)
			list.add(noBoundError);
		if (minValue != null && maxValue != null)
			if (maxValue < minValue)
				list.add(minGreaterThanMaxError);
		return list;
	}


	@Override
	protected RepeatedPatternConstraint<C> safeGetObject() {
		Pattern pattern = this.patternField.getValue();
		Integer minNbOccurrences = this.minNbOccurrencesField.getValue();
		Integer maxNbOccurrences = this.maxNbOccurrencesField.getValue();
		// Either count may be null, meaning no limit on that side.
		return new RepeatedPatternConstraint<C>(pattern, minNbOccurrences, maxNbOccurrences);
	}


	/**
	 * Shared by both count fields. Negative values are rejected with the given error, and 0 is
	 * accepted.
	 */
	private InputField<String, Integer> makeOccurrenceField(String label, String help, String error) {
		InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(true, label, help);
		return new SimpleRestrictionInputDecorator<String, Integer>(field, error) {
			@Override
			protected boolean isValid(Integer number) {
				return number >= 0;
			}
		};
	}

}
