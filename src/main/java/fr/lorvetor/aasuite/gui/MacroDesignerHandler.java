package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.swingutils.FullWidthScrollablePanel;
import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.FileHandler;
import fr.syronex.mad.userinteraction.Proposer;
import fr.lorvetor.aasuite.control.ConstructionListener;
import fr.lorvetor.aasuite.control.SaveMacroListener;
import fr.lorvetor.aasuite.operations.Macro;
import fr.lorvetor.aasuite.operations.OperationAdapters;
import fr.lorvetor.aasuite.sessions.Session;
import fr.lorvetor.aasuite.userinput.ConstraintBuilders;
import fr.lorvetor.aasuite.userinput.ConversionBuilders;
import fr.lorvetor.aasuite.userinput.TransformBuilders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Auxiliary frame in which the user builds a macro one operation at a time, then saves it or
 * applies it to the session. The whole content is rebuilt after every change, so the operations
 * offered always follow what the macro currently produces.
 */
public class MacroDesignerHandler extends AuxiliaryFrameHandler {
	public static final String TITLE = "Design macro";
	public static final String APPLY_LABEL = "Apply";
	public static final String SAVE_LABEL = "Save";
	public static final String CURRENT_MACRO_TITLE = "Current macro";
	public static final String EMPTY_MACRO_DESCRIPTION = "No operation";
	public static final String INPUT_PANE_TITLE = "Configure operation";
	public static final String REMOVE_LAST_LABEL = "Remove last operation";
	public static final String AVAILABLE_OPERATIONS_TITLE = "Extend macro";
	
	public static final String ADD_NUCLEOTIDE_CONSTRAINT = "Filters on DNA sequences";
	public static final String ADD_NUCLEOTIDE_TRANSFORM = "Transformations on DNA sequences";
	public static final String ADD_NUCLEOTIDE_CONVERSION = "Conversions on DNA sequences";
	public static final String ADD_AMINO_ACID_CONSTRAINT = "Filters on protein sequences";
	public static final String ADD_AMINO_ACID_TRANSFORM = "Transformations on protein sequences";
	
	/**
	 * All scrollbars used in this frame will have this block increment.
	 */
	public static int SCROLLBAR_BLOCK_INCREMENT = 100;
	
	public static int SCROLLBAR_UNIT_INCREMENT = 10;
	
	/**
	 * The multiplier applied to the height of the given bounds to get the height of this frame.
	 */
	public static float heightMultiplier = 3f/4f;
	/**
	 * The multiplier applied to the width of the given bounds to get the width of this frame.
	 */
	public static float widthMultiplier = 1f/2f;
	

	
	/**
	 * The main pane of this frame.
	 */
	private JPanel mainPane;
	/**
	 * The macro being designed.
	 */
	private final Macro macro;
	/**
	 * The save button of this frame.
	 */
	private final JButton saveButton;
	/**
	 * The apply button of this frame.
	 */
	private final JButton applyButton;

	protected final Session session;
	protected final Proposer proposer;
	protected final FileHandler fileHandler;
	protected final String peptraqVersion;
	
	public MacroDesignerHandler(Session session, Proposer proposer, FileHandler fileHandler, String peptraqVersion, Rectangle bounds) {
		// The size multipliers are read here, so changing them only affects frames built
		// afterwards.
		super(TITLE, centeredBounds(bounds, widthMultiplier, heightMultiplier));
		this.macro = new Macro();
		this.saveButton = new JButton(SAVE_LABEL);
		this.applyButton = new JButton(APPLY_LABEL);
		this.session = session;
		this.proposer = proposer;
		this.fileHandler = fileHandler;
		this.peptraqVersion = peptraqVersion;
	}
	
	@Override
	protected Component makeMainPane() {
		// update() only schedules the rebuild on the event thread, so the pane returned here stays
		// empty until that task runs.
		mainPane = new JPanel();
		mainPane.setLayout(new BorderLayout());
		update();
		return mainPane;
	}
	
