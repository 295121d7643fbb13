/*
 * Checks the step list used for going back and forward: extending from an earlier step drops the
 * later ones, and removing the last step or clearing leaves no current index.
 */
package fr.syronex.mad.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class InteractiveSequenceTest {

    @Test
    void extendingAfterGoingBackDropsTheLaterSteps() {
        InteractiveSequence<String> steps = new InteractiveSequence<>();
        steps.extendFromCurrent("a");
        steps.extendFromCurrent("b");
        steps.extendFromCurrent("c");
        // Going back to a and then extending discards b and c, so d becomes index 1 of two.
        steps.to(0);
        steps.extendFromCurrent("d");
        assertEquals(2, steps.size());
        assertEquals(1, steps.getCurrentIndex());
        assertEquals("d", steps.getCurrent());
    }

    @Test
    void removingTheOnlyStepLeavesNoValidIndexAndClearResets() {
        InteractiveSequence<String> steps = new InteractiveSequence<>();
        // Removing from an empty list throws; after the only step is removed, no index is left to
        // move to.
        assertThrows(IllegalStateException.class, steps::removeCurrent);
        steps.extendFromCurrent("a");
        steps.removeCurrent();
        assertEquals(0, steps.size());
        assertFalse(steps.hasCurrentIndex());
        assertThrows(IndexOutOfBoundsException.class, () -> steps.to(0));
        steps.clear();
        assertFalse(steps.hasCurrentIndex());
        // A starting index must fall inside the given list, and 1 is past its single element.
        assertThrows(IndexOutOfBoundsException.class, () -> new InteractiveSequence<>(List.of("x"), 1));
    }
}
