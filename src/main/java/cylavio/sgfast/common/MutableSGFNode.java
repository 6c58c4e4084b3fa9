/*
 * Extends the read-only node view with methods that change children and properties.
 */
package cylavio.sgfast.common;

/**
 * Mutable SGF node.
 */
public interface MutableSGFNode extends SGFNode {

	public void addChild(SGFNode child);

	public void removeChild(SGFNode child);

	public void removeChildren();

	public void addProperty(String identifier, String... values);

}
