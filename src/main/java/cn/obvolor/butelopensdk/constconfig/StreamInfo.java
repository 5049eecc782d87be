/*
 * A plain holder for one stream's identifiers, filled by its constructors or setters.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * One published or subscribed stream: engine stream id, resource id (100 camera, 200 mic,
 * 300 shared screen), sync id, engine media type (1 video, 2 audio, 3 doc video) and share type.
 */
public class StreamInfo {
    /**
     * streamId, syncId and shareType start at -1 when unset; SpeakerInfo.getSyncId skips a sync id
     * that is not positive, so an unset -1 is never taken as the shared id.
     */
    private int streamId = -1;
    private int resourcesId;
    private int syncId = -1;
    /**
     * Starts at 0, which is none of the engine types 1 to 3.
     */
    private int mediaType;
    private int shareType = -1;

    public StreamInfo() {
    }

    public StreamInfo(int streamId, int resourcesId, int syncId, int mediaType) {
        this.streamId = streamId;
        this.resourcesId = resourcesId;
        this.syncId = syncId;
        this.mediaType = mediaType;
    }

    /**
     * Delegates to the four-argument constructor, which leaves shareType at -1, and then sets the
     * share type.
     */
    public StreamInfo(int streamId, int resourcesId, int syncId, int mediaType, int shareType) {
        this(streamId, resourcesId, syncId, mediaType);
        this.shareType = shareType;
    }

    public int getStreamId() { return streamId; }
    public void setStreamId(int v) { streamId = v; }
    public int getResourcesId() { return resourcesId; }
    public void setResourcesId(int v) { resourcesId = v; }
    public int getSyncId() { return syncId; }
    public void setSyncId(int v) { syncId = v; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int v) { mediaType = v; }
    public int getShareType() { return shareType; }
    public void setShareType(int v) { shareType = v; }

    @Override
    public String toString() {
        return "StreamInfo{streamId=" + streamId + ", resourcesId=" + resourcesId + ", syncId=" + syncId
                + ", mediaType=" + mediaType + ", shareType=" + shareType + "}";
    }
}
