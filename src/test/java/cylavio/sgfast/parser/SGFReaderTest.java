/*
 * Checks the SGF reader on small texts: escaped values, multi-valued properties, variations,
 * collections of trees, a round trip through SGFWriter, and the line and column given in error
 * messages.
 */
package cylavio.sgfast.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.jupiter.api.Test;

import cylavio.sgfast.common.SGFNode;

class SGFReaderTest {

	private static SGFNode parse(String sgf) throws IOException {
		return new SGFReader(new StringReader(sgf), null).parse();
	}

	@Test
	void parseBuildsSequencesVariationsAndValues() throws IOException {
		// The GN value holds an escaped bracket and a newline, and C holds an escaped backslash;
		// the game branches into two variations after B[cc].
		SGFNode root = parse("(;GN[a \\] b\nc]AB[aa][bb];B[cc](;W[dd])(;W[ee]C[x\\\\y]))");
		assertEquals("a ] b\nc", root.getPropertyValue("GN"));
		assertEquals(List.of("aa", "bb"), root.getProperty("AB"));
		// For a property with several values, getPropertyValue is expected to give the empty
		// string, while getProperty gives the whole list.
		assertEquals("", root.getPropertyValue("AB"));
		SGFNode move = root.getChildren().get(0);
		assertEquals(1, root.getChildren().size());
		assertEquals(2, move.getChildren().size());
		assertEquals("ee", move.getChildren().get(1).getPropertyValue("W"));
		assertEquals("x\\y", move.getChildren().get(1).getPropertyValue("C"));
	}

	@Test
	void parseCollectionReadsEveryTree() throws IOException {
		// Whitespace between and after the trees must be skipped.
		List<SGFNode> trees = new SGFReader(new StringReader("(;GN[1])\n (;GN[2];B[aa])\n\n"), null).parseCollection();
		assertEquals(2, trees.size());
		assertEquals("2", trees.get(1).getPropertyValue("GN"));
	}

	@Test
	void writerOutputReadsBackToTheSameTree() throws IOException {
		String sgf = "(;C[a\\]b\\\\c];B[aa](;W[bb];B[cc])(;W[dd]))";
		StringWriter out = new StringWriter();
		new SGFWriter(out).write(parse(sgf));
		// The writer must reproduce the input text exactly, escapes and variation brackets
		// included.
		assertEquals(sgf, out.toString());
	}

	@Test
	void errorsTellTheirPosition() {
		ParserException wrongChar = assertThrows(ParserException.class, () -> parse("(;B[aa]\n  x)"));
		assertEquals("Expected '(', got 'x'. at [2,1]", wrongChar.getMessage());
		ParserException end = assertThrows(ParserException.class, () -> parse("(;C[abc"));
		assertEquals("Unexpected end of file reached. at [1,7]", end.getMessage());
	}
}
