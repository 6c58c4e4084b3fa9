package cylavio.tsumego.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an uncaught error with its stack trace.
 */
public class ExceptionWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	public ExceptionWindow(Throwable e) {
		super("Error: " + e);
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		JTextArea text = new JTextArea(trace.toString());
		text.setEditable(false);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(700, 400));
		setContentPane(scroll);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// stays usable while a modal dialog, e.g. the selection window, is open
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

}
