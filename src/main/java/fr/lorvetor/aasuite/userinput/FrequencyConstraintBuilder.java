/*
 * Builds a frequency constraint from three fields: compounds chosen from a given set, and optional
 * minimum and maximum cumulated frequencies in percent. Each bound field checks its own limit. The
 * global check then requires at least one bound and a maximum no smaller than the minimum.
 * safeGetObject passes the compound list and both bounds, either of which may be null, to a new
 * FrequencyConstraint.
 */
package fr.lorvetor.aasuite.userinput;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinput.NumberFieldsFromString;
import fr.syronex.mad.userinput.SimpleRestrictionInputDecorator;
import fr.lorvetor.aasuite.constraints.FrequencyConstraint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.biojava.nbio.core.sequence.template.Compound;
import org.biojava.nbio.core.sequence.template.CompoundSet;

/**
 * Builder of frequency constraints.
 */
public class FrequencyConstraintBuilder<C extends Compound>
extends AbstractBuilder<InputField<String, ?>, FrequencyConstraint<C>> {

    /**
     * Separator between typed compounds. It is also spliced into the compound help text through
     * its %1$s placeholder.
     */
    public static String separator = ",";

    public static String compoundFieldLabel = "Compounds";
    public static String compoundFieldHelp  = "Enter one or several compounds (separated by '%1$s');"
                                              + " frequencies of these compounds will be added to each other";

    public static String minFrequencyFieldLabel = "Minimum frequency";
    public static String maxFrequencyFieldLabel = "Maximum frequency";

    public static String minFrequencyFieldHelp = "Enter a frequency (in %), or leave blank for no minimum";
    public static String maxFrequencyFieldHelp = "Enter a frequency (in %), or leave blank for no maximum";

    /**
     * Each bound field checks one side only: the minimum must be at least 0, and the maximum at
     * most 100.
     */
    public static String minFrequencyFieldError = "Value must be nonnegative";
    public static String maxFrequencyFieldError = "Value must be at most 100 (%)";

    public static String help = "Retain only sequences in which the cumulated frequency of some compounds"
                                + " match given bounds";

    public static String noBoundError = "At least one bound (minimum or maximum frequency) must be specified";
    public static String minGreaterThanMaxError = "Maximum must be at least as large as minimum";

    private final MultipleCompoundInputFieldFromString<C> compoundField;
    private final InputField<String, Float> minField;
    private final InputField<String, Float> maxField;

    /**
     * Build an instance.
     * @param compoundSet set from which compounds are chosen
     */
    public FrequencyConstraintBuilder(CompoundSet<C> compoundSet) {
        // super(help) runs before the local help below is declared, so it receives the static
        // builder help, not the formatted field help.
        super(help);
        // The label has no placeholder, so formatting leaves it unchanged. With the default
        // separator, the help reads "separated by ','".
        String label = String.format(compoundFieldLabel, separator);
        String help  = String.format(compoundFieldHelp, separator);
        compoundField =
            new MultipleCompoundInputFieldFromString<>(
                false, label, compoundSet, separator, help
            );
        minField = makeMinField();
        maxField = makeMaxField();
        // Fields are added in display order: compounds, then minimum, then maximum.
        super.addField(compoundField);
        super.addField(minField);
        super.addField(maxField);
    }

    /**
     * Build an instance with same frequency constraint as provided.
     * @param c a frequency constraint
     * @param compoundSet set from which compounds are chosen
     */
    public FrequencyConstraintBuilder(FrequencyConstraint<C> c, CompoundSet<C> compoundSet) {
        this(compoundSet);
        // Copies the compounds into a new list, so the field holds its own list rather than the
        // constraint's collection.
        compoundField.setValue(new ArrayList<>(c.getCompounds()));
        // An absent bound leaves its field unset, so the rebuilt constraint also has no bound on
        // that side.
        if (c.hasMinFrequency()) minField.setValue(c.getMinFrequency());
        if (c.hasMaxFrequency()) maxField.setValue(c.getMaxFrequency());
    }

    @Override
    public boolean isGloballyValid() {
        Float min = minField.getValue();
        Float max = maxField.getValue();
        // For example, min 30 with max 20 fails, min 30 alone passes, and both blank fails. Equal
        // bounds such as 40 and 40 pass.
        if (min == null && max == null)  return false;
        else if (min != null && max != null) {
            if (max < min) return false;
            else           return true;
        }
        else return true;
    }

    @Override
    public List<String> getGlobalErrors() {
        Float min = minField.getValue();
        Float max = maxField.getValue();
        // Mirrors isGloballyValid case by case, so each invalid state yields exactly one message
        // and each valid state yields none.
        if (min == null && max == null)    return Collections.singletonList(noBoundError);
        else if (min != null && max != null) {
            if (max < min) return Collections.singletonList(minGreaterThanMaxError);
            else           return Collections.emptyList();
        }
        else return Collections.emptyList();
    }

    @Override
    protected FrequencyConstraint<C> safeGetObject() {
        return new FrequencyConstraint<>(compoundField.getValue(), minField.getValue(), maxField.getValue());
    }

    private InputField<String, Float> makeMinField() {
        InputField<String, Float> f =
            NumberFieldsFromString.makeFloatField(true, minFrequencyFieldLabel, minFrequencyFieldHelp);
        return new SimpleRestrictionInputDecorator<String, Float>(
            f, minFrequencyFieldError
        ) {
            @Override
            protected boolean isValid(Float value) {
                // Accepts 0 and rejects -1 with minFrequencyFieldError. No upper limit is checked
                // here.
                return value >= 0f;
            }
        };
    }

    private InputField<String, Float> makeMaxField() {
        InputField<String, Float> f =
            NumberFieldsFromString.makeFloatField(true, maxFrequencyFieldLabel, maxFrequencyFieldHelp);
        return new SimpleRestrictionInputDecorator<String, Float>(
            f, maxFrequencyFieldError
        ) {
            @Override
            protected boolean isValid(Float value) {
                // Accepts 100 and rejects 100.5 with maxFrequencyFieldError. No lower limit is
                // checked here.
                return value <= 100f;
            }
        };
    }
}
