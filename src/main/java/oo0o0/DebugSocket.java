package oo0o0;

/**
 * Marks a debug socket: EncryptedSocket over it warns when encryption is off.
 */
public interface DebugSocket extends ListenSocket {
}
