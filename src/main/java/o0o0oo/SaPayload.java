package o0o0oo;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.ike.payload.Payload;

import _000oooo0.Bytes;

import java.util.ArrayList;
import java.util.List;

/**
 * The Security Association payload: DOI, situation and the proposals.
 */
public class SaPayload extends Payload {
	private static final int DOI_AND_SITUATION = 8;

	private byte[] doiAndSituation;
	private List<ProposalPayload> proposals = new ArrayList<ProposalPayload>();

	public SaPayload(byte[] data, int start, int length) {
		super((byte) 1, data, start, length);
		doiAndSituation = Bytes.copy(body, 0, DOI_AND_SITUATION);
		int off = DOI_AND_SITUATION;
		while (off + HEADER <= body.length) {
			ProposalPayload proposal = new ProposalPayload(body, off, body.length - off);
			proposals.add(proposal);
			off += proposal.getLength();
			if (proposal.getNextPayload() == 0 || proposal.getLength() < HEADER) {
				break;
			}
		}
	}

	/** @return the proposal part of this payload */
	public SaPayload getProposalPart() {
		return this;
	}

	/** @return the proposals */
	public List<ProposalPayload> getProposals() {
		return proposals;
	}

	public void setProposals(List<ProposalPayload> proposals) {
		this.proposals = proposals;
		updateLength();
	}

	/** sets the SPI of the proposals */
	public void setSpi(byte[] spi) {
		for (ProposalPayload proposal : proposals) {
			proposal.setSpi(spi);
		}
		updateLength();
	}

	public byte[] getBody() {
		byte[] out = doiAndSituation;
		for (ProposalPayload proposal : proposals) {
			proposal.updateLength();
			out = ByteArrays.concat(out, proposal.toBytes());
		}
		return out;
	}
}
