package _00o00o;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The proxy status sent to the callbacks of the admin clients: service name -> started.
 */
public class _0ooo_2 implements Serializable {
	private Hashtable items = new Hashtable();

	/**
	 * Sets the states of the services
	 */
	public void setItems(Hashtable itemProps) {
		items = itemProps;
	}
}
