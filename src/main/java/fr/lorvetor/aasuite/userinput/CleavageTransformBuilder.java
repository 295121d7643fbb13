package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.MultipleInputFieldFromStringAdapter;
import fr.lorvetor.aasuite.transforms.Cleavage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;

/**
 * Builds {@link Cleavage} transforms.
 * 
 * @param <C> Compound class (subclass of {@link Compound}).
 * 
 * @see Cleavage
 */
public class CleavageTransformBuilder<C extends Compound> extends AbstractBuilder<InputField<String, ?>, Cleavage<C>> {

	private final InputField<String, List<List<C>>> siteField;

	public static String separator = ",";
	public static String cleavageSitesFieldLabel = "Sites along which to cleave";
	public static String cleavageSitesFieldHelp = "Enter the sites along which you want to cleave (separated by '%1$s')";

	public static String help = "Cleave along given sites";


	/**
	 * Initialize a cleavage transform builder.
	 * @param compoundField Field for building compounds.
	 */
	public CleavageTransformBuilder(InputField<String, List<C>> compoundField) {
		super(help);
		final String sitesFieldLabelAux = String.format(cleavageSitesFieldLabel, separator);
		final String sitesFieldHelpAux = String.format(cleavageSitesFieldHelp, separator);
		// Each separated item is parsed by compoundField into a list of compounds forming one
		// site. With ",", input "a,b" gives two sites.
		siteField = new MultipleInputFieldFromStringAdapter<>
		(sitesFieldLabelAux, compoundField, 1, null, separator, sitesFieldHelpAux);
		super.addField(siteField);
	}


	/**
	 * Initialize a cleavage transform builder by copying the parameters of a given cleavage.
	 * @param cleavage Cleavage to copy.
	 * @param compoundField Field for building compounds.
	 */
	public CleavageTransformBuilder(Cleavage<C> cleavage, InputField<String, List<C>> compoundField) {
		this(compoundField);
		// The sites are copied into an ArrayList because the field holds a List.
		this.siteField.setValue(new ArrayList<>(cleavage.getCleavageSites()));
	}


	@Override
	public boolean isGloballyValid() {
		return true;
	}


	@Override
	public List<String> getGlobalErrors() {
		return Collections.emptyList();
	}


	@Override
	protected Cleavage<C> safeGetObject() {
		// Sites are passed in input order, and duplicates are not removed here.
		return new Cleavage<C>(siteField.getValue());
	}

}
