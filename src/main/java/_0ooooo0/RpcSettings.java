package _0ooooo0;

import com.elviro.vpn.common._000o_2;

/**
 * The RPC settings.
 */
public class RpcSettings {

	/**
	 * @return true when the setting enableRPC asks for the RPC service of the core
	 */
	public static boolean isEnabled() {
		return _000o_2.oOOO("enableRPC", false);
	}
}
