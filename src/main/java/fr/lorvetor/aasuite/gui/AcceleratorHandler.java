package fr.lorvetor.aasuite.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Util class to generate keyboard accelerators for Swing GUI components.
 * 
 */
public class AcceleratorHandler {
	/**
	 * Mnemonics are kept per context, each mapping a key code to the component that owns it. A
	 * null context is a valid HashMap key and groups the mnemonics assigned without context.
	 */
	private final Map<Object, Map<Integer, Object>> mnemonics; 
	/**
	 * Accelerators are not split by context, so a character can belong to only one component in
	 * the whole handler.
	 */
	private final Map<Character, Object> accelerators; 
	
	protected final int modifier;
	
	/**
	 * Utils class representing keyboard accelerators.
	 *
	 */
	public static class Keys {
		public final int mnemonic;
		public final char accelerator;
		
		/**
		 * Constructor.
		 * @param mnemonic Mnemonic for the component. Bound to AWT <tt>KeyEvent</tt> key codes.
		 * @param accelerator Keyboard shortcut, associated with the given modifier.
		 */
		public Keys(int mnemonic, char accelerator) {
			this.mnemonic = mnemonic;
			this.accelerator = accelerator;
		}
	}
	
	/**
	 * Constructor.
	 * @param modifier Keyboard shortcut modifier (such as <tt>java.awt.Event.CTRL_MASK</tt>).
	 */
	public AcceleratorHandler(int modifier) {
		mnemonics = new HashMap<Object, Map<Integer, Object>>();
		accelerators = new HashMap<Character, Object>();

		this.modifier = modifier;
	}

	/**
	 * Assign a keyboard shortcut with no context.
	 * @param component GUI component to assign a shortcut for.
	 * @param mnemonic Mnemonic for the component. Bound to AWT <tt>KeyEvent</tt> key codes.
	 * @throws IllegalArgumentException
	 */
	public void assign(AbstractButton component, int mnemonic) throws IllegalArgumentException {
		assignMnemonic(component, mnemonic, null);
	}

	/**
	 * Assign a keyboard mnemonic for a <tt>JMenuItem</tt>.
	 * Only the mnemonic of the given keys is assigned here; the accelerator is assigned through <tt>assignAccelerator</tt>.
	 * @param component <tt>JMenuItem</tt> to assign a shortcut for.
	 * @param keys Shortcuts to assign for the <tt>JMenuItem</tt>.
	 * @param context Shortcut's context (to enforce distinct shortcuts).
	 * @throws IllegalArgumentException
	 */
	public void assign(JMenuItem component, Keys keys, Object context) throws IllegalArgumentException {
		assignMnemonic(component, keys.mnemonic, context);
	}

	/**
	 * Assign a keyboard shortcut with a specified context.
	 * @param component GUI component to assign a shortcut for.
	 * @param mnemonic Mnemonic for the component. Bound to AWT <tt>KeyEvent</tt> key codes.
	 * @param context Shortcut's context (to enforce distinct shortcuts).
	 * @throws IllegalArgumentException
	 */
	public void assignMnemonic(AbstractButton component, int mnemonic, Object context) throws IllegalArgumentException {
		// The first use of a context creates its map, including the null context.
		if (!mnemonics.containsKey(context)) {
			mnemonics.put(context, new HashMap<Integer, Object>());
		}
		
		final Map<Integer, Object> map = mnemonics.get(context);

		// Assigning the same mnemonic again to the same component (by equals) is accepted
		// silently; only a different owner is rejected.
		if (map.containsKey(mnemonic) && !map.get(mnemonic).equals(component)) {
			throw new IllegalArgumentException("Mnemonic " + mnemonic + " is already assigned to " + map.get(mnemonic) + (context == null ? "" : " in context " + context));
		}
		
		// setMnemonic is only called on first assignment, so repeated calls change nothing.
		if (!map.containsKey(mnemonic)) {
			map.put(mnemonic, component);
			component.setMnemonic(mnemonic);
		}
	}

	/**
	 * Assign a keyboard accelerator, distinct among all contexts.
	 * @param component <tt>JMenuItem</tt> to assign a shortcut for.
	 * @param accelerator Keyboard shortcut, associated with the given modifier.
	 * @param context Shortcut's context (not used for accelerators).
	 * @throws IllegalArgumentException
	 */
	public void assignAccelerator(JMenuItem component, char accelerator, Object context) throws IllegalArgumentException {
		// The context argument is ignored here; uniqueness spans all contexts.
		if (accelerators.containsKey(accelerator) && !accelerators.get(accelerator).equals(component)) {
			throw new IllegalArgumentException("Accelerator " + accelerator + " is already assigned to " + accelerators.get(accelerator));
		}
		
		if (!accelerators.containsKey(accelerator)) {
			accelerators.put(accelerator, component);
			// Boxing the char selects the getKeyStroke(Character, int) overload, so the character
			// is combined with the modifier. A bare char would widen to int and be read as a key
			// code.
			component.setAccelerator(KeyStroke.getKeyStroke(Character.valueOf(accelerator), modifier));
		}
	}
}
