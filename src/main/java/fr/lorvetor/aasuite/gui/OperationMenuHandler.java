/*
 * Fills the constraint, transform and conversion menus with one item per operation type, for the
 * kind of sequences the session currently holds. Each update method picks a list: empty when the
 * session has no steps, DNA items when the model is DNA, and protein items otherwise. It then
 * passes the list to updateMenu, which replaces the menu's contents and enables the menu only if
 * the list is non-empty. Each item's listener is an anonymous OperationListener. Its makeBuilder
 * supplies the builder for that item's type, and its apply adds the finished operation to the
 * session. The click itself reaches the listener through a SwingWorkerListener wrapper.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.control.OperationListener;
import fr.lorvetor.aasuite.operations.Constraint;
import fr.lorvetor.aasuite.operations.ConstraintType;
import fr.lorvetor.aasuite.operations.Conversion;
import fr.lorvetor.aasuite.operations.ConversionType;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.operations.Transform;
import fr.lorvetor.aasuite.operations.TransformType;
import fr.lorvetor.aasuite.sessions.Session;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;
import fr.lorvetor.aasuite.userinput.ConversionBuilders;
import fr.lorvetor.aasuite.userinput.TransformBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.biojava.nbio.core.sequence.compound.AminoAcidCompound;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;

/** Operations that can be performed are known by the user and can be required using a dedicated
  * listener. Such a listener performs the operation, self-configuring itself with a builder.
  * A user asks for it by selecting it in the menu containing the group of operations.
  * Items in submenus depend on the current type of sequences in the model. */
public class OperationMenuHandler {

  /** Update the constraint menu. */
  public static void updateConstraintMenu(final JMenu constraintMenu, final Session session,
                                          final Proposer proposer) {
    // The null start value is always replaced by one of the three branches below.
    List<JMenuItem> items = null;
    if (session.nbSteps() == 0)
      items = Collections.emptyList();
    else if (session.getModel().isDNA())
      items = getDNAConstraintItems(session, proposer);
    else {
      // The assertion is checked only when the JVM runs with assertions enabled; otherwise any
      // non-DNA model gets the protein items.
      assert session.getModel().isProteins();
      items = getProteinConstraintItems(session, proposer);
    }
    updateMenu(constraintMenu, items);
  }

  /** Update the transform menu. */
  public static void updateTransformMenu(final JMenu transformMenu, final Session session,
                                         final Proposer proposer) {
    List<JMenuItem> items = null;
    if (session.nbSteps() == 0)
      items = Collections.emptyList();
    else if (session.getModel().isDNA())
      items = getDNATransformItems(session, proposer);
    else {
      assert session.getModel().isProteins();
      items = getProteinTransformItems(session, proposer);
    }
    updateMenu(transformMenu, items);
  }

  /** Update the conversion menu. */
  public static void updateConversionMenu(final JMenu conversionMenu, final Session session,
                                          final Proposer proposer) {
    List<JMenuItem> items = null;
    if (session.nbSteps() == 0)
      items = Collections.emptyList();
    else if (session.getModel().isDNA())
      items = getDNAConversionItems(session, proposer);
    else {
      assert session.getModel().isProteins();
      // Protein models have no conversion items, so updateMenu empties this menu and disables it.
      items = Collections.emptyList();
    }
    updateMenu(conversionMenu, items);
  }

  /** Return a list of menu items corresponding to the DNA constraint builders. */
  public static List<JMenuItem> getDNAConstraintItems(final Session session,
                                                      final Proposer proposer) {
    // Each call builds new items and listeners, so the items from an earlier update are not
    // reused.
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    // One item is made per type, in the order of DNA_CONSTRAINT_TYPES, and the item label is the
    // type's description.
    for (final ConstraintType type : ConstraintBuilders.DNA_CONSTRAINT_TYPES) {
      JMenuItem item = new JMenuItem(type.description);
      // type is final and captured by makeBuilder, so each item's listener builds its own
      // constraint type rather than the last one in the loop.
      OperationListener<Constraint<NucleotideCompound>> listener = new OperationListener<>(proposer) {

        @Override
        protected void apply(Constraint<NucleotideCompound> constraint)
          throws IllegalStateException {
          // The constraint built from the user's input is wrapped by OperationAdapters and added
          // as a DNA operation. apply declares IllegalStateException.
          session.addDNAOperation(OperationAdapters.forConstraint(constraint));
        }

        @Override
        protected AbstractBuilder<InputField<String, ?>, ? extends Constraint<NucleotideCompound>>
          makeBuilder() {
          return ConstraintBuilders.getDNABuilder(type, true);
        }
      };
      // OperationListener's actionPerformed takes no arguments, so the lambda drops the event
      // before passing it to SwingWorkerListener.
      item.addActionListener(new SwingWorkerListener(e -> listener.actionPerformed()));
      items.add(item);
    }
    return items;
  }

