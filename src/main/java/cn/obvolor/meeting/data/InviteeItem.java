/*
 * Serializable record of an invitee's id and name, plus the meeting's id and type.
 */
package cn.obvolor.meeting.data;

import java.io.Serializable;

public class InviteeItem  implements Serializable{
	//受邀人id
	public String inviteeId;

	public int meetingType;

	//会议id
	public String meetingId;


	//受邀人名字
	public String inviteeName;



}
