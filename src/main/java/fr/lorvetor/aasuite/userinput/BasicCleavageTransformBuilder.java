/*
 * Turns a separator-delimited list of basic-site sizes into a cleavage transform over amino acids,
 * and turns such a transform back into that list. The constructor builds one multi-valued integer
 * field. The copying constructor fills that field from an existing multi-cleavage. safeGetObject
 * reads the field and returns a single BasicCleavage for one size, or a MultipleTransform of
 * BasicCleavages for several.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.MultipleInputFieldFromStringAdapter;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.transforms.BasicCleavage;
import fr.lorvetor.aasuite.transforms.MultipleTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;

/**
 * Builds {@link BasicCleavage} transforms.
 */
public class BasicCleavageTransformBuilder extends AbstractBuilder<InputField<String, ?>, Transform<AminoAcidCompound>> {

	private final InputField<String, List<Integer>> multiplicityField;

	public static String separator = ",";
	public static String multiplicityFieldLabel = "Sizes of basic sites along which to cleave";
	/**
	 * Both placeholders take the first format argument, the separator, so with "," the example
	 * reads "1,3".
	 */
	public static String multiplicityFieldHelp = "Enter the sizes along which you want to cleave (separated by '%1$s'); for instance, \"1%1s3\" for cleaving along monobasic and tribasic sites";

	public static String help = "Cleave along basic sites of given sizes";


	/**
	 * Initialize a basic cleavage transform builder.
	 */
	public BasicCleavageTransformBuilder() {
		super(help);
		// Parses a single size; it is handed to the adapter below together with the separator.
		final InputField<String, Integer> intField = NumberFieldsFromString.makeIntegerField(false, null, null);
		final String multiplicityFieldLabelAux = String.format(multiplicityFieldLabel, separator);
		final String multiplicityFieldHelpAux = String.format(multiplicityFieldHelp, separator);
		multiplicityField = new MultipleInputFieldFromStringAdapter<Integer>
		(multiplicityFieldLabelAux, intField, 1, null, separator, multiplicityFieldHelpAux);
		super.addField(multiplicityField);
	}


	/**
	 * Initialize a basic cleavage transform builder by copying the parameters of a given multi-cleavage transform.
	 * @param transform Transform to copy.
	 * @throws ClassCastException If {@code transform} is not a multi-cleavage transform.
	 */
	public BasicCleavageTransformBuilder(MultipleTransform<AminoAcidCompound> transform) throws ClassCastException {
		// this() must run first so multiplicityField exists before setValue is called.
		this();
		final List<Integer> sizes = new ArrayList<>();
		for (Transform<AminoAcidCompound> trans : transform.getTransforms()) {
			// The cast throws ClassCastException, as declared, if any inner transform is not a
			// BasicCleavage.
			final BasicCleavage basicCleavage = (BasicCleavage) trans;
			sizes.add(basicCleavage.getLength());
		}
		this.multiplicityField.setValue(sizes);
	}


	/**
	 * This builder has no cross-field rule, so it always reports valid.
	 */
	@Override
	public boolean isGloballyValid() {
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		return Collections.emptyList();
	}


	@Override
	protected Transform<AminoAcidCompound> safeGetObject() {
		final List<Integer> multiplicities = multiplicityField.getValue();
		// A single size yields a bare BasicCleavage with no MultipleTransform wrapper.
		if (multiplicities.size() == 1) return new BasicCleavage(multiplicities.get(0));
		else {
			final List<Transform<AminoAcidCompound>> cleavages = new ArrayList<>();
			// Duplicate sizes are dropped, keeping first-seen order: "3,1,3" yields cleavages for
			// 3 then 1.
			final Set<Integer> sizesSeen = new HashSet<>();
			for (int m : multiplicityField.getValue()) {
				if (!sizesSeen.contains(m)) {
					cleavages.add(new BasicCleavage(m));
					sizesSeen.add(m);
				}
			}
			return new MultipleTransform<AminoAcidCompound>(TransformType.MULTIPLE_BASIC_CLEAVAGE, cleavages) {
				@Override
				public String toString() {
					final StringBuilder ret = new StringBuilder();
					ret.append("Cleavage along ");
					String prefix = "";
					// This loop walks the raw list, duplicates included, so "3,1,3" prints
					// "Cleavage along 3/1/3-basic sites".
					for (int m : multiplicities) {
						ret.append(prefix);
						ret.append(Integer.toString(m));
						prefix = "/";
					}
					ret.append("-basic sites");
					return ret.toString();
				}
			};
		}
	}

}
