/*
 * Serializes a node tree as one SGF game tree: write wraps the root in parentheses, writeNode
 * emits each node's properties and recurses into its children, and the stream is flushed but stays
 * open until close is called.
 */
package cylavio.sgfast.parser;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import cylavio.sgfast.common.SGFNode;

/**
 * SGF writer.
 */
public class SGFWriter {

	private Writer writer;

	public SGFWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * Write an SGF game tree associated with a root node.
	 * @param root root node of the game tree
	 * @throws IOException
	 */
	public void write(SGFNode root) throws IOException {
		this.writer.write('(');
		writeNode(root);
		this.writer.write(')');
		this.writer.flush();
	}

	private void writeNode(SGFNode node) throws IOException {
		writeProperties(node.getProperties());
		List<SGFNode> children = node.getChildren();
		// A single child continues the same sequence without parentheses; two or more children
		// each become a parenthesized variation.
		if (children.size() == 1) {
			writeNode(children.get(0));
		} else if (!children.isEmpty()) {
			for (SGFNode child : children) {
				this.writer.write('(');
				writeNode(child);
				this.writer.write(')');
			}
		}
	}

	private void writeProperties(Map<String, List<String>> properties) throws IOException {
		this.writer.write(';');
		for (String propertyIdentifier : properties.keySet()) {
			this.writer.write(propertyIdentifier);
			writePropertyValues(properties.get(propertyIdentifier));
		}
	}

	private void writePropertyValues(List<String> propertyValues) throws IOException {
		for (String propertyValue : propertyValues) {
			this.writer.write('[');
			// Backslashes are doubled before closing brackets are escaped; otherwise the backslash
			// added for each bracket would itself be doubled.
			propertyValue = propertyValue.replaceAll("\\\\", "\\\\\\\\");
			propertyValue = propertyValue.replaceAll("]", "\\\\]");
			this.writer.write(propertyValue);
			this.writer.write(']');
		}
	}

	public void close() throws IOException {
		this.writer.close();
	}

}
