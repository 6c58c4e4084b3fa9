package cylavio.tsumego;

import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * pref methods to save Strings which are too long for
 * putting them at once in saved prefs property list
 * (=> split strings to several prefs and recreate the
 * long string on retrieving from prefs).
 */
public class Prefs {

	/**
	 * All keys live in the user preference node of this class's package.
	 */
	private static final Preferences prefs = Preferences.userNodeForPackage(Prefs.class); // cylavio.tsumego.Prefs.class

	/**
	 * pref methods to save Strings which are too long for
	 * putting them at once in saved prefs property list.
	 * @param keyNameBase keyName under which values will be saved -
	 *   this is also the base to derive key names of splits of the long string.
	 * @param value String to save
	 */
	public static void put(String keyNameBase, String value) {
		// This writes a count key plus numbered parts; for example, base "x" gives "xkeys", "x0",
		// "x1".
		savePrefs(keyNameBase,splitPrefsvalue(value));
	}


	/**
	 * saves the short String <code>value</code> directly
	 * under <code>keyName</code>, without splitting
	 * @param keyName keyname
	 * @param value value
	 */
	public static void putSht(String keyName,String value){
		// The value is stored under the plain key. get() returns it only while no "keys" count
		// exists for the same name.
		prefs.put(keyName,value);
	}


	/**
	 * Splitting to save strings longer than 8192 chars in prefs
	 * (then we get an error: "Exception in thread "AWT-EventQueue-0"
	 * java.util.prefs.BackingStoreException: MAX_VAL_LENGTH exceeded").
	 * The solution: store splitted (<... .MAX_VAL_LENGTH) values.
	 * This splits too long(!) prefsvalues in several strings and puts them
	 * into an arraylist (ValueAL).
	 * @param splitThis String to split
	 * @return ArrayList
	 */
	private static ArrayList<String> splitPrefsvalue(String splitThis) {
		ArrayList<String> ValueAL = new ArrayList<>();
		final int MAX_VAL_LENGTH = Preferences.MAX_VALUE_LENGTH;
		// This is ceiling division with 8192 characters per part: a length of 8193 gives 2 parts,
		// and an empty string gives 1 part holding "".
		int keysCount = (splitThis.length() - 1) / MAX_VAL_LENGTH + 1;
		for (int i = 0; i < keysCount; i++) {
			int valLength = splitThis.length() > MAX_VAL_LENGTH ?
					MAX_VAL_LENGTH : splitThis.length();
			ValueAL.add(splitThis.substring(0, valLength));
			// The last part is taken whole, and the string is not shortened after it.
			if (splitThis.length() > MAX_VAL_LENGTH) {
				splitThis = splitThis.substring(MAX_VAL_LENGTH, splitThis.length());
			}
		}
		return ValueAL;
	}

	/**
	 * save an parts of a too long String into prefs
	 * @param keyNameBase key name basis
	 * @param saveThisAL Arraylist of String
	 */
	private static void savePrefs(String keyNameBase,
	                              ArrayList<String> saveThisAL){
		int keysCount = saveThisAL.size();
		prefs.putInt(keyNameBase+"keys",keysCount);
		for (int i = 0; i < keysCount; i++) {
			prefs.put(keyNameBase+i, saveThisAL.get(i));
		}
	}

	/**
	 * get the integer with the key <code>key</code> or
	 * a default ("fall back") value <code>fallBack</code> if no
	 * value for the key is available
	 * @param key key
	 * @param fallBack fallBack value
	 * @return the integer with the key, or the fallback value
	 */
	public static int getInt(String key,int fallBack){
		return prefs.getInt(key, fallBack);
	}


	/**
	 * put a value into prefs for key <code>key</code>
	 * @param key key
	 * @param value value
	 */
	public static void putInt(String key,int value){
		prefs.putInt(key,value);
	}


	/**
	 * get a string from prefs, (re)created out of the array of strings
	 * saved with this key name base; return fallback value
	 * if canonical return value empty
	 * @param keyNameBase key name basis
	 * @param fallBack fallBack
	 * @return value
	 */
	public static String get(String keyNameBase,String fallBack){
		// An empty stored value and a missing key both return fallBack, so get(key, null) is null
		// when nothing has been stored.
		if ( get(keyNameBase).equals("") ) {
			return fallBack;
		} else {
			return get(keyNameBase);
		}
	}

	/**
	 * get a string from prefs
	 * @param keyNameBase key name basis
	 * @return value
	 */
	public static String get(String keyNameBase){
		// A count of 0 means the value was saved with putSht, or was never saved.
		int keysCount = prefs.getInt(keyNameBase+"keys",0); // 0 - default value
		if (keysCount == 0){
			// not split: stored directly under the key name
			return prefs.get(keyNameBase, "");
		}
		String keyName = "";
		String savedValue = "";
		for (int i = 0; i < keysCount; i++ ) {
			keyName = keyNameBase + i;
			// A missing part contributes "" rather than an error.
			savedValue = savedValue + prefs.get(keyName, "");
		}
		return savedValue;
	}


	/**
	 * remove a string from prefs
	 * @param keyNameBase key name basis
	 */
	public static void remove(String keyNameBase){
		// This mirrors get(). Without a count, only the plain key is removed; otherwise the count
		// key and the numbered parts are removed.
		int count = prefs.getInt(keyNameBase + "keys", 0);
		if (count == 0){
			prefs.remove(keyNameBase);
			return;
		}
		prefs.remove(keyNameBase + "keys");
		for ( int i = 0; i < count; i++) {
			prefs.remove(keyNameBase + i );
		}

	}


} /* class Prefs */
