/*
 * Builds the main window's menus, wiring one listener to every item and giving each item its label
 * as its action command, so the listener tells items apart by that text alone. Three of the labels
 * come from program parameters.
 */
package cylavio.tsumego.gui;

import info.Params;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menu bar. Each item's action command is the text that
 * TsumegoWindow.getController() tests.
 */
public class TsumegoMenuBar {

	/**
	 * Only the static factory is used, so no instance is needed.
	 */
	private TsumegoMenuBar() {
	}

	public static JMenuBar create(ActionListener listener) {
		String programName = Params.getStrValue("PROGRAM_NAME");
		JMenuBar menuBar = new JMenuBar();

		JMenu problems = new JMenu("Problems");
		add(problems, "Change selection", listener);
		add(problems, "Toggle previous / current question", listener);
		add(problems, "Reset current statistics", listener);
		add(problems, "Edit current problem", listener);
		problems.addSeparator();
		// The command stays "Exit, really!" while the shown text becomes "Exit"; this is the only
		// item whose label and command differ.
		add(problems, "Exit, really!", listener).setText("Exit");
		menuBar.add(problems);

		JMenu options = new JMenu("Options");
		add(options, "Change window design", listener);
		add(options, "Switch sound off/on", listener);
		add(options, "Reset saved preferences", listener);
		menuBar.add(options);

		JMenu help = new JMenu("Help");
		add(help, "Program", listener);
		add(help, "Create problems", listener);
		add(help, "Leitner System", listener);
		add(help, "Definitions", listener);
		add(help, "Troubleshooting", listener);
		add(help, "Trouble with the display", listener);
		help.addSeparator();
		// A missing GO_LIBRARY_MENU parameter gives an item whose text and command are both empty.
		add(help, Params.getStrValue("GO_LIBRARY_MENU"), listener);
		help.addSeparator();
		add(help, "About " + programName, listener);
		add(help, "License for " + programName, listener);
		add(help, "License for GoGui (board library)", listener);
		menuBar.add(help);

		return menuBar;
	}

	/** The item's text is also its action command. */
	private static JMenuItem add(JMenu menu, String command, ActionListener listener) {
		JMenuItem item = new JMenuItem(command);
		item.setActionCommand(command);
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

}