	@Override
	protected List<JButton> makeButtons() {
		// Both buttons start disabled; update() enables them according to the macro's contents.
		saveButton.setEnabled(false);
		applyButton.setEnabled(false);
		// The listener keeps the same macro instance that this frame edits in place, so operations
		// added later are saved too.
		SaveMacroListener saveListener = new SaveMacroListener(macro, fileHandler, peptraqVersion);
		saveButton.addActionListener((e) -> saveListener.actionPerformed());
		// Apply hands over the same instance that keeps being edited in this frame.
		applyButton.addActionListener((e) -> session.addMacro(macro));
		return Arrays.asList(saveButton, applyButton);
	}

	/**
	 * Updates the content of this frame.
	 */
	private void update() {
		// Every call throws away both panes and recreates them, including the combo boxes and the
		// builders they hold.
		SwingUtilities.invokeLater(() -> {
			mainPane.removeAll();
			JComponent macroPane = createMacroPane();
			mainPane.add(macroPane);
			JComponent extensionPane = createOperationPane();
			mainPane.add(extensionPane, BorderLayout.SOUTH);
			// Apply needs the macro's input type to match the sequences currently in the session.
			// Save only needs at least one operation.
			boolean canApply = (session.getModel().isDNA() && macro.appliesToDNA()) || (session.getModel().isProteins() && macro.appliesToProteins());
			saveButton.setEnabled(!macro.isEmpty());
			applyButton.setEnabled(!macro.isEmpty() && canApply);
			// Makes the layout account for the replaced children.
			mainPane.revalidate();
		});
	}
	
