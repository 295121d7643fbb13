package fr.lorvetor.aasuite.control;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.FreeTextField;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.sequences.AnnotatedSequence;
import fr.lorvetor.aasuite.sessions.Session;

import java.util.Collections;
import java.util.List;

/**
 * Listener allowing a user to edit the annotation of a sequence
 * of the displayed session.
 */
public class EditAnnotationListener extends ConstructionListener<String> {
	public static final String MESSAGE_TITLE = "Edit annotation";
	public static final String FIELD_LABEL = "New annotation";
	public static String builderHelp = "Edit the annotation of the sequence; the original one can always be restored later";
	public static String inputFieldHelp = "Enter the new annotation for the sequence";
	
	protected final Session session;
	protected final AnnotatedSequence<?> sequence;

	/**
	 * Creates a new action listener for editing the annotation of
	 * a sequence.
	 * @param session
	 * 	Session to edit the sequence of
	 * @param sequence
	 *   Sequence whose annotation to edit
	 * @param proposer
	 *   Proposer for interacting with the end-user
	 */
	public EditAnnotationListener(Session session, AnnotatedSequence<?> sequence,
			Proposer proposer) {
		super(proposer, MESSAGE_TITLE);
		this.session = session;
		this.sequence = sequence;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handle(String newAnnotation) {
		// The change goes through the session rather than the sequence itself.
		session.rename(this.sequence, newAnnotation);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected
	AbstractBuilder<InputField<String, ?>, String> make() {
		// The field is prefilled with the current annotation.
		FreeTextField field = new FreeTextField(
				false,
				FIELD_LABEL,
				this.sequence.getAnnotation(),
				inputFieldHelp
		);
		return new AbstractBuilder<InputField<String, ?>, String>(
				Collections.singletonList(field),
				builderHelp
		) {
			@Override
			protected String safeGetObject() {
				// Without a value this yields null, which handle passes on to session.rename.
				return field.hasValue() ? field.getValue() : null;
			}

			@Override
			public boolean isGloballyValid() {
				// There is no cross-field rule; only the single field's own validity applies.
				return true;
			}

			@Override
			public List<String> getGlobalErrors() {
				return Collections.emptyList();
			}
		};
	}
}
