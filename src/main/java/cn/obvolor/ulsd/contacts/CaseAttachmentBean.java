/*
 * Serializable holder for one attachment of a case, with getters and setters over public fields so
 * JSON libraries can read and write it; CaseBean stores a list of these as a JSON string.
 */
package cn.obvolor.ulsd.contacts;

import java.io.Serializable;

/**
 * One part of a case: text, picture, audio, video or vote (vSubType), with its upload state.
 */
public class CaseAttachmentBean implements Serializable {
	/**
	 * vSubType starts as an empty string rather than null, so it can be compared without a null
	 * check until a setter stores null.
	 */
	public String attachId, vSubType = "", content, localPath, poster;
	/**
	 * All default to 0 when a part carries no such value, such as a text part without width or
	 * duration.
	 */
	public int width, height, duration, isUpload;
	public VoteBean voteBean;

	public String getAttachId() { return attachId; }
	public void setAttachId(String attachId) { this.attachId = attachId; }
	public String getvSubType() { return vSubType; }
	public void setvSubType(String vSubType) { this.vSubType = vSubType; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getLocalPath() { return localPath; }
	public void setLocalPath(String localPath) { this.localPath = localPath; }
	public String getPoster() { return poster; }
	public void setPoster(String poster) { this.poster = poster; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public int getIsUpload() { return isUpload; }
	public void setIsUpload(int isUpload) { this.isUpload = isUpload; }
	public VoteBean getVoteBean() { return voteBean; }
	public void setVoteBean(VoteBean voteBean) { this.voteBean = voteBean; }
}
