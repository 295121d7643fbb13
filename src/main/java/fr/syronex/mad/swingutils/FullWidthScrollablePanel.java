/*
 * Sizes itself to the viewport's width and scrolls only vertically, moving by fixed steps.
 */
package fr.syronex.mad.swingutils;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A panel that takes the width of its scroll pane's viewport and scrolls vertically, with the
 * given increments.
 */
public class FullWidthScrollablePanel extends JPanel implements Scrollable {

	/**
	 * Used for page scrolling, whatever the orientation or direction.
	 */
	private final int blockIncrement;
	/**
	 * Used for unit scrolling, whatever the orientation or direction.
	 */
	private final int unitIncrement;

	public FullWidthScrollablePanel(int blockIncrement, int unitIncrement) {
		this.blockIncrement = blockIncrement;
		this.unitIncrement = unitIncrement;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return unitIncrement;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return blockIncrement;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// The viewport forces the panel's width to its own, so the panel never scrolls
		// horizontally.
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// The panel keeps its preferred height, so a panel taller than the viewport scrolls
		// vertically.
		return false;
	}
}
