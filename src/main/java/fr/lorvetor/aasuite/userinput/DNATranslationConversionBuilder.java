/*
 * Builds a DNA-to-protein translation from one choice among three frame sets: all frames, forward
 * frames only, or reverse frames only. The choice is held by a bounded field over three cached
 * arrays. An adapter maps each array to its display string and back. The copy constructor seeds
 * the field from an existing translation, and safeGetObject passes the selected array to a new
 * translation.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.BoundValueField;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.InputFieldFromStringAdapter;
import fr.lorvetor.aasuite.conversions.DNAToProteinTranslation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.transcription.Frame;

/**
 * Build a conversion from DNA to protein (via translation).
 */
public class DNATranslationConversionBuilder
    extends AbstractBuilder<InputField<String, ?>, DNAToProteinTranslation> {

    /**
     * Fetched once and kept, because the adapter below matches values by array identity.
     */
    private static final Frame[] ALL_FRAMES = Frame.getAllFrames();
    private static final Frame[] FORWARD_FRAMES = Frame.getForwardFrames();
    private static final Frame[] REVERSE_FRAMES = Frame.getReverseFrames();
    private static final List<Frame[]> OPTIONS = Arrays.asList(ALL_FRAMES, FORWARD_FRAMES, REVERSE_FRAMES);

    /**
     * Display strings for the three options. Each must differ from the others, since tryGetValue
     * picks the first one equal to the input.
     */
    public static String allInputString     = "all frames";
    public static String forwardInputString = "forward only";
    public static String reverseInputString = "reverse only";

    public static String frameFieldLabel = "Frames";
    public static String frameFieldHelp = "Select the frames along which to translate";

    public static String help = "Translate DNA to protein sequences along given frames";

    private final InputField<String, Frame[]> frameField;

    public DNATranslationConversionBuilder() {
        super(help);
        BoundValueField<Frame[]> f =
                new BoundValueField<>(false, frameFieldLabel, OPTIONS, frameFieldHelp);
        frameField = new InputFieldFromStringAdapter<Frame[]>(f) {
            @Override
            public String getInputFor(Frame[] value) throws IllegalArgumentException {
                // Arrays use Object.equals, so only the exact cached instances map to a string. An
                // array with equal contents from elsewhere throws IllegalArgumentException.
                if (value.equals(ALL_FRAMES)) return allInputString;
                else if (value.equals(FORWARD_FRAMES)) return forwardInputString;
                else if (value.equals(REVERSE_FRAMES)) return reverseInputString;
                else throw new IllegalArgumentException("Value \"" + value + "\" is not allowed");
            }

            @Override
            protected Frame[] tryGetValue(String input) throws IllegalArgumentException {
                // Text matching none of the three strings yields null rather than an exception.
                if (input.equals(allInputString)) return ALL_FRAMES;
                else if (input.equals(forwardInputString)) return FORWARD_FRAMES;
                else if (input.equals(reverseInputString)) return REVERSE_FRAMES;
                else return null;
            }
        };
        super.addField(frameField);
    }

    /**
     * Define values for this builder similar to some existing transformation
     * @param t a DNA to protein transformation (translation)
     */
    public DNATranslationConversionBuilder(DNAToProteinTranslation t) {
        this();
        // Seeds the field with t's frames. Only one of the three cached arrays has a display
        // string.
        frameField.setValue(t.getFrames());
    }

    @Override
    public boolean isGloballyValid() {
        // The builder has a single field, so there is no rule across fields to check.
        return true;
    }

    @Override
    public List<String> getGlobalErrors() {
        return Collections.emptyList();
    }

    @Override
    protected DNAToProteinTranslation safeGetObject() {
        return new DNAToProteinTranslation(frameField.getValue());
    }
}
