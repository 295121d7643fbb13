/*
 * Builds a Precursors transform from two optional size limits entered as text. Each field accepts
 * only nonnegative integers. The builder-level check only requires that the maximum not be below
 * the minimum when both are given, so both may be blank. A second constructor pre-fills the fields
 * from an existing Precursors.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.transforms.Precursors;

import java.util.Collections;
import java.util.List;

public class PrecursorsTransformBuilder extends AbstractBuilder<InputField<String, ?>, Precursors> {

	public static String minSizeFieldLabel = "Minimum size";
	public static String minSizeFieldHelp = "Enter the minimum size for retaining a precursor (leave blank for no minimum)";
	public static String maxSizeFieldLabel = "Maximum size";
	public static String maxSizeFieldHelp = "Enter the maximum size for retaining a precursor (leave blank for no maximum)";
	public static String sizeFieldError = "Size cannot be negative";
	public static String help = "Compute precursors in each sequence";
	public static String minGreaterThanMaxError = "Maximum must be at least as large as minimum";

	/**
	 * Field initializers run before the constructor bodies, so both fields exist when they are
	 * added.
	 */
	private final InputField<String, Integer> minSizeField = makeSizeField(minSizeFieldLabel, minSizeFieldHelp, sizeFieldError);
	private final InputField<String, Integer> maxSizeField = makeSizeField(maxSizeFieldLabel, maxSizeFieldHelp, sizeFieldError);


	public PrecursorsTransformBuilder() {
		super(help);
		super.addField(this.minSizeField);
		super.addField(this.maxSizeField);
	}


	/**
	 * Sizes the given transform lacks stay blank.
	 */
	public PrecursorsTransformBuilder(Precursors precursors) {
		this();
		if (precursors.hasMinSize())
			this.minSizeField.setValue(precursors.getMinSize());
		if (precursors.hasMaxSize())
			this.maxSizeField.setValue(precursors.getMaxSize());
	}


	/**
	 * Example: min 10 with max 8 fails, while min 10 alone, or 8 with 8, passes.
	 */
	@Override
	public boolean isGloballyValid() {
		Integer minValue = this.minSizeField.getValue();
		Integer maxValue = this.maxSizeField.getValue();
		if (minValue != null && maxValue != null) {
			if (maxValue < minValue)
				return false;
			return true;
		}
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		Integer minValue = this.minSizeField.getValue();
		Integer maxValue = this.maxSizeField.getValue();
		if (minValue != null && maxValue != null) {
			if (maxValue < minValue)
				return Collections.singletonList(minGreaterThanMaxError);
			return Collections.emptyList();
		}
		return Collections.emptyList();
	}


	@Override
	protected Precursors safeGetObject() {
		// A null size is passed as is, meaning no limit on that side.
		return new Precursors(this.minSizeField.getValue(), this.maxSizeField.getValue());
	}


	/**
	 * Shared by both size fields. For example, -1 is rejected with the given error, while 0 is
	 * accepted.
	 */
	private static InputField<String, Integer> makeSizeField(String label, String help, String error) {
		InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(true, label, help);
		return new SimpleRestrictionInputDecorator<String, Integer>(field, error) {
			@Override
			protected boolean isValid(Integer number) {
				return number >= 0;
			}
		};
	}
}
