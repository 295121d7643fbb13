/*
 * Checks that adding the same observer twice still delivers each notice only once, and that an
 * observer gets no notice after it is removed.
 */
package fr.syronex.mad.observable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BasicObservedTest {

    @Test
    void notifiesEachObserverOnceUntilRemoved() {
        BasicObserved<String> observed = new BasicObserved<>();
        List<String> received = new ArrayList<>();
        Observer<String> observer = (source, notice) -> received.add(notice);
        observed.addObserver(observer);
        observed.addObserver(observer);
        observed.notify("a");
        observed.removeObserver(observer);
        observed.notify("b");
        assertEquals(List.of("a"), received);
    }
}
