package fr.lorvetor.aasuite.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Runs an action on a worker thread, so that the event thread stays free to show its progress.
 */
public class SwingWorkerListener implements ActionListener {

	protected final ActionListener action;

	public SwingWorkerListener(ActionListener action) {
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				action.actionPerformed(e);
				return null;
			}

			@Override
			protected void done() {
				// A failure of the action would otherwise go unseen.
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					ex.printStackTrace();
				}
			}
		}.execute();
	}
}