  /** Return a list of menu items corresponding to the DNA transform builders. */
  public static List<JMenuItem> getDNATransformItems(final Session session,
                                                     final Proposer proposer) {
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    for (final TransformType type : TransformBuilders.NUCLEOTIDE_TRANSFORM_TYPES) {
      JMenuItem item = new JMenuItem(type.description);
      OperationListener<Transform<NucleotideCompound>> listener = new OperationListener<>(proposer){

        @Override
        protected void apply(Transform<NucleotideCompound> transform)
          throws IllegalStateException {
          // Transforms use forTransform where constraints use forConstraint; otherwise this
          // mirrors the DNA constraint items.
          session.addDNAOperation(OperationAdapters.forTransform(transform));
        }

        @Override
        protected AbstractBuilder<InputField<String, ?>, ? extends Transform<NucleotideCompound>>
          makeBuilder() {
          return TransformBuilders.getDNABuilder(type);
        }
      };
      item.addActionListener(new SwingWorkerListener(ev -> listener.actionPerformed()));
      items.add(item);
    }
    return items;
  }

  /** Return a list of menu items corresponding to the DNA-to-protein conversion builders. */
  public static List<JMenuItem> getDNAConversionItems(final Session session,
                                                      final Proposer proposer) {
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    for (final ConversionType type : ConversionBuilders.NUCLEOTIDE_CONVERSION_TYPES) {
      JMenuItem item = new JMenuItem(type.description);
      OperationListener<Conversion<NucleotideCompound, AminoAcidCompound>> listener =
        new OperationListener<>(proposer){

        @Override
        protected void apply(Conversion<NucleotideCompound, AminoAcidCompound> conversion)
          throws IllegalStateException {
          // Unlike constraints and transforms, a conversion is passed directly to the session
          // without an OperationAdapters wrapper.
          session.addDNAToProteinConversion(conversion);
        }

        @Override
        protected AbstractBuilder<InputField<String, ?>, ? extends
                                  Conversion<NucleotideCompound, AminoAcidCompound>>
          makeBuilder() {
          // The builder depends only on the captured type; there is no extra boolean argument,
          // unlike the constraint builders.
          return ConversionBuilders.getDNABuilder(type);
        }
      };
      item.addActionListener(new SwingWorkerListener(e -> listener.actionPerformed()));
      items.add(item);
    }
    return items;
  }

  /** Return a list of menu items corresponding to the protein constraint builders. */
  public static List<JMenuItem>
    getProteinConstraintItems(final Session session, final Proposer proposer) {
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    for (final ConstraintType type : ConstraintBuilders.PROTEIN_CONSTRAINT_TYPES) {
      JMenuItem item = new JMenuItem(type.description);
      OperationListener<Constraint<AminoAcidCompound>> listener = new OperationListener<>(proposer) {

        @Override
        protected void apply(Constraint<AminoAcidCompound> constraint)
          throws IllegalStateException {
          // This mirrors the DNA constraint items, but with AminoAcidCompound types and
          // addProteinOperation.
          session.addProteinOperation(OperationAdapters.forConstraint(constraint));
        }

        @Override
        protected AbstractBuilder<InputField<String, ?>, ? extends Constraint<AminoAcidCompound>>
          makeBuilder() {
          return ConstraintBuilders.getProteinBuilder(type, true);
        }
      };
      item.addActionListener(new SwingWorkerListener(e -> listener.actionPerformed()));
      items.add(item);
    }
    return items;
  }

  /** Return a list of menu items corresponding to the protein transform builders. */
  public static List<JMenuItem>
    getProteinTransformItems(final Session session, final Proposer proposer) {
    List<JMenuItem> items = new ArrayList<JMenuItem>();
    for (final TransformType type : TransformBuilders.AMINO_ACID_TRANSFORM_TYPES) {
      JMenuItem item = new JMenuItem(type.description);
      OperationListener<Transform<AminoAcidCompound>> listener = new OperationListener<>(proposer){

        @Override
        protected void apply(Transform<AminoAcidCompound> transform)
          throws IllegalStateException {
          session.addProteinOperation(OperationAdapters.forTransform(transform));
        }

        @Override
        protected AbstractBuilder<InputField<String, ?>, ? extends Transform<AminoAcidCompound>>
          makeBuilder() {
          // Protein transforms come from AMINO_ACID_TRANSFORM_TYPES and the protein builder of
          // TransformBuilders.
          return TransformBuilders.getProteinBuilder(type);
        }
      };
      item.addActionListener(new SwingWorkerListener(e-> listener.actionPerformed()));
      items.add(item);
    }
    return items;
  }

  // ==============================================================================================
  // UTILITIES
  // ==============================================================================================

  /** Remove all items from the given menu and add only those in the given list.
    * Disable the menu if the list is empty. */
  protected static void updateMenu(JMenu menu, List<JMenuItem> list) {
    // Clearing first means repeated update() calls replace items instead of adding duplicates.
    menu.removeAll();
    for (JMenuItem item: list)
      menu.add(item);
    // An empty list leaves a disabled menu. For example, with 0 session steps all three operation
    // menus are empty and disabled.
    menu.setEnabled(! list.isEmpty());
  }
}
