package fr.lorvetor.aasuite.gui;

import javax.swing.JComponent;

/**
 * User input component, giving access to its current value.
 */
public interface Input {
	/**
	 * This is the value currently shown by the component. It may be null, as SelectInput returns
	 * for its empty choice.
	 */
	String getValue();
	JComponent asJComponent();
}
