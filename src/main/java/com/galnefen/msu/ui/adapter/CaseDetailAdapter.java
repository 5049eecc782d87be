/*
 * Shows a case's attachments, turning each attachment's vSubType code into one of five view types
 * with a matching holder. Unknown codes get an EmptyViewHolder. Audio and vote holders are kept in
 * mPlayList when created, so stopPlay can stop them all. Bound holders are recorded by position,
 * so gotoPreviewPic can gather the image info of the picture rows and open the photo viewer on the
 * tapped picture.
 */
package com.galnefen.msu.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.viewholder.CaseDetailAudItemView;
import com.galnefen.msu.ui.viewholder.CaseDetailBaseViewHolder;
import com.galnefen.msu.ui.viewholder.CaseDetailPicItemView;
import com.galnefen.msu.ui.viewholder.CaseDetailTxtItemView;
import com.galnefen.msu.ui.viewholder.CaseDetailVodItemView;
import com.galnefen.msu.ui.viewholder.CaseDetailVoteItemView;
import com.galnefen.msu.ui.viewholder.EmptyViewHolder;
import com.galnefen.topic.http.bean.ImageAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDetailAdapter extends ChildAdapter<CaseAttachmentBean> {

    /**
     * The view type values only need to be distinct. The -1 that getViewType returns for unknown
     * input falls into the default branch of OnCreateViewHolder.
     */
    private static final int TXT_TYPE = 10001;// 文字
    private static final int PIC_TYPE = 10002; // 图片
    private static final int AUD_TYPE = 10003; // 音频
    private static final int VOD_TYPE = 10004; // 视频
    private static final int VOTE_TYPE = 10005; // 投票

    private Activity mActivity;
    private CaseDetailBaseViewHolder.CaseItemOperateListener mListener;
    /**
     * Holders are added when created and never removed, so stopPlay reaches every audio and vote
     * holder this adapter has made, whether or not it is still shown.
     */
    private List<CaseDetailBaseViewHolder> mPlayList = new ArrayList<>();
    /**
     * Maps each adapter position to the holder currently bound there. gotoPreviewPic reads picture
     * holders from it.
     */
    public Map<Integer, CaseDetailBaseViewHolder> mHolderMap = new HashMap<>();

    public CaseDetailAdapter(Activity context, CaseDetailBaseViewHolder.CaseItemOperateListener listener) {
        mActivity = context;
        mListener = listener;
    }

    /**
     * Maps codes in two steps: "91" becomes 0 and then VOD, "92" becomes 2 and then AUD, "93"
     * becomes 1 and then PIC, "94" becomes 3 and then TXT, and "95" becomes 4 and then VOTE. Any
     * other code, or a position past the data, yields -1.
     */
    @Override
    public int getViewType(int position) {
        if (mData == null || mData.size() <= position) {
            return -1;
        }

        CaseAttachmentBean bean = mData.get(position);
        String vsub = bean.getvSubType();
        int vSubType = -1;
        // A switch on a String throws NullPointerException when vSubType is null.
        switch (vsub) {
            case "94":
                vSubType = 3;
                break;
            case "91":
                vSubType = 0;
                break;
            case "95":
                vSubType = 4;
                break;
            case "92":
                vSubType = 2;
                break;
            case "93":
                vSubType = 1;
                break;
        }
        int viewType = -1;
        switch (vSubType) {
            case 0:
                viewType = VOD_TYPE;
                break;
            case 1:
                viewType = PIC_TYPE;
                break;
            case 2:
                viewType = AUD_TYPE;
                break;
            case 3:
                viewType = TXT_TYPE;
                break;
            case 4:
                viewType = VOTE_TYPE;
                break;
        }
        return viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        CaseDetailBaseViewHolder baseHolder = null;
        // Only the default branch sets holder directly. The five typed branches set baseHolder,
        // which replaces it below, so the method never returns null.
        switch (viewType) {
            case TXT_TYPE: {
                baseHolder = new CaseDetailTxtItemView(parent, mListener);
            }
            break;
            case PIC_TYPE: {
                baseHolder = new CaseDetailPicItemView(parent, mListener);
            }
            break;
            case AUD_TYPE: {
                baseHolder = new CaseDetailAudItemView(parent, mListener);
                mPlayList.add((CaseDetailAudItemView) baseHolder);
            }
            break;
            case VOD_TYPE: {
                baseHolder = new CaseDetailVodItemView(parent, mListener);
            }
            break;
            case VOTE_TYPE: {
                baseHolder = new CaseDetailVoteItemView(parent, mListener);
                mPlayList.add((CaseDetailVoteItemView) baseHolder);
            }
            break;
            default: {
                holder = new EmptyViewHolder(parent);
            }
        }
        if (baseHolder != null) {
            holder = baseHolder;
        }
        return holder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // A position past the data leaves the holder unbound.
        if (mData == null || mData.size() <= position) {
            return;
        }
        // BaseViewHolder holder 指的是具体承载布局的类
        if (holder instanceof CaseDetailBaseViewHolder) {
            // Removes the holder's old entry before storing the new one, so a recycled holder
            // appears only under its current position. For example, a holder moved from position 2
            // to position 7 leaves key 2 absent.
            mHolderMap.values().remove(holder);
            mHolderMap.put(position, (CaseDetailBaseViewHolder) holder);
        }

        holder.setData(mData.get(position));
    }

    public void stopPlay() {
        if (mPlayList != null) {
            for (CaseDetailBaseViewHolder holder : mPlayList) {
                holder.stopPlay();
            }
        }
    }

    /**
     * Collects picture attachments (code "93") that have a bound holder in mHolderMap, and counts
     * only those to find the tapped bean's index. For example, with data [text, pic A, pic B never
     * bound, pic C], tapping C gives the list [A, C] and index 1. If no attachment id matches, the
     * viewer opens at index 0.
     */
    public void gotoPreviewPic(CaseAttachmentBean bean) {
        ArrayList<ImageAttr> imgList = new ArrayList<>();
        int currentIndex = 0;
        if (mData != null && mData.size() > 0) {
            int size = mData.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                CaseAttachmentBean b = mData.get(i);
                if (b != null && "93".equals(b.getvSubType())) {
                    CaseDetailPicItemView holder = (CaseDetailPicItemView) mHolderMap.get(i);
                    if (holder != null) {
                        imgList.add(holder.getImageInfo());
                        if (b.getAttachId().equals(bean.getAttachId())) {
                            currentIndex = index;
                        }
                        index += 1;
                    }
                }
            }
        }
        GotoActivityHelper.gotoPhotoView2Activity(mActivity, imgList, currentIndex);
    }
}
