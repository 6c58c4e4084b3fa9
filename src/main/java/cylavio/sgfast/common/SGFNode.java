/*
 * Read-only view of a tree node: its children and a map from property identifier to values.
 */
package cylavio.sgfast.common;

import java.util.List;
import java.util.Map;

/**
 * SGF node.
 */
public interface SGFNode {

	public List<SGFNode> getChildren();

	public Map<String, List<String>> getProperties();

	public List<String> getProperty(String identifier);

	public String getPropertyValue(String identifier);

}
