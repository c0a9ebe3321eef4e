package _0o0o00o0;

/**
 * Creates the network services of the program.
 */
public class SocketFactory {

	public static NetService create(String name) {
		return new NetService(name);
	}
}
