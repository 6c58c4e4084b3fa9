package cylavio.sgfast.parser;

/**
 * Exception related to class {@link SGFReader}.
 * @see SGFReader
 */
public class ParserException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ParserException(String message, int line, int offset) {
		// The position comes from the reader's locator, e.g. "Expected ';', got 'x'. at [3,7]".
		super(message + " at [" + line + "," + offset + "]");
	}

}
