/*
 * Collects a list of compounds and an optional minimum and maximum occurrence count from text
 * fields, and turns them into an OccurrenceConstraint on the summed occurrences of those
 * compounds. Each count field rejects negative numbers on its own. The builder-level checks add
 * that at least one bound must be given and that the maximum is not below the minimum. A second
 * constructor refills the fields from an existing constraint so it can be edited.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.constraints.OccurrenceConstraint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

public class OccurrenceConstraintBuilder<C extends Compound> extends AbstractBuilder<InputField<String, ?>, OccurrenceConstraint<C>> {

	/**
	 * These static strings are read when a builder is constructed or validated. Changing them
	 * affects labels of builders made afterward and error texts of later checks.
	 */
	public static String separator = ",";
	public static String compoundFieldLabel = "Compounds";
	public static String compoundFieldHelp =
			"Enter one or several compounds (separated by '%1$s'); the numbers of occurrences of these compounds will be added to each" +
					" other";
	public static String minNbOccurrenceFieldLabel = "Minimum number of occurrences in the sequence";
	public static String minNbOccurrenceFieldHelp = "Enter a number of occurrences, or leave blank for no minimum";
	public static String maxNbOccurrenceFieldLabel = "Maximum number of occurrences in the sequence";
	public static String maxNbOccurrenceFieldHelp = "Enter a number of occurrences, or leave blank for no maximum";
	public static String nbOccurrenceFieldError = "Value must be nonnegative";
	public static String help = "Retain only sequences in which the cumulated number of occurrences of some compounds match given bounds";
	public static String noBoundError = "At least one bound (minimum or maximum number of occurrences) must be specified";
	public static String minGreaterThanMaxError = "Maximum must be at least as large as minimum";

	private final MultipleCompoundInputFieldFromString<C> compoundField;
	private final InputField<String, Integer> minField;
	private final InputField<String, Integer> maxField;


	public OccurrenceConstraintBuilder(CompoundSet<C> set) {
		super(help);

		// compoundFieldLabel has no placeholder, so formatting leaves it unchanged.
		// compoundFieldHelp gets the separator in place of %1$s, giving "(separated by ',')".
		String label = String.format(compoundFieldLabel, separator);
		String fieldHelp = String.format(compoundFieldHelp, separator);
		this.compoundField = new MultipleCompoundInputFieldFromString<C>(false, label, set, separator, fieldHelp);

		this.minField = makeNbOccurrenceField(true);
		this.maxField = makeNbOccurrenceField(false);
		super.addField(this.compoundField);
		super.addField(this.minField);
		super.addField(this.maxField);
	}


	public OccurrenceConstraintBuilder(OccurrenceConstraint<C> constraint, CompoundSet<C> set) {
		this(set);
		// Compounds are copied into a new ArrayList. A bound absent from the constraint leaves its
		// field unset, so it stays blank.
		this.compoundField.setValue(new ArrayList<C>(constraint.getCompounds()));
		if (constraint.hasMinNumber())
			this.minField.setValue(constraint.getMinNumber());
		if (constraint.hasMaxNumber())
			this.maxField.setValue(constraint.getMaxNumber());
	}


	/**
	 * A null field value is an absent bound. Example: min 5 with max 3 fails, min 5 alone passes,
	 * and both blank fails.
	 */
	@Override
	public boolean isGloballyValid() {
		Integer minValue = this.minField.getValue();
		Integer maxValue = this.maxField.getValue();
		if (minValue == null && maxValue == null)
			return false;
		if (minValue != null && maxValue != null) {
			if (maxValue < minValue)
				return false;
			return true;
		}
		return true;
	}


	/**
	 * Mirrors isGloballyValid case for case and returns at most one message. It gives noBoundError
	 * when both bounds are blank, minGreaterThanMaxError when max is below min, and otherwise an
	 * empty list.
	 */
	@Override
	public List<String> getGlobalErrors() {
		Integer minValue = this.minField.getValue();
		Integer maxValue = this.maxField.getValue();
		if (minValue == null && maxValue == null)
			return Collections.singletonList(noBoundError);
		if (minValue != null && maxValue != null) {
			if (maxValue < minValue)
				return Collections.singletonList(minGreaterThanMaxError);
			return Collections.emptyList();
		}
		return Collections.emptyList();
	}


	@Override
	protected OccurrenceConstraint<C> safeGetObject() {
		// Either bound may be null here, meaning no limit on that side.
		return new OccurrenceConstraint<C>(this.compoundField.getValue(), this.minField.getValue(), this.maxField.getValue());
	}


	/**
	 * The min flag only chooses between the minimum and maximum label and help. Both fields share
	 * the same restriction, so a value such as -1 is rejected with nbOccurrenceFieldError, while 0
	 * is accepted.
	 */
	private InputField<String, Integer> makeNbOccurrenceField(boolean min) {
		InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(
				true,
				min ? minNbOccurrenceFieldLabel : maxNbOccurrenceFieldLabel,
						min ? minNbOccurrenceFieldHelp : maxNbOccurrenceFieldHelp
				);
		return new SimpleRestrictionInputDecorator<String, Integer>(field, nbOccurrenceFieldError) {
			@Override
			protected boolean isValid(Integer number) {
				return number >= 0;
			}
		};
	}
}
