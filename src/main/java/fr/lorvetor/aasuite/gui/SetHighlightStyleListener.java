/*
 * Asks the user how witnesses in sequences are highlighted (bold, underlined, and one of four
 * colors) and applies the answer to SequencePaneHandler. make() prefills three fields from the
 * current settings and adds them in a fixed order: bold, underlining, color. The builder's
 * safeGetObject packs their values into an Object[] in that same order, and handle casts positions
 * 0, 1 and 2 to Boolean, Boolean and Color, so all three places must keep the same order. The
 * color field converts between color names and Color objects through the colors and reverseColors
 * maps.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.BooleanInputFieldFromString;
import fr.syronex.mad.userinput.BoundValueField;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.InputFieldFromStringAdapter;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.control.ConstructionListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements the behavior of asking the user for the style used to highlight witnesses in sequences.
 *
 */
public class SetHighlightStyleListener extends ConstructionListener<Object[]> {
	
	/* Strings constants */
	
	public static final String TITLE = "Highlighting style";

	public static final String BOLD_LABEL = "Highlight in bold face";
	public static final String BOLD = "bold";
	public static final String NOT_BOLD = "normal";

	public static final String UNDERLINING_LABEL = "Highlight by underlining";
	public static final String UNDERLINED = "underline";
	/**
	 * Shares the string "normal" with NOT_BOLD, which is harmless because each string is only
	 * compared within its own field.
	 */
	public static final String NOT_UNDERLINED = "normal";

	public static final String COLOR_LABEL = "Highlighting color";
	public static final String BLACK = "black";
	public static final String BLUE = "blue";
	public static final String RED = "red";
	public static final String GREEN = "green";
	
	/* Strings appearing in tooltips */

	public static String builderHelp = "Set the highlighting mode for witnesses of constraints in sequences";

	public static String boldInputFieldHelp = "Check for displaying witnesses in bold face";
	
	public static String underliningInputFieldHelp = "Check for underlining witnesses";
	
	public static String colorInputFieldHelp = "Choose the color with which to display witnesses";
	
	/**
	 * Color names are the keys the user picks from, and the values supply the color choices.
	 */
	private static final Map<String,Color> colors;
	static {
		colors = new HashMap<>();
		colors.put(BLACK, Color.BLACK);
		colors.put(BLUE, Color.BLUE);
		colors.put(RED, Color.RED);
		colors.put(GREEN, Color.GREEN);
	}

	/**
	 * Built by inverting colors, so it must be filled after colors, which the order of the static
	 * blocks ensures; each of the four colors maps back to exactly one name.
	 */
	private static final Map<Color,String> reverseColors;
	static {
		reverseColors = new HashMap<>();
		for(Map.Entry<String,Color> entry: colors.entrySet()) {
			reverseColors.put(entry.getValue(), entry.getKey());
		}
	}

	/* Methods */
	
	public SetHighlightStyleListener(Proposer proposer) {
		super(proposer,TITLE);
	}
	
	@Override
	protected void handle(Object[] highlightingStyle) {
		// A value of any other type at one of these positions would fail its cast with a
		// ClassCastException.
		SequencePaneHandler.setHighlighting((Boolean)highlightingStyle[0],(Boolean)highlightingStyle[1],(Color)highlightingStyle[2]);
	}

	@Override
	protected AbstractBuilder<InputField<String,?>,? extends Object[]> make() {
		List<InputField<String,?>> fields = new ArrayList<InputField<String,?>>();
		
		String currentValue = null;
		
		// Turns the current boolean setting into the string the field uses for true or false, for
		// example true gives "bold".
		currentValue = SequencePaneHandler.isHighlightingInBold() ? BOLD : NOT_BOLD;
		fields.add(new BooleanInputFieldFromString(false, BOLD_LABEL, BOLD, NOT_BOLD, currentValue, boldInputFieldHelp));
		
		currentValue = SequencePaneHandler.isHighlightingByUnderlining() ? UNDERLINED : NOT_UNDERLINED;
		fields.add(new BooleanInputFieldFromString(false, UNDERLINING_LABEL, UNDERLINED, NOT_UNDERLINED, currentValue, underliningInputFieldHelp));

		Color currentColor = SequencePaneHandler.getHighlightingColor();
		// The choices come from a HashMap's values, so their order follows the map's iteration
		// order, not the order of the put calls.
		BoundValueField<Color> colorField = new BoundValueField<>(false, COLOR_LABEL, new ArrayList<Color>(colors.values()), currentColor, colorInputFieldHelp);
		
		// If the current color is not one of the four, reverseColors.get returns null and that
		// null is the initial text.
		fields.add(new InputFieldFromStringAdapter<Color>(colorField, reverseColors.get(currentColor)) {
			@Override
			protected Color tryGetValue(String userInput) throws IllegalArgumentException {
				// Any name that is not a key is rejected, for example "yellow" throws instead of
				// returning null.
				if (!colors.containsKey(userInput)) {
					throw new IllegalArgumentException("Invalid input: "+userInput);
				}
				return colors.get(userInput);
			}
			
			@Override
			public String getInputFor(Color value) throws IllegalArgumentException {
				// Scans the entries linearly; the result matches reverseColors, but an unknown
				// color throws instead of giving null.
				for (Map.Entry<String,Color> entry: colors.entrySet()) {
					if (entry.getValue().equals(value)) {
						return entry.getKey();
					}
				}
				throw new IllegalArgumentException("Invalid value: "+value);
			}				
		});
		
		return new AbstractBuilder<InputField<String,?>,Object[]>(fields,builderHelp) {
			@Override
			protected Object[] safeGetObject() {
				// Indices 0 to 2 follow the order in which make() added the fields.
				return new Object[] { fields.get(0).getValue(), fields.get(1).getValue(), fields.get(2).getValue() };
			}
			
			@Override
			public boolean isGloballyValid() {
				// No rule links the fields, so each field only checks its own input.
				return true;
			}
			
			@Override
			public List<String> getGlobalErrors() {
				return Collections.emptyList();
			}
		};
	}
}
