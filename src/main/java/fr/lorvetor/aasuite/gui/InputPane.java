/*
 * Lays out a form for a builder's string fields, one row per field with its label, its input
 * widget and a help button, and keeps the Input built for each field. With no fields and no global
 * errors the form shrinks to a confirmation question. When asked to report errors, invalid fields
 * get an extra row with their messages in red, and global errors go below the grid. Help text for
 * a field is fetched from the builder and shown through the proposer on click.
 */
package fr.lorvetor.aasuite.gui;

import fr.syronex.mad.userinput.AbstractBuilder;
import fr.syronex.mad.userinput.InputField;
import fr.syronex.mad.userinteraction.Proposer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPane {
  public static final String FIELD_HELP_LABEL = "?";
  public static final String FIELD_HELP_TITLE = "Help";
  public static final String CONFIRM_QUESTION = "Confirm?";
  public static final Color ERROR_FONT_COLOR = Color.RED;
  
  // These attributes are public as they are only used by the methods of this class (immediate modification is thus possible).
  public int horizontalGap = 20;
  /**
   * Both gaps are read only when getAsComponent builds the grid, so a change applies to the next
   * call.
   */
  public int verticalGap = 0;

  // Constructors parameters to act uppon builder.
  protected final AbstractBuilder<InputField<String, ?>, ?> builder;
  protected final Proposer proposer;
  
  // Inputs - associated to builder's fields.
  private Map<InputField<String, ?>, Input> inputs;
  
  public InputPane(AbstractBuilder<InputField<String, ?>, ?> builder, Proposer proposer) {
    this.builder = builder;
    this.proposer = proposer;
    inputs = new HashMap<>();
  }
  
  public JComponent getAsComponent(boolean reportErrors) {
    final JPanel out = new JPanel();
    final java.util.List<InputField<String, ?>> inputFields = builder.getFields();
    if (inputFields.isEmpty() && builder.getGlobalErrors().isEmpty()) {
      out.add(new JLabel(CONFIRM_QUESTION));
    } else {
      out.setLayout(new BorderLayout());
      
      JComponent helpText = helpToComponent(builder.getHelpString(), out.getBackground());
      out.add(helpText, BorderLayout.NORTH);
      
      JPanel fields = new JPanel();
      // Zero rows lets the grid grow as needed with two columns, so the components added below
      // fill label and value cells in turn.
      fields.setLayout(new GridLayout(0, 2, horizontalGap, verticalGap));
      {
        // This hidden pair fills the first row, so the field rows start on the second one.
        JLabel hiddenLabel = new JLabel();
        fields.add(hiddenLabel);
        hiddenLabel.setVisible(false);
        JTextField hiddenField = new JTextField();
        fields.add(hiddenField);
        hiddenField.setVisible(false);
      }
      for (InputField<String, ?> f : inputFields) {
        fields.add(new JLabel(f.getLabel()));
        Input input = InputFactory.buildFor(f);
        // Building the form again replaces the Input stored for the same field.
        inputs.put(f, input);
        
        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BorderLayout());
        inputPanel.add(input.asJComponent(), BorderLayout.CENTER);
        
        JButton help = MainFrame.makeClickableText(FIELD_HELP_LABEL);
        help.addActionListener(e -> {
          // The help string is fetched when the button is clicked, not when the form is built.
          proposer.inform(FIELD_HELP_TITLE, builder.getHelpString(f));
        });
        inputPanel.add(help, BorderLayout.EAST);

        fields.add(inputPanel);
        
        if (reportErrors && !f.isValid()) {
          // The empty panel fills the label column so the error message lines up under the input.
          fields.add(new JPanel());
          fields.add(errorsToJLabel(f.getErrors(), ERROR_FONT_COLOR));
        }
      }
      out.add(fields, BorderLayout.CENTER);

      java.util.List<String> errors = builder.getGlobalErrors();
      if (reportErrors && !errors.isEmpty()) {
        out.add(errorsToJLabel(errors, ERROR_FONT_COLOR), BorderLayout.SOUTH);
      }
    }
    out.setMinimumSize(out.getSize());
    return out;
  }

  private static JLabel errorsToJLabel(java.util.List<String> errors, Color c) {
    final StringBuilder sb = new StringBuilder();
    // A label shows line breaks only as HTML, so messages are escaped and joined with a break
    // between them and none before the first; for example, ["a", "b"] gives "a<br>b".
    String pref = "";
    for (String s : errors) {
      sb.append(pref);
      // Ampersands are replaced before angle brackets, so "a<b" becomes "a&lt;b" and not
      // "a&amp;lt;b".
      sb.append(s.replace("&", "&amp;").replace("<", "&lt;"));
      pref = "<br>";
    }
    final JLabel out = new JLabel("<html>" + sb + "</html>");
    out.setForeground(c);
    return out;
  }
  
  private static JComponent helpToComponent(String help, Color background) {
    // The plain text type keeps help strings from being read as markup.
    JEditorPane textPane = new JEditorPane("text/plain", help);
    textPane.setEditable(false);
    textPane.setBackground(background);
    return textPane;
  }
}
