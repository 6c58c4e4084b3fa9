package cylavio.tsumego.gui;

import d.Messages;

import info.Params;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import cylavio.tsumego.RunTsumego;

/**
 * Shows the help texts, the resources help/&lt;name&gt;.txt beside this class.
 */
public class Help {

	/** shows the help text of this name in a message dialog */
	public static void h(String name) {
		Messages.showMessage(getText(name));
	}

	/** shows a long text (e.g. a license) in a scrolling dialog */
	public void displayMuchText(JFrame frame, String name) {
		String content = getText(name);
		JTextArea text = new JTextArea(content);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(560, 400));
		// the first line is the title
		JOptionPane.showMessageDialog(frame, scroll, content.split("\n", 2)[0], JOptionPane.PLAIN_MESSAGE);
	}

	public static void about(JFrame frame) {
		JOptionPane.showMessageDialog(frame, RunTsumego.progNameVers,
		    "About " + Params.getStrValue("PROGRAM_NAME"), JOptionPane.INFORMATION_MESSAGE);
	}

	private static String getText(String name) {
		String text = Params.getContent("/cylavio/tsumego/gui/help/" + name + ".txt");
		return text == null ? "No help text \"" + name + "\" found." : text;
	}

}
