/*
 * Asks how many sequences to show per page and applies the answer to the main frame. The field is
 * prefilled with the current count when the frame is paginated, or left blank otherwise. A
 * decorator rejects values that are not positive. A blank entry reaches handle as null, which
 * removes pagination, while a number sets the page size.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.control.ConstructionListener;

import java.util.Collections;
import java.util.List;

/**
 * This class implements the behavior of asking the user for the number of sequences to display on a page.
 *
 */
public class SetNbSequencesPerPageListener extends ConstructionListener<Integer> {

	/* Strings constants */
	
	public static final String TITLE = "Set number of sequences per page";
	
	public static final String FIELD_TITLE = "Number of sequences per page";
	
	public static final String ERROR_MESSAGE = "Please enter a positive integer, or leave blank for all sequences on one page";

	/* Strings appearing in tooltips */

	public static String builderHelp = "Set the number of sequences displayed on each page";

	public static String inputFieldHelp = "Enter the number of sequences to display on each page (leave blank if all shoud be displayed on a single page)";

	/* Fields */
	
	protected MainFrame frame;

	/* Methods */
	
	public SetNbSequencesPerPageListener(Proposer proposer, MainFrame frame) {
		super(proposer,TITLE);
		this.frame = frame;
	}
	
	@Override
	protected void handle(Integer nbSequencesPerPage) {
		// Null means the user left the field blank, so every sequence goes on one page.
		if (nbSequencesPerPage == null) {
			frame.removePagination();
		} else {
			frame.setNbSequencesPerPage(nbSequencesPerPage);
		}
	}

	@Override
	protected AbstractBuilder<InputField<String,?>,Integer> make() {
		// The initial text comes from the frame's current state, for example "50" when paginated
		// with 50 per page.
		InputField<String,Integer> inputField = NumberFieldsFromString.makeIntegerField(true, FIELD_TITLE, frame.isPaginated() ? String.valueOf(frame.getNbSequencesPerPage()) : "", inputFieldHelp);
	    SimpleRestrictionInputDecorator<String,Integer> restrictedField = new SimpleRestrictionInputDecorator<String,Integer>(inputField, ERROR_MESSAGE) {
			@Override
			protected boolean isValid(Integer nbSequencesPerPage) {
				// Zero and negative values fail and show ERROR_MESSAGE, for example 0 or -3.
				return nbSequencesPerPage > 0;
			}
		};
		
		return new AbstractBuilder<InputField<String,?>,Integer>(Collections.singletonList(restrictedField), builderHelp) {
			@Override
			protected Integer safeGetObject() {
				// An empty field has no value, so it maps to null instead of a number.
				return restrictedField.hasValue() ? restrictedField.getValue() : null;
			}
			
			@Override
			public boolean isGloballyValid() {
				return true;
			}
			
			@Override
			public List<String> getGlobalErrors() {
				return Collections.emptyList();
			}
		};
	}
}
