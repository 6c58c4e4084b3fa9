package cylavio.tsumego;

import d.b;

import info.Params;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import cylavio.leitner.QuizEngine;
import cylavio.tsumego.gui.ExceptionWindow;
import cylavio.tsumego.gui.TsumegoWindow;
import cylavio.tsumego.leitner.EngineFactory;
import cylavio.tsumego.model.CategoriesAndFiles;
import cylavio.tsumego.model.LibraryFactory;
import cylavio.tsumego.model.TsumegoLibrary;
import cylavio.tsumego.model.TsumegoModel;
import cylavio.tsumego.url.ClassLoaderURLFactory;

/**
 * <h3>Main class and commandline handling</h3>
 * Runtsumego.java:
 * - main method
 * - commandline handling
 * <p>This is just the main method which starts the tsumego program
 * with the windows and the game logic.</p>
 */
public class RunTsumego {


	// category to start with:
	public static int category = 0;

	// default category, if category isn't set to another value:
	static public int categoryDefault = Params.getIntValue("CATEGORY_DEFAULT") == 0 ? 3 : Params.getIntValue("CATEGORY_DEFAULT");

	// the last SGF folder to load SGFs from:
	static public File usedSGFFolder;

	static public boolean addFileError = false;

	public static boolean lookAndFeelCrossPlatform = false; // look, whether CrossPlatform (Java) or "native" (System) LookFeel is wished

	public static boolean debug = Params.getBoolValue("DEBUG");

	/**
	 * main rebuilds this after reading the command line, and the rebuilt value keeps the build
	 * count only in debug mode.
	 */
	public static String progNameVers = Params.getStrValue("PROGRAM_NAME") +" "+
	                                    Params.getStrValue("VERSION_STRING") +
	                                    " build "+Params.getStrValue("BUILD_COUNT"); // parameter


	private RunTsumego(){
	}


	public static String getLastDir(){
		// This returns null when the preference is missing or empty, because Prefs.get maps "" to
		// the fallback.
		return Prefs.get("lastdirectory",null);
	}

	public static void setLastDir(String dir){
		// The directory is stored unsplit. Prefs.get still reads it back, because no count key
		// exists for it.
		Prefs.putSht("lastdirectory",dir);
	}



	// LOOKANDFEEL   ++++++++++++++++++++++++++++++++

	/**
	 * method to get the preference "look and feel cross platform" ,
	 * prefs do exist already?
	 * @return lookAndFeelCrossPlatform
	 */
	private static boolean prefsLookAndFeelIsCross(){
		if(Prefs.get("lookandfeelcrossplatform",null) == null ){ // prefs don't exist?
			lookAndFeelCrossPlatform = false; // => neutral LookAndFeel (to set it at first start)
		} else { // if prefs do exist:
			// parse the pref
			lookAndFeelCrossPlatform = Boolean.valueOf(Prefs.get("lookandfeelcrossplatform",null));
		}
		return lookAndFeelCrossPlatform;
	}

	/**
	 * This toggles the variable lookAndFeelCrossPlatform and
	 * sets the new value in the preferences.
	 */
	public static void prefsToggleLookAndFeel() {
		// The order is flip, persist, then apply. setLookAndFeel rereads the preference into this
		// field, so persisting after it would undo the toggle.
		lookAndFeelCrossPlatform = !lookAndFeelCrossPlatform;
		Prefs.putSht("lookandfeelcrossplatform",Boolean.toString(lookAndFeelCrossPlatform));
		setLookAndFeel();
	}

	// ++++++++++++++++++++++++++++++++++++++++++++

	// for Exiting   ++++++++++++++++++++++++++++++++
	public static void onExit(){
		// remember normal termination (set pref "normalexit" to true):
		Prefs.putSht("normalexit", "true");
		System.exit(0);
	}
	// +++++++++++++++++++++++++++++++++++++++++


	// SGF-Categories       ++++++++++++++++++++++++++++

	public static void setDefaultCategory(int newDefault){
		categoryDefault = newDefault;
		// The value is persisted so that getDefaultCategory picks it up at the next start.
		Prefs.putInt("defaultcategory",newDefault);
	}

	/**
	 * get default category or set it to global default, if pref not available
	 *
	 */
	public static void getDefaultCategory(){
		// get default category from prefs; categoryDefault is the
		// fallback default value, if no other vaule available:
		categoryDefault = Prefs.getInt("defaultcategory",categoryDefault);
	}
	// +++++++++++++++++++++

