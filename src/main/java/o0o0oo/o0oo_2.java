package o0o0oo;

import com.elviro.common._00oo_2;
import com.elviro.vpn.ike.payload.Payload;

import _000oooo0._0000_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The Security Association payload: DOI, situation and the proposals.
 */
public class o0oo_2 extends Payload {
	private static final int DOI_AND_SITUATION = 8;

	private byte[] doiAndSituation;
	private List<oo00_2> proposals = new ArrayList<oo00_2>();

	public o0oo_2(byte[] data, int start, int length) {
		super((byte) 1, data, start, length);
		doiAndSituation = _0000_2.O000(body, 0, DOI_AND_SITUATION);
		int off = DOI_AND_SITUATION;
		while (off + HEADER <= body.length) {
			oo00_2 proposal = new oo00_2(body, off, body.length - off);
			proposals.add(proposal);
			off += proposal._0000_6();
			if (proposal.O00o() == 0 || proposal._0000_6() < HEADER) {
				break;
			}
		}
	}

	/** @return the proposal part of this payload */
	public o0oo_2 OoOO() {
		return this;
	}

	/** @return the proposals */
	public List<oo00_2> _0oo0_3() {
		return proposals;
	}

	public void _0OOO_3(List<oo00_2> proposals) {
		this.proposals = proposals;
		OoO0();
	}

	/** sets the SPI of the proposals */
	public void O00o(byte[] spi) {
		for (oo00_2 proposal : proposals) {
			proposal.setSpi(spi);
		}
		OoO0();
	}

	public byte[] _00O0() {
		byte[] out = doiAndSituation;
		for (oo00_2 proposal : proposals) {
			proposal.OoO0();
			out = _00oo_2._0oO0_4(out, proposal._0OOO_2());
		}
		return out;
	}
}
