package cylavio.sgfast.parser;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cylavio.sgfast.common.MutableSGFNode;
import cylavio.sgfast.common.SGFFactory;
import cylavio.sgfast.common.SGFNode;

/**
 * SGF reader.
 */
public class SGFReader {

	/**
	 * A node's property list runs only while the next non-whitespace character is one of these
	 * letters.
	 */
	private static final String UC_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private URL resource;
	private SGFFactory factory;

	private PushbackReader reader;
	private int line;
	private int offset;
	private int last;

	/**
	 * Lines count from 1. The offset counts the characters consumed on the current line.
	 */
	public SGFReader(Reader reader, URL resource, SGFFactory factory) {
		this.resource = resource;
		this.factory = factory;

		// The default pushback holds one character, and every peek unreads exactly one character
		// before the next read.
		this.reader = new PushbackReader(reader);
		this.line = 1;
		this.offset = 0;
	}

	public SGFReader(Reader reader, URL resource) {
		this(reader, resource, new SGFFactory()
		{
			public MutableSGFNode createNode() {
				return new DefaultSGFNode();
			}
		});
	}

	/**
	 * Parse an SGF game tree and return a root node.
	 * Proposed for applications in which it is enough to use the first game tree of a collection
	 * without any issues of possible format errors with following game trees.
	 * @return a root node of the game tree
	 * @throws IOException
	 */
	public SGFNode parse() throws IOException {
		// Only the first tree is read; anything after its closing ')' is left unread and
		// unchecked.
		return parseGameTree();
	}

	/**
	 * Parse a collection of SGF game trees.
	 * Each returned game root node corresponds to its game tree.
	 * @return list of game root nodes
	 * @throws IOException
	 */
	public List<SGFNode> parseCollection() throws IOException {
		List<SGFNode> nodes = new ArrayList<SGFNode>();
		// Whitespace between trees is skipped, so a trailing newline does not start another tree.
		while (!endOfStream()) {
			nodes.add(parseGameTree());
		}
		return nodes;
	}

	/**
	 * Parse a game tree.
	 * @return root node of the game tree
	 * @throws IOException
	 */
	private SGFNode parseGameTree() throws IOException {
		eat('(');
		// Element 0 is the first node of the sequence and element 1 is the last; variations hang
		// off the last.
		MutableSGFNode[] nodes = parseSequence();
		MutableSGFNode sequenceRoot = nodes[0];
		MutableSGFNode sequenceTail = nodes[1];
		// Each nested tree becomes another child of the tail, so (;A;B(;C)(;D)) gives B two
		// children.
		while (!tryEat(')')) {
			sequenceTail.addChild(parseGameTree());
		}
		return sequenceRoot;
	}

	/**
	 * Parse a sequence.
	 * @return root node and tail node of the sequence
	 * @throws IOException
	 */
	private MutableSGFNode[] parseSequence() throws IOException {
		MutableSGFNode sequenceRoot = parseNode();
		MutableSGFNode lastNode = sequenceRoot;
		// Consecutive ';' nodes form a chain in which each node is the only child of the one
		// before.
		while (peek(';')) {
			MutableSGFNode child = parseNode();
			lastNode.addChild(child);
			lastNode = child;
		}
		return new MutableSGFNode[]{sequenceRoot, lastNode};
	}

	/**
	 * Parse a node.
	 * @return node without child nodes
	 * @throws IOException
	 */
	private MutableSGFNode parseNode() throws IOException {
		eat(';');
		MutableSGFNode node = factory.createNode();
		// The loop stops at the first character that is not an upper-case letter, such as ';', '('
		// or ')'.
		while (UC_LETTERS.indexOf(peek()) != -1) {
			String identifier = parsePropertyIdentifier();
			List<String> values = parsePropertyValues();
			node.addProperty(identifier, values.toArray(new String[0]));
		}
		return node;
	}

	/**
	 * Parse a property identifier.
	 * @return parsed property identifier
	 * @throws IOException
	 */
	private String parsePropertyIdentifier() throws IOException {
		StringBuilder buf = new StringBuilder();
		// Everything up to '[' is taken as the identifier, and read() drops any whitespace, so "A
		// B[" gives "AB".
		while (!peek('[')) {
			buf.append(read());
		}
		return buf.toString();
	}

	/**
	 * Parse property values.
	 * @return parsed property values
	 * @throws IOException
	 */
	private List<String> parsePropertyValues() throws IOException {
		List<String> values = new ArrayList<String>();
		// Consecutive bracketed values belong to the same identifier.
		while (tryEat('[')) {
			values.add(parsePropertyValue());
			eat(']');
		}
		return values;
	}

	/**
	 * Parse a property value.
	 * @return parsed property value
	 * @throws IOException
	 */
	private String parsePropertyValue() throws IOException {
		StringBuilder buf = new StringBuilder();
		while (true) {
			// The whitespace-keeping reads are used here, so spaces and newlines inside a value
			// are preserved.
			if (peekWithWhitespace(']')) {
				break;
			} else {
				char c = readWithWhitespace();
				// A backslash takes the next character literally, so \] gives ] and \\ gives \,
				// matching what SGFWriter produces.
				if (c == '\\') {
					c = readWithWhitespace();
				}
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private void eat(char expected) throws IOException {
		char c = read();
		if (expected != c) {
			throw new ParserException("Expected '" + expected + "', got '" + c + "'.", this.line, this.offset);
		}
	}

	/**
	 * The character is consumed only on a match; otherwise it stays for the next read.
	 */
	private boolean tryEat(char expected) throws IOException {
		char c = peek();
		if (expected == c) {
			read();
			return true;
		} else {
			return false;
		}
	}

	private boolean peek(char expected) throws IOException {
		char c = peek();
		return expected == c;
	}

	private boolean peekWithWhitespace(char expected) throws IOException {
		int c = this.reader.read();
		if (c == -1) {
			throw new ParserException("Unexpected end of file reached.", this.line, this.offset);
		}

		this.reader.unread(c);
		return c == expected;
	}

	/**
	 * Leading whitespace is consumed here, and only the first non-whitespace character is pushed
	 * back.
	 */
	private char peek() throws IOException {
		int c = iread();
		if (c == -1) {
			throw new ParserException("Unexpected end of file reached.", this.line, this.offset);
		}

		this.reader.unread(c);
		return (char)c;
	}

	private char read() throws IOException {
		int c = iread();
		if (c == -1) {
			throw new ParserException("Unexpected end of file reached.", this.line, this.offset);
		}

		// Skipped whitespace is not counted in the offset.
		this.offset++;
		return (char)c;
	}

	private char readWithWhitespace() throws IOException {
		int i = this.reader.read();

		// Error handling
		if (i == -1) {
			throw new ParserException("Unexpected end of file reached.", this.line, this.offset);
		}

		// Update the locator; CR LF is one line break
		if (i == '\n' || i == '\r') {
			this.offset = 0;
			if (i == '\r' || this.last != '\r') this.line++;
		}
		this.last = i;
		this.offset++;

		return (char)i;
	}

	private int iread() throws IOException {
		int i;
		do {
			i = this.reader.read();

			// Update the locator; CR LF is one line break
			if (i == '\n' || i == '\r') {
				this.offset = 0;
				if (i == '\r' || this.last != '\r') this.line++;
			}
			this.last = i;
		} while (Character.isWhitespace(i));

		return i;
	}

	private boolean endOfStream() throws IOException {
		// This is true only once nothing but whitespace remains.
		int c = iread();
		this.reader.unread(c);
		return c == -1;
	}

}
