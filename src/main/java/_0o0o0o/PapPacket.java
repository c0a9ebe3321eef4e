/*
 * Parses a PAP message's Data field into a username and a password. Serializing falls through to
 * PppMessage.toBytes, which writes the copied payload.
 */
package _0o0o0o;

import _000oooo0.Bytes;

public class PapPacket extends PppMessage {

    public String username;

    public String password;

    public PapPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    protected void parsePayload(byte[] buf, int offset, int length) {
        payload = Bytes.copy(buf, offset, length);
        // The layout is a length byte, the name, a length byte, then the password; e.g. 03 'b' 'o'
        // 'b' 02 'p' 'w' gives "bob" and "pw".
        username = new String(payload, 1, payload[0]);
        password = new String(payload, 1 + payload[0] + 1, payload[1 + payload[0]]);

        if (log.isDebugEnabled()) {
            log.debug("user name:" + username);
        }

    }

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
