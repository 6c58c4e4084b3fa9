/*
 * Resolves "class" URLs to class-path resources through this class's loader and leaves every other
 * protocol to Java's built-in handlers.
 */
package cylavio.tsumego.url;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Handles "class" URLs: class://problems/1-easy/1.sgf opens the class-path resource
 * problems/1-easy/1.sgf. Other protocols keep Java's own handlers.
 */
public class ClassLoaderURLFactory implements URLStreamHandlerFactory {

	public URLStreamHandler createURLStreamHandler(String protocol) {
		// Returning null tells URL to use its default handler for this protocol.
		if (!protocol.equals("class")) {
			return null;
		}
		return new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {
					}

					public InputStream getInputStream() throws IOException {
						// Host and path join into a loader name without a leading slash: host
						// "problems" and path "/1-easy/1.sgf" give "problems/1-easy/1.sgf".
						String resource = url.getHost() + url.getPath();
						InputStream in = ClassLoaderURLFactory.class.getClassLoader().getResourceAsStream(resource);
						if (in == null) {
							throw new FileNotFoundException(url.toString());
						}
						return in;
					}
				};
			}
		};
	}

}
