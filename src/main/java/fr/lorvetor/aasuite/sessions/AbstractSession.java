/*
 * Keeps a history of models as steps, each pairing a model with its description and a map from
 * each sequence to its OperationInformation. Loading is allowed only when there is no step.
 * Operations, conversions and macros read the current model, call the subclass methods without
 * holding the lock, and add a step only if those methods return non-null. Moving between steps,
 * cancelling, closing and adding each capture the model before the change, then send one
 * SessionChange once the lock is released. Every model, the empty one included, shares one
 * SequenceChange notifier, so selections and renames reach the same observers.
 */
package fr.lorvetor.aasuite.sessions;

import fr.syronex.mad.datastructures.InteractiveSequence;
import fr.syronex.mad.observable.BasicObserved;
import fr.syronex.mad.observable.MonitorableExecutor;
import fr.syronex.mad.observable.Observed;
import fr.syronex.mad.observable.Observer;
import fr.syronex.mad.observable.Progress;
import fr.lorvetor.aasuite.fasta.SequenceInputStream;
import fr.lorvetor.aasuite.fasta.SequenceReader;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.Macro;
import fr.lorvetor.aasuite.operations.Operation;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.Sequence;

/**
 * A session keeping its steps (a model, the description of the step that made it and the origin of
 * its sequences) in an interactive sequence. Long steps run in executors observed by the operation
 * observers; a cancelled or failed executor adds no step. Steps are read and changed under a lock,
 * while the executors run outside it, so that the display can read the session meanwhile.
 */
