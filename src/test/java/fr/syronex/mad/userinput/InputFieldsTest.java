/*
 * Exercises the string input fields and the builder that gathers them: integer fields,
 * comma-separated lists, regular expressions, restriction decorators, fixed choices, and builder
 * validity. Each test sets raw text with setInput or a value with setValue, then reads back the
 * value, validity and errors, showing that text and value stay in step.
 */
package fr.syronex.mad.userinput;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class InputFieldsTest {

    @Test
    void numberFieldsConvertGoodBlankAndBadInput() {
        // An optional field with 12 as its starting text, whose value is parsed from that text at
        // once.
        InputField<String, Integer> optional = NumberFieldsFromString.makeIntegerField(true, "n", "12", "help");
        assertEquals(12, optional.getValue());
        assertTrue(optional.isValid());

        // For an optional field, a blank input means no value and still counts as valid.
        optional.setInput("");
        assertFalse(optional.hasValue());
        assertTrue(optional.isValid());

        // A single field does not trim its input: a leading space makes it invalid, with a null
        // value and a listed error.
        optional.setInput(" 12");
        assertNull(optional.getValue());
        assertFalse(optional.isValid());
        assertFalse(optional.getErrors().isEmpty());

        // A mandatory field with no starting text is invalid until it is given one; setValue
        // writes the text back, so 7 becomes "7".
        InputField<String, Integer> mandatory = NumberFieldsFromString.makeIntegerField(false, "n", "help");
        assertFalse(mandatory.isValid());
        assertFalse(mandatory.getErrors().isEmpty());
        mandatory.setValue(7);
        assertEquals("7", mandatory.getInput());
        assertTrue(mandatory.isValid());
    }

    @Test
    void multipleFieldSplitsTrimsAndRejectsABadItem() {
        MultipleInputFieldFromStringAdapter<Integer> field = new MultipleInputFieldFromStringAdapter<>(
                false, "numbers", NumberFieldsFromString.makeIntegerField(false, null, null), ",", "help");
        // The list field splits on the separator and trims each item, so 1, 2,3 reads as three
        // numbers; addValue writes the text back with the bare separator and no spaces.
        field.setInput("1, 2,3");
        assertEquals(List.of(1, 2, 3), field.getValue());
        assertTrue(field.isValid());
        field.addValue(4);
        assertEquals("1,2,3,4", field.getInput());

        // One bad item makes the whole field invalid, and addValue then refuses to act.
        field.setInput("1,x");
        assertFalse(field.isValid());
        assertThrows(IllegalStateException.class, () -> field.addValue(5));

        MultipleInputFieldFromStringAdapter<Integer> optional = new MultipleInputFieldFromStringAdapter<>(
                true, "numbers", NumberFieldsFromString.makeIntegerField(false, null, null), ",", "help");
        // An empty list survives the round trip through its own text for an optional field and
        // stays valid.
        optional.setValue(List.of());
        optional.setInput(optional.getInput());
        assertEquals(List.of(), optional.getValue());
        assertTrue(optional.isValid());
    }

    @Test
    void regexpFieldFollowsCaseSensitivity() {
        // The boolean sets case sensitivity: with true, AB does not match ab, and with false it
        // does.
        Pattern sensitive = new RegexpField(false, "p", true, "ab", "help").getValue();
        Pattern insensitive = new RegexpField(false, "p", false, "ab", "help").getValue();
        assertFalse(sensitive.matcher("AB").matches());
        assertTrue(insensitive.matcher("AB").matches());
        // An unbalanced parenthesis does not compile, so the field is invalid instead of throwing.
        RegexpField broken = new RegexpField(false, "p", true, "(", "help");
        assertFalse(broken.isValid());
    }

    @Test
    void restrictionAndBooleanChoice() {
        // The decorator adds a rule on the parsed value: 0 parses but fails the rule, and the
        // given message is the only error.
        InputField<String, Integer> positive = new SimpleRestrictionInputDecorator<String, Integer>(
                NumberFieldsFromString.makeIntegerField(false, "size", "0", "help"), "must be positive") {
            @Override
            protected boolean isValid(Integer value) {
                return value > 0;
            }
        };
        assertFalse(positive.isValid());
        assertEquals(List.of("must be positive"), positive.getErrors());
        positive.setInput("3");
        assertTrue(positive.isValid());

        // normal, the starting text, reads as FALSE; only reverse and normal are valid inputs, so
        // maybe is refused.
        BooleanInputFieldFromString choice = new BooleanInputFieldFromString(false, "r", "reverse", "normal", "normal", "help");
        assertEquals(Boolean.FALSE, choice.getValue());
        assertEquals(List.of("reverse", "normal"), choice.getValidInputs());
        choice.setInput("maybe");
        assertFalse(choice.isValid());
    }

    @Test
    void builderIsInvalidUntilItsFieldsAre() {
        InputField<String, Integer> field = NumberFieldsFromString.makeIntegerField(false, "n", "help");
        // The anonymous subclass registers its field in an instance initializer. getObject throws
        // while the field is invalid, and once it holds 21, safeGetObject doubles it to 42.
        TrivialBuilderFromStrings<Integer> builder = new TrivialBuilderFromStrings<>("help") {
            {
                addField(field);
            }

            @Override
            protected Integer safeGetObject() {
                return field.getValue() * 2;
            }
        };
        assertFalse(builder.isValid());
        assertThrows(IllegalStateException.class, builder::getObject);
        field.setInput("21");
        assertEquals(42, builder.getObject());
    }
}
