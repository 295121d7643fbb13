/*
 * Builds the Swing widget for one string input field: a combo box when the field has bound values,
 * a free text field otherwise. Each widget starts from the field's current input and writes every
 * user change straight back into the field with setInput, while getValue reads the widget itself.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.InputField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Input field generation.
 */
public class InputFactory {
	public static Input buildFor(InputField<String, ?> input) {
		if (input.hasBoundValues()) {
			return new SelectInput(input);
		} else {
			return new TextInput(input);
		}
	}
	
	public static class TextInput implements Input {
		private JTextField textField;

		public TextInput(InputField<String, ?> input) {
			this.textField = new JTextField();
			this.textField.setText(input.hasInput() ? input.getInput() : "");
			
			// Insertions, removals and attribute changes all copy the full text into the field, so
			// the field follows each keystroke.
			DocumentListener listener = new DocumentListener() {
				private void update(DocumentEvent e) {
					input.setInput(TextInput.this.textField.getText());
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					update(e);
				}
				
				@Override
				public void insertUpdate(DocumentEvent e) {
					update(e);
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					update(e);
				}
			};
			this.textField.getDocument().addDocumentListener(listener);
		}
		
		@Override
		public String getValue() {
			return this.textField.getText();
		}

		@Override
		public JComponent asJComponent() {
			return this.textField;
		}
	}
	
	public static class SelectInput implements Input {
		public static final String NONE = "";
		private JComboBox<String> selectField;
		protected final InputField<String, ?> field;

		public <V> SelectInput(InputField<String, V> field) {
			// Select among a given set of values
			int size;
			
			try {
				// Fields that cannot list their valid values are rejected here, before any widget
				// is built.
				size = field.getValidValues().size();
			} catch (UnsupportedOperationException ex) {
				throw new IllegalArgumentException("Field does not have bounded values: " + field, ex);
			}
				
			// An optional field gets an extra leading NONE entry; with three valid values the
			// array holds four strings, and index 0 is the empty string.
			if (field.isOptional()) size++;

			final String[] symbols = new String[size];
			int i = 0;
			if (field.isOptional()) symbols[i++] = NONE;
			for (V value : field.getValidValues()) {
				symbols[i++] = field.getInputFor(value);
			}
			selectField = new JComboBox<String>(symbols);
			if (field.hasInput()) {
				selectField.setSelectedItem(field.getInput());
			} else {
				// The action listener is not added yet, so this selection reaches the field only
				// through the explicit setInput below.
				selectField.setSelectedIndex(0);
				// Handle first field selection 
				// Already handled if field is optional
				if (!field.isOptional()) {
					field.setInput(symbols[0]);	
				}
			}	
			selectField.addActionListener(new ActionListener() {
				@Override 
				public void actionPerformed(ActionEvent e) {
					field.setInput(selectField.getItemAt(selectField.getSelectedIndex()));
				}
			});
			this.field = field;
		}


		@Override
		public String getValue() {
			String selected = selectField.getItemAt(selectField.getSelectedIndex());
			// Picking NONE stores the empty string in the field through the listener, but getValue
			// reports it as null.
			return NONE.equals(selected) ? null : selected;
		}

		@Override
		public JComponent asJComponent() {
			return this.selectField;
		}
	}
}
