package cn.obvolor.ulsd.contacts;

import java.io.Serializable;

/**
 * A vote made in a case (h5AppNotifyCreatedVote).
 */
public class VoteBean implements Serializable {
	public String voteId, title;

	public String getVoteId() { return voteId; }
	public String getTitle() { return title; }
}
