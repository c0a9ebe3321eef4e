package _00ooo0o;

import java.util.HashMap;
import java.util.Map;

/**
 * The transform attributes a proposal must match.
 */
public class TransformAttributes {
	private Map<Integer, Integer> attributes = new HashMap<Integer, Integer>();

	/**
	 * @param typeValues
	 *            attribute types, each followed by its value
	 */
	public TransformAttributes(int... typeValues) {
		for (int i = 0; i + 1 < typeValues.length; i += 2) {
			attributes.put(typeValues[i], typeValues[i + 1]);
		}
	}

	public Map<Integer, Integer> getAttributes() {
		return attributes;
	}
}
