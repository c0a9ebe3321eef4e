/*
 * Carries out the server side of PPP authentication. negotiateAuth records the peer's LCP
 * auth-protocol options in the session; on a Configure-Nak it answers with a fresh
 * Configure-Request from buildAuthRequest. createChallenge stores a random 16-byte challenge in
 * the session, and verifyChapResponse later recomputes the MD5 digest from it and the stored
 * password. createChallenge must therefore run before verifyChapResponse for the same session.
 * Each result is a PppFrame for the caller to send, or null when there is nothing to send.
 */
package _0o0o0o;

import _0000.LogFactory;

import _000o0.PppPasswords;

import _000oooo0.Bytes;

import _00o00oo.SessionFrame;
import _00o00oo.PppSession;


import com.elviro.vpn.l2tp.ppp.option.Option;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PppAuthHelper {
    private static Logger log = LogFactory.getLogger(PppAuthHelper.class);

    /** Builds an LCP Configure-Request offering PAP and/or CHAP with MD5. */
    public static PppFrame buildAuthRequest(boolean supportMsChap, short defaultProtocol) {
        // Option type 3 carries the auth protocol. With supportMsChap true, both PAP and CHAP are
        // offered; otherwise only the one matching defaultProtocol is offered, and an unmatched
        // value gives a request with no options.
        List options = new ArrayList();
        if (supportMsChap || defaultProtocol == (short) 0xC023) {
            _0oo0oo.ProtocolOption pap = new _0oo0oo.ProtocolOption((byte) 3, (short) 0xC023);
            options.add(pap);
        }
        if (supportMsChap || defaultProtocol == (short) 0xC223) {
            _0oo0oo.AlgorithmOption chap = new _0oo0oo.AlgorithmOption((byte) 3);
            // CHAP protocol with algorithm 5 (MD5)
            chap.setProtocol(com.elviro.common.ByteArrays.shortBytes(-15837), com.elviro.common.ByteArrays.single((byte) 5));
            options.add(chap);
        }
        // Code 1, identifier 0, wrapped under protocol 0xC021, which PppFrame parses as LCP.
        LcpPacket lcpPacket = new LcpPacket((byte) 1, (byte) 0, options);

        return new PppFrame((short) 0xC021, lcpPacket);
    }

    public static PppFrame createChallenge(PppSession vpnSession) {
        ChapPacket packet = new ChapPacket((byte) 1, (byte) 0);
        SecureRandom rand = new SecureRandom();
        byte[] value = new byte[16];
        rand.nextBytes(value);
        // The session keeps the challenge for verifyChapResponse; a new challenge replaces the
        // previous one.
        vpnSession.setChallenge(value);
        packet.setValueSize((byte) 16);
        packet.setValue(value);
        // The name follows the 16-byte value, so ChapPacket.toBytes builds a 17-byte payload plus
        // the name's bytes.
        packet.setName("qq");

        return new PppFrame((short) 0xC223, packet);
    }

    public static boolean supportsChap(PppSession vpnSession) {
        // Returns on the first match, so duplicate entries in the session list do no harm.
        for (short auth : vpnSession.getAuthProtocols()) {
            if (auth == (short) 0xC223) {
                return true;
            }
        }

        return false;
    }

    public static boolean supportsPap(PppSession vpnSession) {
        for (short auth : vpnSession.getAuthProtocols()) {
            if (auth == (short) 0xC023) {
                return true;
            }
        }

        return false;
    }

    public static PppFrame verifyChapResponse(SessionFrame ppp) {
        // Assumes the session exists and the frame's message is a ChapPacket; otherwise this
        // throws.
        PppSession vpnSession = PppSession.get(ppp.getSessionId());
        boolean success = false;
        ChapPacket packet = (ChapPacket) ppp.getFrame().getMessage();
        byte[] valueInfo = packet.getValue();
        String userName = packet.getName();
        byte[] challenge = vpnSession.getChallenge();

        // An unknown user has no password, so success stays false and a Failure is sent.
        String password = PppPasswords.getInstance().getPassword(userName);
        if (null != password) {

            // The digest input is the identifier byte, then the password bytes, then the
            // challenge, in that order.
            byte[] original = com.elviro.common.ByteArrays.prepend(packet.getIdentifier(), password.getBytes());
            original = com.elviro.common.ByteArrays.concat(original, challenge);

            try {
                MessageDigest md5 = MessageDigest.getInstance("md5");
                byte[] digest = md5.digest(original);

                if (log.isDebugEnabled()) {
                    log.info("name:" + userName);
                    log.info("identifier:" + packet.getIdentifier());

                    log.info("challenge:" + Bytes.toHex(challenge));
                    log.info("response value:" + Bytes.toHex(valueInfo));
                    log.info("expected value:" + Bytes.toHex(digest));
                }

                // On a match the user name is recorded on the session as its authenticated user.
                if (com.elviro.common.ByteArrays.equal(digest, valueInfo)) {
                    success = true;
                    vpnSession.setUser(userName);
                }
            } catch (Exception ex) {
                log.error(ex, ex);
            }
        }

        // 3 = CHAP Success, 4 = CHAP Failure
        byte code = success ? (byte) 3 : (byte) 4;
        // The reply echoes the response's identifier and carries no Data.
        ChapPacket respPacket = new ChapPacket(code, packet.getIdentifier());

        return new PppFrame((short) 0xC223, respPacket);
    }

    /** <strong>协商认证信息</strong> */
    public static PppFrame negotiateAuth(SessionFrame ppp) {

        // Scans the peer's LCP options for auth-protocol entries (type 3) and adds each one it
        // accepts to the session list; repeated calls can add duplicates.
        PppSession vpnSession = PppSession.get(ppp.getSessionId());
        LcpPacket request = (LcpPacket) ppp.getFrame().getMessage();
        List<Option> options = request.getOptions();

        if (null != options && !options.isEmpty()) {
            for (Option option : options) {
                byte[] optionData = option.getData();

                if (option.getType() == 3) {

                    // CHAP is accepted only when the option length is 5 (type, length, 2-byte
                    // protocol, 1 algorithm byte) and the algorithm byte is 5.
                    if (com.elviro.common.ByteArrays.readShort(optionData, 0) == (short) 0xC223 && option.getLength() == 5) {// 判断协议是否为CHAP
                                                                                                         // 并且协议向下扩展为5
                        if (optionData[2] == 5) { // 并且可以支持CHAP with MD5
                            vpnSession.getAuthProtocols().add((short) 0xc223);
                        } else {
                            log.warn("The client can't support CHAP with MD5.The client prefered algorithm: " + optionData[2] + ".The client from :" + vpnSession.getPeer());
                        }
                    }
                    // PAP is matched on the protocol value alone, whatever the option length.
                    if (com.elviro.common.ByteArrays.readShort(option.getData(), 0) == (short) 0xC023) {// 判断协议是否为PAP
                        vpnSession.getAuthProtocols().add((short) 0xc023);
                    }
                }
            }

            // Configure-Nak
            if (ppp.getFrame().getMessage().getCode() == 3) {
                // On a Nak, PAP wins when both protocols are recorded, and the new request offers
                // only that one.
                if (supportsPap(vpnSession)) {
                    return buildAuthRequest(false, (short) 0xc023);
                } else if (supportsChap(vpnSession)) {
                    return buildAuthRequest(false, (short) 0xc223);
                }
            }
        }

        // Returns null when there are no options, when the code is not 3, or when neither protocol
        // was recorded.
        return null;
    }
}
