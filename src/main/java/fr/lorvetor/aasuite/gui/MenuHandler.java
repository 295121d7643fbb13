/*
 * Builds the main window's Swing menu bar and keeps the enabled state of its menus and items in
 * step with the session. The constructor stores its collaborators and then runs the build methods
 * in a fixed order. Each build method adds its menu to the bar as it goes, so the left-to-right
 * order of menus follows the order of the calls. Most items get a listener that hands the click to
 * a control listener, the session or the frame, plus a shortcut from one shared
 * AcceleratorHandler. update() reads the session's step count to turn items on or off, and it has
 * OperationMenuHandler rebuild the constraint, transform and conversion menus.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.constraints.TautologicalConstraint;
import fr.lorvetor.aasuite.control.ApplyMacroListener;
import fr.lorvetor.aasuite.control.CloseSessionListener;
import fr.lorvetor.aasuite.control.ExitListener;
import fr.lorvetor.aasuite.control.LoadSequencesListener;
import fr.lorvetor.aasuite.control.SaveSequencesListener;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.resources.MenuConstants;
import fr.lorvetor.aasuite.resources.StaticTexts;
import fr.lorvetor.aasuite.sessions.Session;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/**
 * This is the main menu that is displayed on the window containing the hierarchy of sequences,
 * and from which all user actions pass.
 */
public class MenuHandler {

  /**
   * These menus and items are fields because enable() or update() changes their state after
   * construction. Items whose state never changes, such as exit or the Display and Help entries,
   * stay local to their build method.
   */
  private JMenu fileMenu;
  private JMenuItem loadDNA, loadProteins, saveAll, saveSelected, close;

  private JMenu selectionMenu;
  private JMenuItem selectAll, unselectAll, discardUnselected;

  /**
   * undo and applyMacro belong to the Operation menu, but they are kept as fields so update() can
   * enable them only when the session has steps.
   */
  private JMenuItem undo, applyMacro;

  private JMenu operationMenu, constraintMenu, transformMenu, conversionMenu;

  /**
   * Every menu and item shares this one handler, built with the Ctrl modifier mask. Menus use the
   * two-argument assign with a mnemonic, and items use the three-argument form, which also names
   * their parent menu.
   */
  private final AcceleratorHandler acceleratorHandler = new AcceleratorHandler(KeyEvent.CTRL_DOWN_MASK);

  protected final Session session;
  protected final MainFrame frame;
  protected final JMenuBar bar;
  protected final Proposer proposer;
  protected final FileHandler fileHandler;
  /**
   * The version string is passed on to the macro designer, the macro listener and the About text.
   */
  protected final String peptraqVersion;

  public MenuHandler(Session session, MainFrame frame, JMenuBar bar, Proposer proposer,
                     FileHandler fileHandler, String peptraqVersion) {
    this.session = session;
    this.frame = frame;
    this.bar = bar;
    this.proposer = proposer;
    this.fileHandler = fileHandler;
    this.peptraqVersion = peptraqVersion;

    // update() at the end uses fields set by every build method, so it must run last. Calling it
    // earlier would hit a null menu or item.
    buildFileMenu();
    buildSelectionMenu();
    buildOperationMenu();
    buildDisplayMenu();
    buildOperationMenus();
    buildHelpMenu();

    // Sets the first enabled states from the session's current step count.
    update();
  }

  /** Enable/disable the menu according to the argument. */
  public void enable(boolean b) {
    // Only the six menus held in fields are toggled; Display and Help are local to their build
    // methods, so they stay enabled. After enable(true), the call to update() is what restores
    // context: it turns selectionMenu and the three operation menus off again when the session has
    // no steps or a menu has no items. With enable(false), no update runs, so all six stay off.
    fileMenu.setEnabled(b);
    selectionMenu.setEnabled(b);
    operationMenu.setEnabled(b);
    constraintMenu.setEnabled(b);
    transformMenu.setEnabled(b);
    conversionMenu.setEnabled(b);
    if (b)
      update();
  }

