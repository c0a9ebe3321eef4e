package _00ooo0o;

import _000oooo0._0000_2;

import java.net.InetAddress;
import java.security.MessageDigest;

import o0o0oo.o00o_2;

import org.apache.log4j.Logger;

public class CookieCalculator {
	private static Logger logger = _0000.LogFactory.getLogger(CookieCalculator.class);
	// hash = SHA1(ni | nr | IP | port)
	public static o00o_2 computeInitiatorCookie(oo00_2 isa) {
		return computeCookie(isa.OoOo(),
				isa._000o_3(), isa.OoO00(),
				isa.oooO());
	}

	public static o00o_2 computeResponderCookie(oo00_2 isa) {
		return computeCookie(isa.OoOo(),
				isa._000o_3(), isa.ooOoo(),
				isa.o00O());
	}

	public static o00o_2 computeCookie(byte[] ni, byte[] nr, InetAddress srcIP,
			short srcPort)  {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA");
			byte[] a = ni;
			byte[] b = nr;
			byte[] c = _0000_2._0O0o_4(srcPort);
			sha.update(a);
			sha.update(b);
			sha.update(srcIP.getAddress());
			sha.update(c);

			byte[] hash = sha.digest();
			o00o_2 cookie0 = new o00o_2();
			cookie0._0000_8(hash);
			return cookie0;
		} catch (Exception ex) {
			logger.error(ex, ex);
			return null;
		}
		
	}
}
