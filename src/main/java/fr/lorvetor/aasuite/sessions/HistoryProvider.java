/*
 * Looks up, for a given sequence, the operation information of its last step, of a given step, or
 * of its whole history.
 */
package fr.lorvetor.aasuite.sessions;

import java.util.List;

import org.biojava.nbio.core.sequence.template.Sequence;

public interface HistoryProvider {
    OperationInformation getLastOperationInformation(Sequence<?> sequence) throws IllegalArgumentException;
    OperationInformation getOperationInformation(Sequence<?> sequence, int step) throws IllegalArgumentException;
    List<OperationInformation> getHistory(Sequence<?> sequence) throws IllegalArgumentException;
}
