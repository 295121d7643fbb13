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

  private JMenu fileMenu;
  private JMenuItem loadDNA, loadProteins, saveAll, saveSelected, close;

  private JMenu selectionMenu;
  private JMenuItem selectAll, unselectAll, discardUnselected;

  private JMenuItem undo, applyMacro;

  private JMenu operationMenu, constraintMenu, transformMenu, conversionMenu;

  private final AcceleratorHandler acceleratorHandler = new AcceleratorHandler(KeyEvent.CTRL_DOWN_MASK);

  protected final Session session;
  protected final MainFrame frame;
  protected final JMenuBar bar;
  protected final Proposer proposer;
  protected final FileHandler fileHandler;
  protected final String peptraqVersion;

  public MenuHandler(Session session, MainFrame frame, JMenuBar bar, Proposer proposer,
                     FileHandler fileHandler, String peptraqVersion) {
    this.session = session;
    this.frame = frame;
    this.bar = bar;
    this.proposer = proposer;
    this.fileHandler = fileHandler;
    this.peptraqVersion = peptraqVersion;

    // The build order is the order in which menus are added to the bar, so it sets their
    // left-to-right order: File, Selection, Operations, View, Filter, Transform, Convert, Help.
    buildFileMenu();
    buildSelectionMenu();
    buildOperationMenu();
    buildDisplayMenu();
    buildOperationMenus();
    buildHelpMenu();

    // update() reads every item field and the three operation menus, so it must run only after all
    // build methods have assigned them.
    update();
  }

  /** Enable/disable the menu according to the argument. */
  public void enable(boolean b) {
    fileMenu.setEnabled(b);
    selectionMenu.setEnabled(b);
    operationMenu.setEnabled(b);
    constraintMenu.setEnabled(b);
    transformMenu.setEnabled(b);
    conversionMenu.setEnabled(b);
    // Enabling whole menus would also enable the Selection menu and empty operation menus on an
    // empty session. update() then restores the per-item states that depend on the session.
    if (b)
      update();
  }

  /** Menu items must be deactivated/enabled according to context. */
  public void update() {
    // Every item below is enabled or disabled from the number of session steps alone. No step
    // means nothing has been loaded yet.
    boolean notEmpty = session.nbSteps() != 0;

    // "File" menu

    loadDNA.setEnabled(!notEmpty);
    loadProteins.setEnabled(!notEmpty);

    saveAll.setEnabled(notEmpty);
    saveSelected.setEnabled(notEmpty);

    // "Selection" menu

    selectionMenu.setEnabled(notEmpty);

    selectAll.setEnabled(notEmpty);
    unselectAll.setEnabled(notEmpty);

    // "Operation" menu

    applyMacro.setEnabled(notEmpty);
    close.setEnabled(session.nbSteps() > 0);
    // Undo needs at least two steps. With one step left, only Close can remove it.
    undo.setEnabled(session.nbSteps() > 1);

    // Rebuild the filtering/transform/conversion menus according to the state of the session,
    // so that their operations can also be performed using keyboard shortcuts.

    OperationMenuHandler.updateConstraintMenu(constraintMenu, session, proposer);
    OperationMenuHandler.updateTransformMenu(transformMenu, session, proposer);
    OperationMenuHandler.updateConversionMenu(conversionMenu, session, proposer);
  }

  // ==============================================================================================
  // "FILE" MENU
  // ==============================================================================================

  /** Build the "File" menu. */
  private void buildFileMenu() {
    fileMenu = new JMenu("File");
    // Menus get a bare key here, while items below get a key set from MenuConstants together with
    // their parent menu.
    acceleratorHandler.assign(fileMenu, KeyEvent.VK_F);
    bar.add(fileMenu);

    loadDNA = new JMenuItem("Load DNA sequences");
    LoadSequencesListener loadDNAListener = LoadSequencesListener.forDNA(session, fileHandler, proposer);
    loadDNA.addActionListener(loadDNAListener);
    acceleratorHandler.assign(loadDNA, MenuConstants.LOAD_DNA_KEYS, fileMenu);
    fileMenu.add(loadDNA);

    loadProteins = new JMenuItem("Load protein sequences");
    LoadSequencesListener loadProteinsListener = LoadSequencesListener.forProteins(session, fileHandler, proposer);
    loadProteins.addActionListener(loadProteinsListener);
    acceleratorHandler.assign(loadProteins, MenuConstants.LOAD_PROTEINS_KEYS, fileMenu);
    fileMenu.add(loadProteins);

    saveAll = new JMenuItem("Save all sequences");
    // The boolean selects between saving every sequence (false) and only the selected ones (true).
    SaveSequencesListener saveAllListener = new SaveSequencesListener(session, false, fileHandler, proposer);
    saveAll.addActionListener(saveAllListener);
    acceleratorHandler.assign(saveAll, MenuConstants.SAVE_KEYS, fileMenu);
    fileMenu.add(saveAll);

    saveSelected = new JMenuItem("Save selected sequences");
    SaveSequencesListener saveSelectedListener = new SaveSequencesListener(session, true, fileHandler, proposer);
    saveSelected.addActionListener(saveSelectedListener);
    acceleratorHandler.assign(saveSelected, MenuConstants.SAVE_SELECTED_KEYS, fileMenu);
    fileMenu.add(saveSelected);

    close = new JMenuItem("Close");
    CloseSessionListener closeListener = new CloseSessionListener(session, proposer);
    // CloseSessionListener.actionPerformed takes no event, so the lambda drops the ActionEvent.
    // The same applies to Exit and the View listeners.
    close.addActionListener(e -> closeListener.actionPerformed());
    acceleratorHandler.assign(close, MenuConstants.CLOSE_KEYS, fileMenu);
    fileMenu.add(close);

    JMenuItem exit = new JMenuItem("Exit");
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
    selectionMenu = new JMenu("Selection");
    acceleratorHandler.assign(selectionMenu, KeyEvent.VK_S);
    bar.add(selectionMenu);

    selectAll = new JMenuItem("Select all sequences");
    selectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // true selects every sequence of the model; the Unselect item below passes false.
        session.getModel().selectAllSequences(true);
      }
    });
    acceleratorHandler.assign(selectAll, MenuConstants.SELECT_ALL_KEYS, selectionMenu);
    selectionMenu.add(selectAll);

    unselectAll = new JMenuItem("Unselect all sequences");
    unselectAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        session.getModel().selectAllSequences(false);
      }
    });
    acceleratorHandler.assign(unselectAll, MenuConstants.UNSELECT_ALL_KEYS, selectionMenu);
    selectionMenu.add(unselectAll);

    discardUnselected = new JMenuItem("Discard unselected sequences");
    discardUnselected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // Discarding is not done by editing the model. It is added as an operation that keeps only
        // SELECTED sequences, built for the compound type of the current model.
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
    selectionMenu.add(discardUnselected);
  }

  // ==============================================================================================
  // "OPERATION" MENU
  // ==============================================================================================

  /** Operation menu.
    * It allows to manage the operations performed on the current session. */
  private void buildOperationMenu() {
    operationMenu = new JMenu("Operations");
    acceleratorHandler.assign(operationMenu, KeyEvent.VK_O);
    bar.add(operationMenu);

    undo = new JMenuItem("Undo last operation");
    // Enabled only when the session has more than one step (see update()).
    undo.addActionListener(e -> session.cancelCurrentStep());
    acceleratorHandler.assign(undo, MenuConstants.BACK_KEYS, operationMenu);
    operationMenu.add(undo);

    JMenuItem designMacro = new JMenuItem("Design new macro");
    // A new designer is created on each click and placed using the current bounds of the main
    // frame.
    designMacro.addActionListener(e -> new MacroDesignerHandler(session, proposer, fileHandler, peptraqVersion, frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(designMacro, MenuConstants.DESIGN_MACRO_KEYS, operationMenu);
    operationMenu.add(designMacro);

    applyMacro = new JMenuItem("Apply macro");
    applyMacro.addActionListener(new ApplyMacroListener(session, fileHandler, proposer, peptraqVersion));
    operationMenu.add(applyMacro);
  }

  // ==============================================================================================
  // "DISPLAY" MENU
  // ==============================================================================================

  /** Menu for preferences. */
  @SuppressWarnings("serial")
  private void buildDisplayMenu() {
    JMenu display = new JMenu("View");
    acceleratorHandler.assign(display, KeyEvent.VK_V);
    bar.add(display);

    JMenuItem showHistory = new JMenuItem("Toggle history display");
    showHistory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        frame.toggleHistoryDisplay();
      }
    });
    display.add(showHistory);

    JMenuItem setNbSequencesPerPage = new JMenuItem("Pagination");
    SetNbSequencesPerPageListener setNbSequencesPerPageListener = new SetNbSequencesPerPageListener(proposer, frame);
    setNbSequencesPerPage.addActionListener(e -> setNbSequencesPerPageListener.actionPerformed());
    acceleratorHandler.assign(setNbSequencesPerPage, MenuConstants.SEQUENCES_PER_PAGE_KEYS, display);
    display.add(setNbSequencesPerPage);

    JMenuItem setFontSize = new JMenuItem("Font size");
    SetFontSizeListener setFontSizeListener = new SetFontSizeListener(proposer);
    setFontSize.addActionListener(e -> setFontSizeListener.actionPerformed());
    acceleratorHandler.assign(setFontSize, MenuConstants.SET_FONT_SIZE_KEYS, display);
    display.add(setFontSize);

    JMenuItem setHigherFontSize = new JMenuItem("Larger font");
    setHigherFontSize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        SequencePaneHandler.setFontSize(1 + SequencePaneHandler.getFontSize());
      }
    });
    acceleratorHandler.assign(setHigherFontSize, MenuConstants.LARGER_FONT_KEYS, display);
    display.add(setHigherFontSize);

    JMenuItem setSmallerFontSize = new JMenuItem("Smaller font");
    setSmallerFontSize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The size never drops below 1: at 1, Smaller font leaves it at 1.
        SequencePaneHandler.setFontSize(Math.max(1, SequencePaneHandler.getFontSize() - 1));
      }
    });
    acceleratorHandler.assign(setSmallerFontSize, MenuConstants.SMALLER_FONT_KEYS, display);
    display.add(setSmallerFontSize);

    JMenuItem setHighlightStyle = new JMenuItem("Highlighting style");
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
    constraintMenu = new JMenu("Filter");
    // These three menus start empty. Their items and enabled state come from update() through
    // OperationMenuHandler.
    acceleratorHandler.assign(constraintMenu, KeyEvent.VK_I);
    bar.add(constraintMenu);

    transformMenu = new JMenu("Transform");
    acceleratorHandler.assign(transformMenu, KeyEvent.VK_T);
    bar.add(transformMenu);

    conversionMenu = new JMenu("Convert");
    acceleratorHandler.assign(conversionMenu, KeyEvent.VK_C);
    bar.add(conversionMenu);
  }

  // ==============================================================================================
  // "HELP" MENU
  // ==============================================================================================

  /** Menu displaying information. */
  private void buildHelpMenu() {
    JMenu help = new JMenu("Help");
    acceleratorHandler.assign(help, KeyEvent.VK_H);
    bar.add(help);

    JMenuItem about = new JMenuItem("About");
    // Each Help item opens a new text window positioned from the main frame bounds. About also
    // shows the version string passed to the constructor.
    about.addActionListener(e -> new StaticTextHandler("About", StaticTexts.getAboutText(peptraqVersion), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(about, MenuConstants.ABOUT_KEYS, help);
    help.add(about);

    JMenuItem cecillLicense = new JMenuItem("CeCILL-B License");
    cecillLicense.addActionListener(e -> new StaticTextHandler("CeCILL-B License", StaticTexts.getCecillLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(cecillLicense, MenuConstants.CECILL_LICENSE_KEYS, help);
    help.add(cecillLicense);

    JMenuItem lgplLicense = new JMenuItem("LGPLv2.1 License");
    lgplLicense.addActionListener(e -> new StaticTextHandler("LGPLv2.1 License", StaticTexts.getLGPLLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(lgplLicense, MenuConstants.LGPL_LICENSE_KEYS, help);
    help.add(lgplLicense);

    JMenuItem mitLicense = new JMenuItem("MIT License");
    mitLicense.addActionListener(e -> new StaticTextHandler("MIT License", StaticTexts.getMITLicenseText(), frame.getBounds()).setVisible(true));
    acceleratorHandler.assign(mitLicense, MenuConstants.MIT_LICENSE_KEYS, help);
    help.add(mitLicense);
  }
}
