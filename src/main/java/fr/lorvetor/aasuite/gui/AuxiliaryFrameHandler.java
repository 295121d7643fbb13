package fr.lorvetor.aasuite.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Util class handler for "secondary" GUI windows.
 * This is an abstract class, that must be extended before use.
 * 
 */
public abstract class AuxiliaryFrameHandler {
	// Default "close" button label
	public static final String CLOSE_LABEL = "Close";

	// Private data to represent the displayed pane.
	private JFrame frame;
	
	// Constructor informations
	protected final String title;
	protected final Rectangle bounds;
	
	public AuxiliaryFrameHandler(String title, Rectangle bounds) {
		this.frame = null;
		this.title = title;
		this.bounds = bounds;
	}
	
	/**
	 * Show or hide this handler's GUI window.
	 * @param isVisible Wether the window is visible or not.
	 */
	public void setVisible(boolean isVisible) {
		// The frame is built once, on the first call. Later calls reuse the same instance, even
		// after close or Escape has disposed it.
		if (frame == null) makeFrame();
		frame.setVisible(isVisible);
	}
	
	/**
	 * Delegate to generate the main pane to include in the displayed window.
	 * @return Main window.
	 */
	protected abstract Component makeMainPane();
	
	/**
	 * Delegate to generate the buttons to display in the window.
	 * @return Additional buttons, shown before the close button.
	 */
	protected abstract java.util.List<JButton> makeButtons();
	
	/**
	 * Create the GUI frame for the handler.
	 * This method also calls the <tt>makeMainPane</tt> and <tt>makeButtons</tt> methods.
	 */
	protected void makeFrame() {
		frame = new JFrame(title);
		frame.setBounds(bounds);
		frame.getContentPane().setLayout(new BorderLayout());
		
		// Add main pane.
		frame.getContentPane().add(makeMainPane());
		
		// Add buttons (with default close button).
		final JPanel buttonPanel = new JPanel();
		// Closing disposes the frame rather than hiding it. The field still holds it, so
		// setVisible(true) shows it again without rebuilding.
		JButton close = new JButton(CLOSE_LABEL); 
		close.addActionListener(e -> frame.dispose());
		// Subclass buttons come first and the close button is always last.
		for (final JButton button : makeButtons()) {
			buttonPanel.add(button);
		}
		buttonPanel.add(close);
		frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Add listener for closing window by escape key.
		final KeyAdapter listener = new KeyAdapter() {
			  public void keyPressed(KeyEvent e) {
			    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			      frame.dispose();
			    }
			  }
		};
		// Key events reach this listener only while the frame itself holds focus, not one of its
		// children.
		frame.setFocusable(true);
    frame.addKeyListener(listener);
	}
	
	/**
	 * Get a rectangle with a given size, centered on a given rectangle.
	 * @param in Rectangle to center on.
	 * @param widthRatio Proportion of width to keep after resizing.
	 * @param heightRatio Proportion of height to keep after resizing.
	 * @return Rectangle with new size, centered on the given one.
	 */
	protected static Rectangle centeredBounds(Rectangle in, float widthRatio, float heightRatio) {
		// Casting truncates. Example: in = (100, 50, 800, 600) with both ratios 0.75 gives width
		// 600 and height 450. That places x at 100 + 100 = 200 and y at 50 + 75 = 125.
		final int width = (int) (in.width * widthRatio);
		final int height = (int) (in.height * heightRatio);

		final int x = in.x + (in.width - width) / 2;
		final int y = in.y + (in.height - height) / 2;

		return new Rectangle(x, y, width, height);
	}
}
