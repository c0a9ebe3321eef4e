package oo0o0;

/**
 * Marks a debug socket: EncryptedSocket over it warns when encryption is off.
 */
public interface o0o0_2 extends ListenSocket {
}
