package cylavio.sgfast.common;

/**
 * SGF node factory.
 */
public interface SGFFactory {

	/**
	 * The reader calls this once for each ';' it parses, then fills in the properties and
	 * children.
	 */
	public MutableSGFNode createNode();

}