	/**
	 * Creates the pane describing the current macro.
	 * @return The pane describing the current macro.
	 */
	private JComponent createMacroPane() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(CURRENT_MACRO_TITLE));
		panel.setLayout(new GridLayout(0, 1));
		if (macro.isEmpty()) {
			JLabel emptyDescriptionLabel = new JLabel(EMPTY_MACRO_DESCRIPTION);
			panel.add(emptyDescriptionLabel);
		}
		else {
			for (Object operation : macro.getOperations()) {
				JLabel operationLabel = new JLabel(operation.toString());
				panel.add(operationLabel);
			}
		}
		// The remove button is offered only when there is an operation to remove.
		if (!macro.getOperations().isEmpty())
			panel.add(makeRemoveLastButton());
		/*Making the panel scrollable*/
		JPanel scrollPanel = new FullWidthScrollablePanel(SCROLLBAR_BLOCK_INCREMENT, SCROLLBAR_UNIT_INCREMENT);
		// A vertical box keeps the grid at its preferred height instead of stretching it over the
		// viewport.
		scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));
		scrollPanel.add(panel);
		JScrollPane scrollCurrentMacroPane = new JScrollPane(scrollPanel);
		// The width follows the viewport, so only vertical scrolling is offered.
		scrollCurrentMacroPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollCurrentMacroPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollCurrentMacroPane;
	}
	
	/**
	 * Creates the pane in which the user can add new operations to the macro.
	 * @return The pane in which the user can add new operations to the macro.
	 */
	private JComponent createOperationPane() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(AVAILABLE_OPERATIONS_TITLE));
		// Each addComponents call adds a label and then a combo box, which fills exactly one row.
		panel.setLayout(new GridLayout(0, 2));
		/*DNA operations*/
		if (macro.isEmpty() || macro.producesDNA()) {
			addComponents(panel,
					ADD_NUCLEOTIDE_CONSTRAINT,
					ConstraintBuilders.DNA_CONSTRAINT_TYPES,
					(type) -> ConstraintBuilders.getDNABuilder(type, true),
					(c) -> macro.addDNAOperation(OperationAdapters.forConstraint(c))
					);
			addComponents(panel,
					ADD_NUCLEOTIDE_TRANSFORM,
					TransformBuilders.NUCLEOTIDE_TRANSFORM_TYPES,
					TransformBuilders::getDNABuilder,
					(t) -> macro.addDNAOperation(OperationAdapters.forTransform(t))
					);
			addComponents(panel,
					ADD_NUCLEOTIDE_CONVERSION,
					ConversionBuilders.NUCLEOTIDE_CONVERSION_TYPES,
					ConversionBuilders::getDNABuilder,
					(t) -> macro.addDNAToProteinConversion(t)
					);
		}
		/*Protein operations*/
		if (macro.isEmpty() || macro.producesProteins()) {
			addComponents(panel,
					ADD_AMINO_ACID_CONSTRAINT,
					ConstraintBuilders.PROTEIN_CONSTRAINT_TYPES,
					(type) -> ConstraintBuilders.getProteinBuilder(type, true),
					(c) -> macro.addProteinOperation(OperationAdapters.forConstraint(c))
					);
			addComponents(panel,
					ADD_AMINO_ACID_TRANSFORM,
					TransformBuilders.AMINO_ACID_TRANSFORM_TYPES,
					TransformBuilders::getProteinBuilder,
					(t) -> macro.addProteinOperation(OperationAdapters.forTransform(t))
					);
		}
		return panel;
	}
	
	/**
	 * Adds components for the addition of a new operation to the macro.
	 * The components will be a label and a list of possible operation types.
	 * @param <T> The type of objects describing the possible operation types.
	 * @param <O> The type of operations that can be added to the macro.
	 * @param panel The panel to which components shall be added.
	 * @param operationsDescription A short description of the addable operations.
	 * @param operationTypes The types of operations that can be added.
	 * @param builderSupplier A function associating to each operation type a builder to configure and create such an operation.
	 * @param operationHandler An handler taking the operation built by the builder, and acting properly.
	 */
	private <T, O> void addComponents(JPanel panel,
			String operationsDescription,
			Iterable<T> operationTypes,
			Function<T, AbstractBuilder<InputField<String, ?>, O>> builderSupplier,
			Consumer<O> operationHandler) {
		// Each item pairs a displayed description with a builder created up front, one per
		// operation type.
		JComboBox<BuilderWithType<O>> operationsList = new JComboBox<>();
		operationsList.setRenderer(new ListCellRenderer<BuilderWithType<O>>() {
			@Override
			public Component getListCellRendererComponent(JList<? extends BuilderWithType<O>> list, BuilderWithType<O> value, int index, boolean isSelected, boolean cellHasFocus) {
				// Only the description is shown; the type object is not kept in the item.
				return new JLabel(value.operationDescription);
			}
		});
		for (T operationType : operationTypes)
			operationsList.addItem(new BuilderWithType<>(operationType.toString(), builderSupplier.apply(operationType)));
		panel.add(new JLabel(operationsDescription));
		panel.add(operationsList);
		// After the built operation is added, the whole frame is rebuilt, which also replaces this
		// combo box.
		ConstructionListener<O> addListener = new ConstructionListener<O>(proposer, INPUT_PANE_TITLE) {
			@Override
			protected void handle(O operation) {
				operationHandler.accept(operation);
				MacroDesignerHandler.this.update();
			}

			@Override
			protected AbstractBuilder<InputField<String, ?>, O> make() {
				// Within one rebuild, choosing the same type again reuses the same builder
				// instance.
				return operationsList.getItemAt(operationsList.getSelectedIndex()).builder;
			}
			
		};
		/*The operation design pane is opened when an operation type is selected in the list.*/
		operationsList.addActionListener((e) -> addListener.actionPerformed());
	}
	
	/**
	 * Creates the button to remove the last operation of the macro.
	 * @return The button to remove the last operation of the macro.
	 */
	private JButton makeRemoveLastButton() {
		JButton removeButton = MainFrame.makeClickableText(REMOVE_LAST_LABEL);
		removeButton.addActionListener((e) -> {
			// The frame is rebuilt afterwards so that the offered operations and the button states
			// follow the shorter macro.
			macro.removeLast();
			MacroDesignerHandler.this.update();
		});
		return removeButton;
	}
	
	/**
	 * Combo box item pairing a display description with a ready builder for that operation type.
	 */
	private static class BuilderWithType<O> {
		private final String operationDescription;
		private final AbstractBuilder<InputField<String, ?>, O> builder;
		public BuilderWithType(String operationDescription, AbstractBuilder<InputField<String, ?>, O> builder) {
			super();
			this.operationDescription = operationDescription;
			this.builder = builder;
		}
	}
}