  /** Menu items must be deactivated/enabled according to context. */
  public void update() {
    // This is true as soon as the session has at least one step. For example, with 0 steps the
    // load items are on and the save, selection, close, undo and macro items are off.
    boolean notEmpty = session.nbSteps() != 0;

    // "File" menu

    loadDNA.setEnabled(!notEmpty);
    // The two load items are enabled only while the session has no steps, so a second data set
    // can't be loaded over an existing one. The save items follow the opposite rule.
    loadProteins.setEnabled(!notEmpty);

    saveAll.setEnabled(notEmpty);
    saveSelected.setEnabled(notEmpty);

    // "Selection" menu

    selectionMenu.setEnabled(notEmpty);

    // discardUnselected is never toggled here; it is reachable only through selectionMenu, whose
    // state is set just above.
    selectAll.setEnabled(notEmpty);
    unselectAll.setEnabled(notEmpty);

    // "Operation" menu

    applyMacro.setEnabled(notEmpty);
    // Close needs at least one step, but undo needs more than one. So with exactly 1 step, close
    // is enabled and undo is not, and the first step can't be cancelled from this menu.
    close.setEnabled(session.nbSteps() > 0);
    undo.setEnabled(session.nbSteps() > 1);

    // Rebuild the filtering/transform/conversion menus according to the state of the session,
    // so that their operations can also be performed using keyboard shortcuts.

    OperationMenuHandler.updateConstraintMenu(constraintMenu, session, proposer);
    // Each call clears its menu and refills it with new items and listeners, and disables the menu
    // when no items apply. Rebuilding on every update keeps the items matched to whether the model
    // holds DNA or proteins.
    OperationMenuHandler.updateTransformMenu(transformMenu, session, proposer);
    OperationMenuHandler.updateConversionMenu(conversionMenu, session, proposer);
  }

  // ==============================================================================================
  // "FILE" MENU
  // ==============================================================================================

  /** Build the "File" menu. */
  private void buildFileMenu() {
    // The File menu holds load, save, close and exit. Only exit is a local variable, because its
    // state never changes.
    fileMenu = new JMenu(MenuConstants.FILE_MENU);
    acceleratorHandler.assign(fileMenu, MenuConstants.FILE_MENU_MNEMONIC);
    bar.add(fileMenu);

    loadDNA = new JMenuItem(MenuConstants.LOAD_DNA);
    // The DNA and protein load items differ only by the factory used, forDNA here and forProteins
    // below.
    LoadSequencesListener loadDNAListener = LoadSequencesListener.forDNA(session, fileHandler, proposer);
    loadDNA.addActionListener(loadDNAListener);
    acceleratorHandler.assign(loadDNA, MenuConstants.LOAD_DNA_KEYS, fileMenu);
    fileMenu.add(loadDNA);

    loadProteins = new JMenuItem(MenuConstants.LOAD_PROTEINS);
    LoadSequencesListener loadProteinsListener = LoadSequencesListener.forProteins(session, fileHandler, proposer);
    loadProteins.addActionListener(loadProteinsListener);
    acceleratorHandler.assign(loadProteins, MenuConstants.LOAD_PROTEINS_KEYS, fileMenu);
    fileMenu.add(loadProteins);

    saveAll = new JMenuItem(MenuConstants.SAVE);
    // The boolean argument is the only difference from saveSelected below: false here, true there.
    SaveSequencesListener saveAllListener = new SaveSequencesListener(session, false, fileHandler, proposer);
    saveAll.addActionListener(saveAllListener);
    acceleratorHandler.assign(saveAll, MenuConstants.SAVE_KEYS, fileMenu);
    fileMenu.add(saveAll);

    saveSelected = new JMenuItem(MenuConstants.SAVE_SELECTED);
    SaveSequencesListener saveSelectedListener = new SaveSequencesListener(session, true, fileHandler, proposer);
    saveSelected.addActionListener(saveSelectedListener);
    acceleratorHandler.assign(saveSelected, MenuConstants.SAVE_SELECTED_KEYS, fileMenu);
    fileMenu.add(saveSelected);

    close = new JMenuItem(MenuConstants.CLOSE);
    CloseSessionListener closeListener = new CloseSessionListener(session, proposer);
    // CloseSessionListener's actionPerformed takes no arguments, so the lambda drops the event.
    // The same pattern is used for exit and the Display listeners.
    close.addActionListener(e -> closeListener.actionPerformed());
    acceleratorHandler.assign(close, MenuConstants.CLOSE_KEYS, fileMenu);
    fileMenu.add(close);

    JMenuItem exit = new JMenuItem(MenuConstants.EXIT);
    ExitListener exitListener = new ExitListener(proposer);
    exit.addActionListener(e -> exitListener.actionPerformed());
    acceleratorHandler.assign(exit, MenuConstants.EXIT_KEYS, fileMenu);
    fileMenu.add(exit);
  }

  // ==============================================================================================
  // "SELECTION" MENU
  // ==============================================================================================

