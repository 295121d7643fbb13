/*
 * Holds the label text, menu mnemonics and accelerator key pairs for the application's menus as
 * interface constants, so each field is implicitly public, static and final and shared by every
 * class that reads it. Each menu has a label and a KeyEvent mnemonic, and most menu items pair a
 * label with an AcceleratorHandler.Keys built from a key code and the matching character. The Keys
 * objects are created once, when the interface is first initialized, and the same instances are
 * reused by every reader.
 */
package fr.lorvetor.aasuite.resources;

import fr.lorvetor.aasuite.gui.AcceleratorHandler;

import java.awt.event.KeyEvent;

/**
 * This class should provide constants for menus and their items for easy access
 * to labels, mnemonics, and accelerators.
 */
public interface MenuConstants {

  /**
   * The label strings and the mnemonic ints are compile-time constants, so the compiler copies
   * their values into the classes that use them; after changing one, those classes must be
   * recompiled to pick it up.
   */
  String FILE_MENU = "File";
  int FILE_MENU_MNEMONIC = KeyEvent.VK_F;

  String SELECTION_MENU = "Selection";
  int SELECTION_MENU_MNEMONIC = KeyEvent.VK_S;

  String OPERATION_MENU = "Operations";
  int OPERATION_MENU_MNEMONIC = KeyEvent.VK_O;

  String DISPLAY_MENU = "View";
  int DISPLAY_MENU_MNEMONIC = KeyEvent.VK_V;

  String CONSTRAINT_MENU = "Filter";
  /**
   * VK_F is already the File mnemonic, so Filter uses VK_I; the eight menu mnemonics here, F, S,
   * O, V, I, T, C and H, are all distinct.
   */
  int CONSTRAINT_MENU_MNEMONIC = KeyEvent.VK_I;

  String TRANSFORM_MENU = "Transform";
  int TRANSFORM_MENU_MNEMONIC = KeyEvent.VK_T;

  String CONVERSION_MENU = "Convert";
  int CONVERSION_MENU_MNEMONIC = KeyEvent.VK_C;

  String HELP_MENU = "Help";
  int HELP_MENU_MNEMONIC = KeyEvent.VK_H;

  /***************************
   * File menu item prompts. *
   ***************************/
  // Load DNA sequences
  String LOAD_DNA = "Load DNA sequences";
  /**
   * Each Keys value pairs a KeyEvent virtual key code with the character of the same key, and
   * every accelerator below is built the same way.
   */
  AcceleratorHandler.Keys LOAD_DNA_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_D, 'd');
  // Load protein sequences
  String LOAD_PROTEINS = "Load protein sequences";
  AcceleratorHandler.Keys LOAD_PROTEINS_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_P, 'p');
  // Save all sequences
  String SAVE = "Save all sequences";
  AcceleratorHandler.Keys SAVE_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_S,
      's');
  // Save selected sequences
  String SAVE_SELECTED = "Save selected sequences";
  AcceleratorHandler.Keys SAVE_SELECTED_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_E, 'e');
  // Close
  String CLOSE = "Close";
  AcceleratorHandler.Keys CLOSE_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_W,
      'w');
  // Design macro
  String DESIGN_MACRO = "Design new macro";
  AcceleratorHandler.Keys DESIGN_MACRO_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_M, 'm');
  // Apply macro
  String APPLY_MACRO = "Apply macro";
  // Exit
  String EXIT = "Exit";
  AcceleratorHandler.Keys EXIT_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_X,
      'x');

  /******************************
   * Selection menu item prompt *
   ******************************/
  // Select all sequences
  String SELECT_ALL = "Select all sequences";
  AcceleratorHandler.Keys SELECT_ALL_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_A,
      'a');
  // Unselect all sequences
  String UNSELECT_ALL = "Unselect all sequences";
  AcceleratorHandler.Keys UNSELECT_ALL_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_U,
      'u');
  // Discard unselected sequences
  String DISCARD_UNSELECTED = "Discard unselected sequences";

  /*******************************
   * Operations menu item prompt *
   *******************************/

  String BACK = "Undo last operation";
  AcceleratorHandler.Keys BACK_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_Z,
      'z');

  /***************************
   * Display menu item names *
   ***************************/

  String DISPLAY_HISTORY = "Toggle history display";

  /**
   * VK_P already belongs to LOAD_PROTEINS_KEYS, and Pagination uses VK_G with 'g'.
   */
  String SEQUENCES_PER_PAGE = "Pagination";
  AcceleratorHandler.Keys SEQUENCES_PER_PAGE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_G, 'g');

  String SET_FONT_SIZE = "Font size";
  AcceleratorHandler.Keys SET_FONT_SIZE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_F, 'f');

  String LARGER_FONT = "Larger font";
  /**
   * These two are the only accelerators keyed to symbols rather than letters; VK_PLUS and VK_MINUS
   * are KeyEvent codes distinct from the numeric keypad's VK_ADD and VK_SUBTRACT.
   */
  AcceleratorHandler.Keys LARGER_FONT_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_PLUS, '+');

  String SMALLER_FONT = "Smaller font";
  AcceleratorHandler.Keys SMALLER_FONT_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_MINUS, '-');

  String SET_HIGHLIGHTING_STYLE = "Highlighting style";
  AcceleratorHandler.Keys SET_HIGHLIGHTING_STYLE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_H, 'h');

  /*************************************
   * Menu item names from the Help menu.
   *************************************/
  String ABOUT = "About";
  AcceleratorHandler.Keys ABOUT_KEYS = new AcceleratorHandler.Keys(KeyEvent.VK_B,
      'b');

  String CECILL_LICENSE = "CeCILL-B License";
  AcceleratorHandler.Keys CECILL_LICENSE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_C, 'c');

  String LGPL_LICENSE = "LGPLv2.1 License";
  AcceleratorHandler.Keys LGPL_LICENSE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_L, 'l');

  String MIT_LICENSE = "MIT License";
  AcceleratorHandler.Keys MIT_LICENSE_KEYS = new AcceleratorHandler.Keys(
      KeyEvent.VK_M, 'm');

}