	/**
	 * at startup: offer a reset if the last run didn't end normally
	 */
	public static String[] onStart(String[] args ){
		// A first start also lands here, because the flag has never been written.
		if (Prefs.get("normalexit",null)==null){ // e.g. if the program wasn't ended normally
			// with Apple-Q, this writen pref normalexit=true isn't possible!
			Object[] options = {"Reset!","Just continue."};
			String msg = "If the program doesn't start anymore, the cause \n"+
			             "is probably a problem with the saved status. \n"+
			             "Reset it with the button!\n"+
			             "Solving further problems: \n"+
			             "Read \"Troubleshooting\" (menu \"Help\")\n\n"+
			             "In MacOS: not all menu entries let the program end normal. \n"+
			             "Apple-Q (currently) doesn't end the program normal.\n\n";
			int n = 1; // return value of showOptionDialog:
			// 0...reset, 1...just continue
			n = JOptionPane.showOptionDialog(null,msg,"Troubleshooting (Ärgerschießen)",
			    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
			// Closing the dialog returns -1, which continues like "Just continue."
			if (n == 0){
				resetAll(); // and run from level 0
				// This replaces any given arguments, so a -h or a category on the command line is
				// ignored after a reset.
				args = new String[] {"0"};
			}
		}
		// The flag is cleared at every start, so only an onExit in this run can write it again.
		Prefs.remove("normalexit");
		// This runs after a possible reset, so a removed preference falls back to categoryDefault.
		getDefaultCategory();
		return args;
	}

	/**
	 * RESET (level 0)
	 */
	public static void resetAll(){
		// The first exception skips the remaining removals and is only logged.
		try{
			EngineFactory.deleteEngine();
			LibraryFactory.deleteLibrary();
			Prefs.remove("defaultcategory");
			Prefs.remove("lastdirectory"); // last SGF directory

			Prefs.remove("lookandfeelcrossplatform");
			Prefs.remove("dosound");
			Prefs.remove("wrongtotal");
			Prefs.remove("trystotal");
			Prefs.remove("rightonfirsttrytotal");
		}
		catch(Exception e) {
			b.lg("remove preferences keys: Oops - nothing to delete?\n"+
					     e.getCause()+"\n"+e.getLocalizedMessage());
		}
	}


	/**
	 * reset the saved engine and library
	 */
	public static void resetTasks(){
		EngineFactory.deleteEngine();
		LibraryFactory.deleteLibrary();
	}


	/**
	 * used to choose the look and feel
	 * @return true, if program is running in Linux (OS name starts with "Linux")
	 */
	private static boolean isLinux(){
		return System.getProperty("os.name","").startsWith("Linux");
	}


	/**
	 * handling of command line parameter
	 * @param args args:
	 * 1...<code>CategoriesAndFiles.catMaxNum</code> by default,
	 * or "-h" (for help)
	 * (NOT more than one such param!),
	 * or "-reset ", or "-debug"
	 */
	private static void parseCmdLine(String[] args){
		int cat = 0; // just a temporary int vrb.
		// Running with no arguments behaves like "0".
		if (args == null || args.length == 0) {
			args = new String[]{"0"};
			cat = 0;
		} else if (args.length>0) {
			// Only args[0] is examined; any further arguments are ignored.
			if (args[0].equals("-reset")) {
				// to (re)start the program with level 0:
				resetAll();
				args = new String[]{"0"};
				cat = 0;
			} else if (args[0].equals("-debug")) { // debug??
				// This toggles the flag, so -debug turns debugging off when DEBUG is already set.
				debug = !debug;
				b.g("DEBUG: "+debug);
			} else if (args[0].equals("-h")) { // help me!
				b.c("\n"+progNameVers+"\n"+
				    "\n"+"Accepted command line switches:\n"+
				    "   -h ......... help\n"+
				    "   -reset ..... reset all saved preferences\n"+
				    "   -debug ..... switch to debug mode\n"+
				    "   1 ... "+CategoriesAndFiles.catMaxNum+" ... preselect category\n");

				b.g("<html>Accepted command line switches:<br>"+
				    "<code>   -h ......... help<br>"+
				    "   -reset ..... reset all saved preferences<br>"+
				    "   -debug ..... (not yet)<br>"+
				    "   1 ... "+CategoriesAndFiles.catMaxNum+" ... preselect category<br>"+
				    "</code><html>");
				// The program exits after the help is shown, and this is recorded as a normal
				// exit.
				onExit(); // RunTsumego.onExit();
			} else {
				// category to start?
				try {
					cat = Integer.parseInt(args[0]);
					// 0 leaves category at 0, and main later replaces it with categoryDefault.
					// Values out of range, like "abc", fall back to categoryDefault.
					if (cat != 0 ){ // param 0 delivers to the selection menu
						if (cat < 0 || cat > CategoriesAndFiles.catMaxNum) {
							// out of range: handled like an unparsable number
							throw new NumberFormatException();
						} else {
							category = cat;
						}
					} else {
						category=cat;
					}
				} catch (NumberFormatException e){
					b.cg("Command line parameter for category: allowed 1..." +
					    CategoriesAndFiles.catMaxNum + " (digits)! \n"+
					     " We got: "+args[0]+"; we use the default: "+categoryDefault);
					category = categoryDefault;
				}
			}
		}
	}



	/**
	 * LookAndFeel: cross platform (GTK on Linux) or the
	 * system look and feel, depending on the saved preference.
	 */
	private static void setLookAndFeel(){
		try {
			if (prefsLookAndFeelIsCross()) {
				if (isLinux()) {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"); // only Linux (= "GTK+")
				} else {
					// other systems:
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
				}
			} else {
				// the system way!
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		} catch (Exception e) {
			// On any failure, the message is logged and the current look and feel stays in place.
			b.lg("Doesn't like " +
						 (lookAndFeelCrossPlatform ? "CrossPlatformLookAndFeel" : "SystemLookAndFeel") +
						 "\n(LookAndFeel not found):\n" +
						 e.getLocalizedMessage() );
		}
	}


	/**
	 * main method - start program
	 * @param args - parameter
	 * @throws ClassNotFoundException oops
	 * @throws InstantiationException oops
	 * @throws IllegalAccessException oops
	 * @throws UnsupportedLookAndFeelException oops
	 * @throws IOException oops
	 */
	public static void main(String[] args) throws IOException,
	                                              ClassNotFoundException,
	                                              InstantiationException,
	                                              IllegalAccessException,
	                                              UnsupportedLookAndFeelException {

		// in MacOS set the menu bar at screen top:
		System.setProperty("apple.laf.useScreenMenuBar", "true");

		// If anything goes wrong, show up the exception before everything fades away.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			// The handler is installed first, so uncaught failures in the startup steps below also
			// reach an ExceptionWindow.
			System.out.println("cylavio.tsumego.RunTsumego ... uncaughtException \n");
			new ExceptionWindow(e);
		});

		// This can be set only once per JVM; a second call throws an Error.
		URL.setURLStreamHandlerFactory(new ClassLoaderURLFactory());

		// init arrays and vars...
		CategoriesAndFiles.initCats();

		// do something necessary at the start (e.g. to deal with the status):
		args = onStart(args);

		// This runs after onStart, so a reset there has already removed the saved look-and-feel
		// choice.
		setLookAndFeel();

		// var usedSGFFolder gets value of pref lastdirectory
		// (i.e. the last used SGF directory)s
		String dir;
		// This is read after onStart, so after a reset it returns null and usedSGFFolder stays
		// unset.
		dir = getLastDir();
		if (dir != null) {
			usedSGFFolder = new File(dir);
		}

		//handle Command Line (Params):
		parseCmdLine(args);

    // progNameVers: information about the version
			progNameVers = Params.getStrValue("PROGRAM_NAME") +" "+
			               Params.getStrValue("VERSION_STRING") +
			               (debug ? " build "+Params.getStrValue("BUILD_COUNT") : ""); // parameter

		// A preselected category discards the saved engine and library before they are restored
		// below.
		if(category != 0 ){ // always when not running in selection menu
			resetTasks();
		}

		// test category, if no category var was set before:
		if (category == 0) {
			// This runs after resetTasks, so falling back to the default keeps the saved engine
			// and library.
			category = categoryDefault;
		}

		//update or restore library:
		TsumegoLibrary library = LibraryFactory.restoreLibrary();

		// Start GUI (single level 0):

		QuizEngine engine = EngineFactory.restoreEngine(library);
		new TsumegoWindow(new TsumegoModel(engine, library));
	} // main

} // class
