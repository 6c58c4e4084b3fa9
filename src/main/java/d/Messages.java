package d;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Messages for the user and the log. In a JVM without a display, a message for the user goes to
 * the error stream instead of a dialog.
 */
public class Messages {

	private Messages() {
	}

	public static void log(String msg) {
		System.err.println(msg);
	}

	public static void logDetail(String msg) {
		System.err.println(msg);
	}

	public static void showMessage(String msg) {
		showMessage(null, msg);
	}

	public static void showMessage(Component parent, String msg) {
		if (GraphicsEnvironment.isHeadless()) {
			log(msg);
		} else {
			JOptionPane.showMessageDialog(parent, msg);
		}
	}

}