  /** Selection menu. */
  @SuppressWarnings("serial")
  private void buildSelectionMenu() {
    // The Selection menu acts on the session's model; update() disables it as a whole while the
    // session has no steps.
    selectionMenu = new JMenu(MenuConstants.SELECTION_MENU);
    acceleratorHandler.assign(selectionMenu, MenuConstants.SELECTION_MENU_MNEMONIC);
    bar.add(selectionMenu);

    selectAll = new JMenuItem(MenuConstants.SELECT_ALL);
    selectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Passing true selects every sequence of the current model; the unselect item below passes
        // false.
        session.getModel().selectAllSequences(true);
      }
    });
    acceleratorHandler.assign(selectAll, MenuConstants.SELECT_ALL_KEYS, selectionMenu);
    selectionMenu.add(selectAll);

    unselectAll = new JMenuItem(MenuConstants.UNSELECT_ALL);
    unselectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        session.getModel().selectAllSequences(false);
      }
    });
    acceleratorHandler.assign(unselectAll, MenuConstants.UNSELECT_ALL_KEYS, selectionMenu);
    selectionMenu.add(unselectAll);

    discardUnselected = new JMenuItem(MenuConstants.DISCARD_UNSELECTED);
    discardUnselected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Discarding is added to the session as an ordinary operation: a TautologicalConstraint of
        // type SELECTED wrapped by OperationAdapters. Its compound type must match the model, so
        // DNA models get a NucleotideCompound constraint and all others get an AminoAcidCompound
        // one.
        if (session.getModel().isDNA())
          session.addDNAOperation(OperationAdapters.forConstraint
              (new TautologicalConstraint<NucleotideCompound>(ConstraintType.SELECTED,
                                                              "Discard unselected sequences")));
        else
          session.addProteinOperation(OperationAdapters.forConstraint
              (new TautologicalConstraint<AminoAcidCompound>(ConstraintType.SELECTED,
                                                             "Discard unselected sequences")));
      }
    });
    // Unlike its siblings, this item has no accelerator.
    selectionMenu.add(discardUnselected);
  }

  // ==============================================================================================
  // "OPERATION" MENU
  // ==============================================================================================

  /** Operation menu.
    * It allows to manage the operations performed on the current session. */
  private void buildOperationMenu() {
    // The Operation menu holds undo, the macro designer and macro application.
    operationMenu = new JMenu(MenuConstants.OPERATION_MENU);
    acceleratorHandler.assign(operationMenu, MenuConstants.OPERATION_MENU_MNEMONIC);
    bar.add(operationMenu);

    undo = new JMenuItem(MenuConstants.BACK);
    // Cancels the session's current step. update() enables this only when more than one step
    // exists.
    undo.addActionListener(e -> session.cancelCurrentStep());
    acceleratorHandler.assign(undo, MenuConstants.BACK_KEYS, operationMenu);
    operationMenu.add(undo);

    JMenuItem designMacro = new JMenuItem(MenuConstants.DESIGN_MACRO);
    // Each click creates a new MacroDesignerHandler window, placed using the frame's bounds at the
    // time of the click.
    designMacro.addActionListener(e -> new MacroDesignerHandler(session, proposer, fileHandler, peptraqVersion, frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(designMacro, MenuConstants.DESIGN_MACRO_KEYS, operationMenu);
    operationMenu.add(designMacro);

    applyMacro = new JMenuItem(MenuConstants.APPLY_MACRO);
    // ApplyMacroListener is itself the ActionListener. This item gets no accelerator.
    applyMacro.addActionListener(new ApplyMacroListener(session, fileHandler, proposer, peptraqVersion));
    operationMenu.add(applyMacro);
  }

  // ==============================================================================================
  // "DISPLAY" MENU
  // ==============================================================================================

  /** Menu for preferences. */
  @SuppressWarnings("serial")
  private void buildDisplayMenu() {
    // The Display menu is local and not a field, so enable() never disables it and display
    // settings stay reachable.
    JMenu display = new JMenu(MenuConstants.DISPLAY_MENU);
    acceleratorHandler.assign(display, MenuConstants.DISPLAY_MENU_MNEMONIC);
    bar.add(display);

    JMenuItem showHistory = new JMenuItem(MenuConstants.DISPLAY_HISTORY);
    showHistory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Shows or hides the history through the frame; no shortcut is assigned.
        frame.toggleHistoryDisplay();
      }
    });
    display.add(showHistory);

    JMenuItem setNbSequencesPerPage = new JMenuItem(MenuConstants.SEQUENCES_PER_PAGE);
    SetNbSequencesPerPageListener setNbSequencesPerPageListener = new SetNbSequencesPerPageListener(proposer, frame);
    setNbSequencesPerPage.addActionListener(e -> setNbSequencesPerPageListener.actionPerformed());
    acceleratorHandler.assign(setNbSequencesPerPage, MenuConstants.SEQUENCES_PER_PAGE_KEYS, display);
    display.add(setNbSequencesPerPage);

    JMenuItem setFontSize = new JMenuItem(MenuConstants.SET_FONT_SIZE);
    SetFontSizeListener setFontSizeListener = new SetFontSizeListener(proposer);
    setFontSize.addActionListener(e -> setFontSizeListener.actionPerformed());
    acceleratorHandler.assign(setFontSize, MenuConstants.SET_FONT_SIZE_KEYS, display);
    display.add(setFontSize);

    JMenuItem setHigherFontSize = new JMenuItem(MenuConstants.LARGER_FONT);
    setHigherFontSize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Raises the shared font size by one; no upper bound is applied here.
        SequencePaneHandler.setFontSize(1 + SequencePaneHandler.getFontSize());
      }
    });
    acceleratorHandler.assign(setHigherFontSize, MenuConstants.LARGER_FONT_KEYS, display);
    display.add(setHigherFontSize);

    JMenuItem setSmallerFontSize = new JMenuItem(MenuConstants.SMALLER_FONT);
    setSmallerFontSize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Math.max keeps the size at 1 or more: 12 becomes 11, and 1 stays 1.
        SequencePaneHandler.setFontSize(Math.max(1, SequencePaneHandler.getFontSize() - 1));
      }
    });
    acceleratorHandler.assign(setSmallerFontSize, MenuConstants.SMALLER_FONT_KEYS, display);
    display.add(setSmallerFontSize);

    JMenuItem setHighlightStyle = new JMenuItem(MenuConstants.SET_HIGHLIGHTING_STYLE);
    SetHighlightStyleListener setHighlightStyleListener = new SetHighlightStyleListener(proposer);
    setHighlightStyle.addActionListener(e -> setHighlightStyleListener.actionPerformed());
    acceleratorHandler.assign(setHighlightStyle, MenuConstants.SET_HIGHLIGHTING_STYLE_KEYS, display);
    display.add(setHighlightStyle);
  }

  // ==============================================================================================
  // SPECIFIC "OPERATION" MENUS
  // ==============================================================================================

  /** Constraint/transform/conversion menus are created empty.
    * Their items are filled in by update(). */
  private void buildOperationMenus() {
    // These three menus start with no items. update() fills them through OperationMenuHandler and
    // disables any whose item list is empty.
    constraintMenu = new JMenu(MenuConstants.CONSTRAINT_MENU);
    acceleratorHandler.assign(constraintMenu, MenuConstants.CONSTRAINT_MENU_MNEMONIC);
    bar.add(constraintMenu);

    transformMenu = new JMenu(MenuConstants.TRANSFORM_MENU);
    acceleratorHandler.assign(transformMenu, MenuConstants.TRANSFORM_MENU_MNEMONIC);
    bar.add(transformMenu);

    conversionMenu = new JMenu(MenuConstants.CONVERSION_MENU);
    acceleratorHandler.assign(conversionMenu, MenuConstants.CONVERSION_MENU_MNEMONIC);
    bar.add(conversionMenu);
  }

  // ==============================================================================================
  // "HELP" MENU
  // ==============================================================================================

  /** Menu displaying information. */
  private void buildHelpMenu() {
    // The Help menu is local, like Display, so enable() leaves it enabled.
    JMenu help = new JMenu(MenuConstants.HELP_MENU);
    acceleratorHandler.assign(help, MenuConstants.HELP_MENU_MNEMONIC);
    bar.add(help);

    JMenuItem about = new JMenuItem(MenuConstants.ABOUT);
    // Each Help item opens a new StaticTextHandler titled with the item's own label and placed
    // over the frame's current bounds. Only the About text depends on the version.
    about.addActionListener(e -> new StaticTextHandler(MenuConstants.ABOUT, StaticTexts.getAboutText(peptraqVersion), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(about, MenuConstants.ABOUT_KEYS, help);
    help.add(about);

    JMenuItem cecillLicense = new JMenuItem(MenuConstants.CECILL_LICENSE);
    cecillLicense.addActionListener(e -> new StaticTextHandler(MenuConstants.CECILL_LICENSE, StaticTexts.getCecillLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(cecillLicense, MenuConstants.CECILL_LICENSE_KEYS, help);
    help.add(cecillLicense);

    JMenuItem lgplLicense = new JMenuItem(MenuConstants.LGPL_LICENSE);
    lgplLicense.addActionListener(e -> new StaticTextHandler(MenuConstants.LGPL_LICENSE, StaticTexts.getLGPLLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(lgplLicense, MenuConstants.LGPL_LICENSE_KEYS, help);
    help.add(lgplLicense);

    JMenuItem mitLicense = new JMenuItem(MenuConstants.MIT_LICENSE);
    mitLicense.addActionListener(e -> new StaticTextHandler(MenuConstants.MIT_LICENSE, StaticTexts.getMITLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(mitLicense, MenuConstants.MIT_LICENSE_KEYS, help);
    help.add(mitLicense);
  }
}
