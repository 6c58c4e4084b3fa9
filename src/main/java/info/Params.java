package info;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The program's parameters, read from the resource /info/params.properties, and the text of
 * other resources on the class path.
 */
public class Params {

	private static final Properties params = new Properties();

	static {
		String content = getContent("/info/params.properties");
		try {
			params.load(new StringReader(content));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Params() {
	}

	public static String getStrValue(String name) {
		return params.getProperty(name, "");
	}

	/** 0 when the parameter is missing */
	public static int getIntValue(String name) {
		return Integer.parseInt(params.getProperty(name, "0").trim());
	}

	public static boolean getBoolValue(String name) {
		return Boolean.parseBoolean(params.getProperty(name, "false").trim());
	}

	/**
	 * @param path a class-path resource, e.g. "/info/categories"
	 * @return its text (UTF-8), or null when there is no such resource
	 */
	public static String getContent(String path) {
		try (InputStream in = Params.class.getResourceAsStream(path)) {
			if (in == null) return null;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			return buf.toString(StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

}
