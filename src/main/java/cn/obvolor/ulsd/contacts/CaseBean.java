/*
 * One case record shared by server JSON and a LitePal table, where the published copy, drafts and
 * the edit copy are told apart by createTime and isTemp. Attachments exist as a list for code and
 * a JSON string for storage, kept in step by setAttachList, with the list rebuilt lazily from the
 * string after a load.
 */
package cn.obvolor.ulsd.contacts;

import com.alibaba.fastjson.JSON;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * A case, as the server sends it and as kept locally (LitePal table CaseBean): the published copy
 * (createTime 0), drafts (createTime = the draft's millis) and the one being edited (isTemp 1).
 * The attachments are kept in the table as JSON.
 */
public class CaseBean extends LitePalSupport {
	/**
	 * caseId starts empty rather than null; the other strings stay null until set.
	 */
	public String caseId = "", title, categoryId, categoryName, topicid, coverUrls, createDate, updateDate;
	public String createBy, createByName, createByPhoto, createByHospitalName, remarkHospital, schoolName, company;
	public int commentFlag, identityFlag, isTemp;
	public long createTime, viewCount, comments;
	public List<VoteBean> voteList;
	/**
	 * Parsed view of attachJson; null until set or first read by getAttachList.
	 */
	private List<CaseAttachmentBean> attachList;
	private String attachJson;

	public String getCaseId() { return caseId; }
	public void setCaseId(String caseId) { this.caseId = caseId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
	public int getCommentFlag() { return commentFlag; }
	public void setCommentFlag(int commentFlag) { this.commentFlag = commentFlag; }
	public long getCreateTime() { return createTime; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
	/**
	 * Only the value 1 counts as the edit copy; 0 or any other value reads as not temporary.
	 */
	public boolean isTemp() { return isTemp == 1; }
	public void setTemp(int temp) { isTemp = temp; }
	public String getUpdateDate() { return updateDate; }
	public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
	public long getViewCount() { return viewCount; }
	public void setViewCount(long viewCount) { this.viewCount = viewCount; }
	public long getComments() { return comments; }
	public void setComments(long comments) { this.comments = comments; }
	public String getTopicid() { return topicid; }
	public String getCoverUrls() { return coverUrls; }
	public String getCreateDate() { return createDate; }
	public String getCreateBy() { return createBy; }
	public String getCreateByName() { return createByName; }
	public String getCreateByPhoto() { return createByPhoto; }
	public String getCreateByHospitalName() { return createByHospitalName; }
	public String getRemarkHospital() { return remarkHospital; }
	public String getSchoolName() { return schoolName; }
	public String getCompany() { return company; }
	public int getIdentityFlag() { return identityFlag; }
	public List<VoteBean> getVoteList() { return voteList; }

	public List<CaseAttachmentBean> getAttachList() {
		// Parses once: after a load only attachJson is filled, so the first call builds the list
		// and later calls return the same cached list; with neither set it returns null.
		if (attachList == null && attachJson != null) {
			attachList = JSON.parseArray(attachJson, CaseAttachmentBean.class);
		}
		return attachList;
	}

	public void setAttachList(List<CaseAttachmentBean> attachList) {
		this.attachList = attachList;
		// Both forms are set together so a save stores the same attachments the list shows; null
		// clears both.
		attachJson = attachList == null ? null : JSON.toJSONString(attachList);
	}

	/** Takes every value of the other case; this one keeps its own table row. */
	public void updateInfo(CaseBean other) {
		try {
			// getDeclaredFields covers only CaseBean's own fields, so state held in
			// LitePalSupport, which ties this object to its row, is left as it is; lists end up
			// shared with the other case, not copied.
			for (Field f : CaseBean.class.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(this, f.get(other));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
