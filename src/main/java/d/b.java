package d;

import java.awt.Component;

/**
 * Short output helpers: l ... log, c ... console, g ... dialog, and their pairs.
 */
public class b {

	private b() {
	}

	public static void l(String msg) {
		Messages.log(msg);
	}

	public static void c(String msg) {
		System.out.println(msg);
	}

	public static void g(String msg) {
		Messages.showMessage(msg);
	}

	public static void g(Component parent, String msg) {
		Messages.showMessage(parent, msg);
	}

	public static void cg(String msg) {
		c(msg);
		g(msg);
	}

	public static void lg(String msg) {
		l(msg);
		g(msg);
	}

	/** clears the console (called in debug mode) */
	public static void cls() {
		System.out.print("\033[H\033[2J");
		System.out.flush();
	}

}
