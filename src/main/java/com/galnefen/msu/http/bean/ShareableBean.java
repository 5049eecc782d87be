/*
 * Serializable base for beans that carry share data. SpecialBean extends it, so its four share
 * strings travel with every SpecialBean, including through serialization.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;

/** Share information a content answer carries (the same keys as the H5 page's share info). */
public class ShareableBean implements Serializable {
    /**
     * All four share fields are null until set, and the accessors neither trim nor check them.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImg;

    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareContent() { return shareContent; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getShareImg() { return shareImg; }
    public void setShareImg(String shareImg) { this.shareImg = shareImg; }
}
