/*
 * Stores a node's children in a list and its properties in a hash map of value lists; the getters
 * hand out these fields themselves, so callers see and can change the live collections.
 */
package cylavio.sgfast.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cylavio.sgfast.common.MutableSGFNode;
import cylavio.sgfast.common.SGFNode;

/**
 * Default implementation of SGF node.
 */
public class DefaultSGFNode implements MutableSGFNode {

	private List<SGFNode> children;

	private Map<String, List<String>> properties;

	public DefaultSGFNode() {
		this.children = new ArrayList<SGFNode>();
		this.properties = new HashMap<String, List<String>>();
	}

	public List<SGFNode> getChildren() {
		return this.children;
	}

	public void addChild(SGFNode child) {
		this.children.add(child);
	}

	public void removeChild(SGFNode child) {
		this.children.remove(child);
	}

	public void removeChildren() {
		this.children.clear();
	}

	public Map<String, List<String>> getProperties() {
		return this.properties;
	}

	public List<String> getProperty(String identifier) {
		return this.properties.get(identifier);
	}

	/**
	 * Returns the value only when the property holds exactly one; a missing property or one with
	 * several values yields an empty string.
	 */
	public String getPropertyValue(String identifier) {
		List<String> propValues = getProperty(identifier);
		if (propValues != null && propValues.size() == 1) {
			return propValues.get(0);
		}
		return "";
	}

	/**
	 * Appends to any existing list for the identifier, so repeated calls accumulate values; a call
	 * with no values returns early, so this method never stores an empty list.
	 */
	public void addProperty(String identifier, String... values) {
		if (values.length == 0) {
			return;
		}

		List<String> oldValues = this.properties.get(identifier);
		if (oldValues == null) {
			oldValues = new ArrayList<String>();
			this.properties.put(identifier, oldValues);
		}

		for (String value : values) {
			oldValues.add(value);
		}
	}

	@Override
	public String toString() {
		return "{properties:" + getProperties() + ", children:" + getChildren().size() + "}";
	}

}