public abstract class AbstractSession<D extends Iterable<AnnotatedSequence<NucleotideCompound>>, P extends Iterable<AnnotatedSequence<AminoAcidCompound>>>
        implements Session {

    /**
     * Description of a macro step; %1$s receives the operations, separated by {@link #macroSeparator}.
     */
    public static String macroDescription = "Macro: %1$s";
    /**
     * Example: operations described as A and B give the description "Macro: A; B".
     */
    public static String macroSeparator = "; ";

    private final String name;
    /**
     * Serves both as the history and as the lock for every read or change of it.
     */
    private final InteractiveSequence<RichModel<D, P>> steps = new InteractiveSequence<>();
    private final BasicObserved<SessionChange> sessionChangeNotifier = new BasicObserved<>();
    private final BasicObserved<SequenceChange> sequenceChangeNotifier = new BasicObserved<>();
    /**
     * A copy-on-write set lets observe iterate over it while another thread adds or removes
     * observers, without a ConcurrentModificationException.
     */
    private final Set<Observer<Progress>> operationObservers = new CopyOnWriteArraySet<>();
    /**
     * Stands for a session with no step. Both collections are null, so it is neither DNA nor
     * proteins. It is an anonymous subclass because AbstractModel is abstract, and it shares the
     * session notifier so selection events still reach the sequence observers.
     */
    private final AbstractModel<D, P> emptyModel = new AbstractModel<D, P>(null, null, sequenceChangeNotifier) { };

    /**
     * @param name the name of the session, or null for an unnamed one
     */
    protected AbstractSession(String name) {
        this.name = name;
    }

    /**
     * Both factories receive the session's own notifier, so a selection change in any model
     * reaches the observers registered on the session.
     */
    protected abstract AbstractModel<D, P> makeDnaModel(D sequences, Observed<SequenceChange> sequenceChangeNotifier);
    protected abstract AbstractModel<D, P> makeProteinModel(P sequences, Observed<SequenceChange> sequenceChangeNotifier);

    /**
     * Used in place of the full collection when an operation's constraint is of type SELECTED.
     */
    protected abstract D selectedDNA() throws IllegalStateException;
    protected abstract P selectedProteins() throws IllegalStateException;

    /**
     * The loading methods fill the two lists with the records that cannot be read and their
     * errors; they return null if the loading is cancelled or fails.
     */
    protected abstract D getDNASequences(SequenceReader<DNASequence> reader, SequenceInputStream sequenceInputStream, long size,
            List<String> sequenceNames, List<String> annotatedSequenceNames) throws IllegalArgumentException, IOException;
    /**
     * Both loading methods receive a stream that the caller closes afterwards, whatever the
     * outcome.
     */
    protected abstract P getProteinSequences(SequenceReader<ProteinSequence> reader, SequenceInputStream sequenceInputStream, long size,
            List<String> sequenceNames, List<String> annotatedSequenceNames) throws IllegalArgumentException, IOException;

    /**
     * The operation methods put the origin of each resulting sequence in the map; they return null
     * if the operation is cancelled or fails.
     */
    protected abstract D getDNASequences(Operation<NucleotideCompound> operation, D sequences,
            Map<Sequence<?>, OperationInformation> operationInformation);
    /**
     * Unlike operations, a conversion is always given the whole DNA collection, never only the
     * selected part.
     */
    protected abstract P getProteinSequences(Conversion<NucleotideCompound, AminoAcidCompound> conversion, D sequences,
            Map<Sequence<?>, OperationInformation> operationInformation);
    protected abstract P getProteinSequences(Operation<AminoAcidCompound> operation, P sequences,
            Map<Sequence<?>, OperationInformation> operationInformation);

    /**
     * Registers every operation observer on the executor; called before the executor runs.
     */
    protected void observe(MonitorableExecutor executor) {
        // Observers added after this loop do not reach an executor that has already been set up.
        for (Observer<Progress> observer : operationObservers)
            executor.addObserver(observer);
    }

    @Override
    public boolean hasName() {
        return name != null;
    }

    @Override
    public String getName() throws IllegalStateException {
        // Throws instead of returning null, so callers check hasName first.
        if (name == null)
            throw new IllegalStateException("The session has no name");
        return name;
    }

    /**
     * @return the current model; an empty model, neither DNA nor proteins, when there is no step
     */
    @Override
    public AbstractModel<D, P> getModel() {
        synchronized (steps) {
            // getCurrent needs a current index, and the nbSteps check makes sure one exists before
            // it is called. Taking the same lock again inside nbSteps is allowed, because Java
            // monitors are reentrant.
            return nbSteps() == 0 ? emptyModel : steps.getCurrent().getModel();
        }
    }

    @Override
    public int nbSteps() {
        synchronized (steps) {
            // Counts the steps up to and including the current one. For example, a current index
            // of 2 gives 3, so steps beyond the current one are not counted here, and
            // getStepDescriptions and the step checks do not see them.
            return steps.hasCurrentIndex() ? steps.getCurrentIndex() + 1 : 0;
        }
    }

    @Override
    public void to(int step) throws IndexOutOfBoundsException {
        // The model is captured before the move, so notifyChange can tell whether the kind of
        // sequences changed. The notification is sent after the lock is released, so observers
        // that read the session do not wait on it.
        AbstractModel<D, P> before = getModel();
        synchronized (steps) {
            steps.to(step);
        }
        notifyChange(before);
    }

    @Override
    public void cancelCurrentStep() throws IllegalStateException {
        AbstractModel<D, P> before = getModel();
        synchronized (steps) {
            // Checked inside the lock, so another thread cannot empty the history between this
            // check and the removal.
            if (nbSteps() == 0)
                throw new IllegalStateException("There is no step to cancel");
            // The first step is the only one left, so no step remains.
            if (steps.getCurrentIndex() == 0)
                steps.clear();
            else
                steps.removeCurrent();
        }
        notifyChange(before);
    }

    @Override
    public List<String> getStepDescriptions() {
        synchronized (steps) {
            List<String> descriptions = new ArrayList<>();
            // Bounded by nbSteps, so the list stops at the current step.
            for (int i = 0; i < nbSteps(); i++)
                descriptions.add(steps.get(i).getDescription());
            return descriptions;
        }
    }

    @Override
    public void addSessionChangeObserver(Observer<SessionChange> observer) {
        sessionChangeNotifier.addObserver(observer);
    }

    @Override
    public void removeSessionChangeObserver(Observer<SessionChange> observer) {
        sessionChangeNotifier.removeObserver(observer);
    }

    @Override
    public void addSequenceChangeObserver(Observer<SequenceChange> observer) {
        sequenceChangeNotifier.addObserver(observer);
    }

    @Override
    public void removeSequenceChangeObserver(Observer<SequenceChange> observer) {
        sequenceChangeNotifier.removeObserver(observer);
    }

    @Override
    public void addOperationObserver(Observer<Progress> observer) {
        operationObservers.add(observer);
    }

    @Override
    public void removeOperationObserver(Observer<Progress> observer) {
        operationObservers.remove(observer);
    }

    /**
     * @param description the step's description (the path of the file, for instance)
     */
    @Override
    public void addDNALoading(SequenceInputStream sequenceInputStream, long size, String description, List<String> sequenceNames,
            List<String> annotatedSequenceNames) throws IllegalStateException, IllegalArgumentException, IOException {
        // Loading is only allowed into a session with no step. Otherwise it throws before any
        // reading starts.
        checkEmpty();
        D sequences;
        try {
            sequences = getDNASequences(SequenceReader.forDNA(), sequenceInputStream, size, sequenceNames, annotatedSequenceNames);
        } finally {
            // Runs in finally, so the stream is closed whether reading succeeds, returns null or
            // throws.
            sequenceInputStream.reallyClose();
        }
        // Null means the loading was cancelled or failed, and in that case no step is added and no
        // change is sent. Each loaded sequence gets empty information, which has no parent, so a
        // getHistory walk stops there.
        if (sequences != null)
            addStep(makeDnaModel(sequences, sequenceChangeNotifier), description, loadingInformation(sequences));
    }

    @Override
    public void addProteinLoading(SequenceInputStream sequenceInputStream, long size, String description, List<String> sequenceNames,
            List<String> annotatedSequenceNames) throws IllegalStateException, IllegalArgumentException, IOException {
        checkEmpty();
        P sequences;
        try {
            sequences = getProteinSequences(SequenceReader.forProteins(), sequenceInputStream, size, sequenceNames, annotatedSequenceNames);
        } finally {
            sequenceInputStream.reallyClose();
        }
        if (sequences != null)
            addStep(makeProteinModel(sequences, sequenceChangeNotifier), description, loadingInformation(sequences));
    }

    @Override
    public void addDNAOperation(Operation<NucleotideCompound> operation) throws IllegalStateException {
        // Throws unless the current model holds DNA, which also rules out the empty model.
        AbstractModel<D, P> model = getKind(true);
        Map<Sequence<?>, OperationInformation> information = new HashMap<>();
        // A SELECTED constraint is given only the selected DNA as input, while any other operation
        // gets the whole DNA collection.
        D sequences = getDNASequences(operation, keepsSelectedOnly(operation) ? selectedDNA() : model.dna(), information);
        if (sequences != null)
            addStep(makeDnaModel(sequences, sequenceChangeNotifier), operation.toString(), information);
    }

    @Override
    public void addDNAToProteinConversion(Conversion<NucleotideCompound, AminoAcidCompound> conversion) throws IllegalStateException {
        AbstractModel<D, P> model = getKind(true);
        Map<Sequence<?>, OperationInformation> information = new HashMap<>();
        // model.dna() cannot throw here, because getKind(true) has already checked the kind.
        P sequences = getProteinSequences(conversion, model.dna(), information);
        if (sequences != null)
            addStep(makeProteinModel(sequences, sequenceChangeNotifier), conversion.toString(), information);
    }

    @Override
    public void addProteinOperation(Operation<AminoAcidCompound> operation) throws IllegalStateException {
        AbstractModel<D, P> model = getKind(false);
        Map<Sequence<?>, OperationInformation> information = new HashMap<>();
        // Uses the same rule as the DNA case: only a SELECTED constraint restricts the input to
        // the selected proteins.
        P sequences = getProteinSequences(operation, keepsSelectedOnly(operation) ? selectedProteins() : model.proteins(), information);
        if (sequences != null)
            addStep(makeProteinModel(sequences, sequenceChangeNotifier), operation.toString(), information);
    }

    @Override
    public void addMacro(Macro macro) throws IllegalStateException {
        AbstractModel<D, P> model = getModel();
        // The macro must apply to the kind the model holds. The empty model is neither kind, so it
        // always fails this check.
        if (!(model.isDNA() && macro.appliesToDNA()) && !(model.isProteins() && macro.appliesToProteins()))
            throw new IllegalStateException("The macro does not apply to the sequences of the session");
        // One map collects the information from every operation in the macro, so the single step
        // it makes holds the origin of each intermediate sequence. getHistory relies on this.
        Map<Sequence<?>, OperationInformation> information = new HashMap<>();
        List<String> descriptions = new ArrayList<>();
        for (Object operation : macro.getOperations())
            descriptions.add(operation.toString());
        // String.format replaces %1$s with the joined operation descriptions.
        String description = String.format(macroDescription, String.join(macroSeparator, descriptions));
        P proteins = null;
        if (model.isDNA()) {
            D dna = model.dna();
            // Each DNA operation takes the output of the one before it. A null from any of them
            // ends the whole macro with no step, and the intermediate results are discarded.
            for (Operation<NucleotideCompound> operation : macro.getDNAOperations())
                if ((dna = getDNASequences(operation, dna, information)) == null)
                    return;
            // Without a conversion, a macro on DNA ends with a DNA step, and its protein
            // operations are not run.
            if (!macro.hasDNAToProteinConversion()) {
                addStep(makeDnaModel(dna, sequenceChangeNotifier), description, information);
                return;
            }
            if ((proteins = getProteinSequences(macro.getDNAToProteinConversion(), dna, information)) == null)
                return;
        } else
            proteins = model.proteins();
        for (Operation<AminoAcidCompound> operation : macro.getProteinOperations())
            if ((proteins = getProteinSequences(operation, proteins, information)) == null)
                return;
        addStep(makeProteinModel(proteins, sequenceChangeNotifier), description, information);
    }

    @Override
    public void close() throws IllegalStateException {
        AbstractModel<D, P> before = getModel();
        synchronized (steps) {
            // Clearing makes getModel return the empty model. A session that held sequences
            // therefore sends NOW_EMPTY, and one that was already empty sends NEW_MODEL.
            steps.clear();
        }
        notifyChange(before);
    }

    @Override
    public void rename(AnnotatedSequence<?> sequence, String newAnnotation) {
        // The annotation is changed on the sequence object itself, not in a new step, so every
        // step that holds this object shows the new name.
        sequence.setAnnotation(newAnnotation);
        sequenceChangeNotifier.notify(new SequenceChange(SequenceChange.SequenceChangeType.RENAMED, sequence));
    }

    /**
     * @return the information of the current step about the sequence; empty information if it
     * holds none
     */
    @Override
    public OperationInformation getLastOperationInformation(Sequence<?> sequence) throws IllegalArgumentException {
        synchronized (steps) {
            // With no step, or no entry for the sequence, it returns the shared empty information
            // instead of throwing.
            return nbSteps() == 0 ? OperationInformation.EMPTY_OPERATION_INFORMATION
                    : steps.getCurrent().getOperationInformation().getOrDefault(sequence, OperationInformation.EMPTY_OPERATION_INFORMATION);
        }
    }

    @Override
    public OperationInformation getOperationInformation(Sequence<?> sequence, int step) throws IllegalArgumentException {
        synchronized (steps) {
            // Only steps up to and including the current one can be queried.
            if (step < 0 || step >= nbSteps())
                throw new IllegalArgumentException("No step " + step);
            OperationInformation information = steps.get(step).getOperationInformation().get(sequence);
            // Unlike getLastOperationInformation, a missing entry here is an error.
            if (information == null)
                throw new IllegalArgumentException("Step " + step + " holds no information about the sequence");
            return information;
        }
    }

    /**
     * Follows the sequence back to its loading through its parents, the most recent information
     * first. A parent is looked for in the same step first (a macro step holds every
     * intermediate sequence), then in the earlier ones; a sequence that is its own parent (a
     * filtered one) is looked for in the earlier steps.
     */
    @Override
    public List<OperationInformation> getHistory(Sequence<?> sequence) throws IllegalArgumentException {
        synchronized (steps) {
            List<OperationInformation> history = new ArrayList<>();
            Sequence<?> current = sequence;
            int step = nbSteps() - 1;
            while (step >= 0) {
                // The map is keyed by the sequence object, so a lookup finds only entries for that
                // same instance. Example: sequence X, made from Y at the current step, which was
                // loaded at step 0. X's information is recorded, then Y is looked up in the same
                // step, then in earlier steps until its loading entry, which has no parent, ends
                // the walk.
                OperationInformation information = steps.get(step).getOperationInformation().get(current);
                if (information == null) {
                    step--;
                    continue;
                }
                history.add(information);
                if (!information.hasParent())
                    break;
                // If a sequence were its own parent and the step stayed the same, the same entry
                // would be found forever, so the walk moves to the previous step instead.
                if (information.getParent() == current)
                    step--;
                else
                    current = information.getParent();
            }
            // Callers always get at least one element, even when no step knows the sequence.
            if (history.isEmpty())
                history.add(OperationInformation.EMPTY_OPERATION_INFORMATION);
            return history;
        }
    }

    private static boolean keepsSelectedOnly(Operation<?> operation) {
        // Only a ConstraintOperation whose constraint has type SELECTED counts. Any other
        // operation works on the whole collection.
        return operation instanceof OperationAdapters.ConstraintOperation
                && ((OperationAdapters.ConstraintOperation<?>) operation).getConstraint().getType() == ConstraintType.SELECTED;
    }

    private static Map<Sequence<?>, OperationInformation> loadingInformation(Iterable<? extends AnnotatedSequence<?>> sequences) {
        Map<Sequence<?>, OperationInformation> information = new HashMap<>();
        for (AnnotatedSequence<?> sequence : sequences)
            information.put(sequence, OperationInformation.EMPTY_OPERATION_INFORMATION);
        return information;
    }

    private void checkEmpty() throws IllegalStateException {
        // Uses nbSteps, so only steps up to and including the current one count.
        if (nbSteps() != 0)
            throw new IllegalStateException("Sequences are already loaded");
    }

    /**
     * @return the current model, checked to hold DNA (or proteins)
     */
    private AbstractModel<D, P> getKind(boolean dna) throws IllegalStateException {
        AbstractModel<D, P> model = getModel();
        // Picks the check from the flag: isDNA for true, isProteins for false.
        if (dna ? !model.isDNA() : !model.isProteins())
            throw new IllegalStateException("The session does not hold " + (dna ? "DNA" : "protein") + " sequences");
        return model;
    }

    private void addStep(AbstractModel<D, P> model, String description, Map<Sequence<?>, OperationInformation> information) {
        // The model is captured before extending, and the lock is only held for the change itself,
        // which mirrors to, cancelCurrentStep and close.
        AbstractModel<D, P> before = getModel();
        synchronized (steps) {
            steps.extendFromCurrent(new RichModel<>(model, description, information));
        }
        notifyChange(before);
    }

    /**
     * Sends NOW_DNA, NOW_PROTEINS or NOW_EMPTY when the kind of sequences changed, NEW_MODEL
     * otherwise.
     */
    private void notifyChange(AbstractModel<D, P> before) {
        AbstractModel<D, P> after = getModel();
        SessionChange change = SessionChange.NEW_MODEL;
        // Example: empty to DNA gives NOW_DNA, DNA to proteins through a conversion gives
        // NOW_PROTEINS, DNA to DNA gives NEW_MODEL, and clearing a protein session gives
        // NOW_EMPTY.
        if (after.isDNA() != before.isDNA() || after.isProteins() != before.isProteins())
            change = after.isDNA() ? SessionChange.NOW_DNA : after.isProteins() ? SessionChange.NOW_PROTEINS : SessionChange.NOW_EMPTY;
        sessionChangeNotifier.notify(change);
    }
}
