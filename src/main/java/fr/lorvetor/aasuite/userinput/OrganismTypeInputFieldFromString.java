/*
 * Lets the user pick a SignalPeptide.OrganismType as text, offering every enum value as a choice.
 * Each type is shown and read back through its description string, so getInputFor and tryGetValue
 * are inverse mappings.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.BoundValueField;
import fr.syronex.mad.userinput.InputFieldFromStringAdapter;
import fr.lorvetor.aasuite.features.SignalPeptide;

import java.util.Arrays;

public class OrganismTypeInputFieldFromString extends InputFieldFromStringAdapter<SignalPeptide.OrganismType> {

	public OrganismTypeInputFieldFromString(boolean optional, String label, String help) {
		super(new BoundValueField<SignalPeptide.OrganismType>(optional, label, Arrays.asList(SignalPeptide.OrganismType.values()), help));
	}


	/**
	 * help goes to the adapter, and valueHelp goes to the inner choice field.
	 */
	public OrganismTypeInputFieldFromString(boolean optional, String label, String help, String valueHelp) {
		super(new BoundValueField<SignalPeptide.OrganismType>(optional, label, Arrays.asList(SignalPeptide.OrganismType.values()), valueHelp),
				help);
	}


	@Override
	public String getInputFor(SignalPeptide.OrganismType value) throws IllegalArgumentException {
		return value.getDescription();
	}


	@Override
	protected SignalPeptide.OrganismType tryGetValue(String input) throws IllegalArgumentException {
		// Linear scan with exact, case-sensitive matching on the description, where the first
		// match wins. No match raises IllegalArgumentException naming the input.
		for (SignalPeptide.OrganismType type : SignalPeptide.OrganismType.values())
			if (type.getDescription().equals(input))
				return type;
		throw new IllegalArgumentException("No organism type corresponds to string \"" + input + "\"");
	}
}
