package fr.lorvetor.aasuite.sessions;

import fr.lorvetor.aasuite.sequences.AnnotatedSequence;

/**
 * Notification payload for a change to one sequence or to the whole selection. The constructors
 * split the types: SELECTED, DESELECTED and RENAMED need the per-sequence constructor, while
 * ALL_SELECTED and ALL_DESELECTED need the type-only one. Each constructor rejects the other kind
 * with IllegalArgumentException.
 */
public class SequenceChange {

    public enum SequenceChangeType {
        SELECTED,
        DESELECTED,
        RENAMED,
        ALL_SELECTED,
        ALL_DESELECTED
    }

    protected final SequenceChangeType
            type;
    protected final AnnotatedSequence<?>
            sequence;

    public SequenceChange(SequenceChangeType type, AnnotatedSequence<?> sequence) throws IllegalArgumentException {
        if (type.equals(SequenceChangeType.ALL_SELECTED) || type.equals(SequenceChangeType.ALL_DESELECTED))
            throw new IllegalArgumentException("Type " + type + " does not concern a specific sequence");
        this.type = type;
        this.sequence = sequence;
    }
    public SequenceChange(SequenceChangeType type) throws IllegalArgumentException {
        if (!(type.equals(SequenceChangeType.ALL_SELECTED) || type.equals(SequenceChangeType.ALL_DESELECTED)))
            throw new IllegalArgumentException("Type " + type + " concerns a specific sequence");
        this.type = type;
        this.sequence = null;
    }

    public SequenceChangeType getType() {
        return this.type;
    }
    /**
     * Only whole-selection changes store no sequence, so listeners should check the type before
     * calling this.
     */
    public AnnotatedSequence<?> getSequence() throws IllegalStateException {
        if (this.sequence == null)
            throw new IllegalStateException("Change concerns all sequences: " + this.type);
        return this.sequence;
    }
}
