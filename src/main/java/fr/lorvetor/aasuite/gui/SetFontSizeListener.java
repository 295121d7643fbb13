/*
 * Asks the user for a new font size for sequence display and applies it to every sequence pane at
 * once. make() builds a one-field form whose integer field is prefilled with the current size and
 * rejects zero or negative values. handle passes the accepted value to
 * SequencePaneHandler.setFontSize, which changes the shared base style and notifies visible panes
 * to redraw.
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

public class SetFontSizeListener extends ConstructionListener<Integer> {

	public static final String TITLE = "Set font size", FIELD_TITLE = "New font size",
			ERROR_MESSAGE = "Please enter a positive integer";

	public static String builderHelp = "Set the font size for displaying sequences";

	public static String inputFieldHelp = "Enter the new font size (pt)";

	public SetFontSizeListener(Proposer proposer) {
		super(proposer, TITLE);
	}

	@Override
	protected void handle(Integer object) {
		SequencePaneHandler.setFontSize(object);
	}

	@Override
	protected AbstractBuilder<InputField<String, ?>, Integer> make() {
		InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(false, FIELD_TITLE,
				String.valueOf(SequencePaneHandler.getFontSize()), inputFieldHelp);
		InputField<String, Integer> restrictedField = new SimpleRestrictionInputDecorator<String, Integer>(field,
				ERROR_MESSAGE) {
			@Override
			protected boolean isValid(Integer value) {
				// Zero and negative values fail with ERROR_MESSAGE; for example 0 is refused while
				// 12 passes.
				return value > 0;
			}
		};
		return new AbstractBuilder<InputField<String, ?>, Integer>(Collections.singletonList(restrictedField), builderHelp) {

			@Override
			protected Integer safeGetObject() {
				return restrictedField.getValue();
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
