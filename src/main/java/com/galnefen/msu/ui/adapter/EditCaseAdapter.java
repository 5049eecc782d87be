/*
 * Backs a case editor list of attachments (text, picture, audio, video, vote). A blank
 * CaseAttachmentBean with an empty sub type is kept in the list as an edit-button row. Each method
 * that adds, replaces or removes items also updates running totals: text length, plus picture,
 * audio and video counts, through addDataLimit and cutDataLimit. checkDataLimit shows a toast and
 * returns true once a total is over its limit, but the methods that add items change the list
 * whatever it returns. Created audio and video holders are kept for stopPlay, and each bound
 * holder is stored by position for picture preview and view-position lookups.
 */
package com.galnefen.msu.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.ui.viewholder.EditAttachViewHolder;
import com.galnefen.msu.ui.viewholder.EditAudViewHolder;
import com.galnefen.msu.ui.viewholder.EditBaseViewHolder;
import com.galnefen.msu.ui.viewholder.EditCaseViewHolder;
import com.galnefen.msu.ui.viewholder.EditDefaultViewHolder;
import com.galnefen.msu.ui.viewholder.EditPicViewHolder;
import com.galnefen.msu.ui.viewholder.EditTxtViewHolder;
import com.galnefen.msu.ui.viewholder.EditVodViewHolder;
import com.galnefen.msu.ui.viewholder.EditVoteViewHolder;
import com.galnefen.topic.http.bean.ImageAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditCaseAdapter extends RecyclerView.Adapter<EditBaseViewHolder> {
    /**
     * Totals are compared with a strict greater-than, so exactly 30 pictures or 10000 text
     * characters still pass.
     */
    private static final int PIC_LIMIT = 30;
    private static final int TXT_LIMIT = 10000;
    private static final int AUD_LIMIT = 30;
    private static final int VOD_LIMIT = 30;

    /**
     * DEFAULT_TYPE is used only for a position past the end of mData, that is the single row shown
     * when mData is empty; EDIT_TYPE covers any other sub type, including the blank edit item.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int TXT_TYPE = 1;
    public static final int PIC_TYPE = 2;
    public static final int AUD_TYPE = 3;
    public static final int VOD_TYPE = 4;
    public static final int VOTE_TYPE = 5;
    public static final int EDIT_TYPE = 6;

    private List<CaseAttachmentBean> mData = new ArrayList<>();
    private Activity mActivity;
    private EditBaseViewHolder.OnItemOperateListener mItemListener;
    /**
     * The text total sums String.length() of "94" items; the other totals count items.
     */
    private int mCurTxtSize = 0;
    private int mCurPicSize = 0;
    private int mCurAudSize = 0;
    private int mCurVodSize = 0;

    /**
     * Every audio and video holder created is appended here so stopPlay can reach it.
     */
    public List<EditAttachViewHolder> mPlayList = new ArrayList<>();
    /**
     * Keyed by adapter position at bind time; the latest holder bound at a position replaces the
     * earlier entry.
     */
    public Map<Integer, EditBaseViewHolder> mHolderMap = new HashMap<>();

    public EditCaseAdapter(Activity activity, EditBaseViewHolder.OnItemOperateListener listener) {
        this.mActivity = activity;
        this.mItemListener = listener;
    }

    /**
     * Null input is ignored. The edit item is appended after the data, and the totals are rebuilt
     * from the passed list only, so the edit item is never counted.
     */
    public void setAll(List<CaseAttachmentBean> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            addEditItem();
            resetLimit();
            addDataLimitList(data);
            checkDataLimit();
            notifyDataSetChanged();
        }
    }

    public void addData(CaseAttachmentBean caseAttachmentBean) {
        if (caseAttachmentBean != null) {
            addDataLimit(caseAttachmentBean);
            checkDataLimit();
            // If the last item is the edit item, the new item goes just before it so the button
            // stays last. For example, with size 4 and the edit item at 3, the new item lands at
            // 3, the edit item moves to 4, and rows 3 and 4 are refreshed.
            if (mData.size() > 0 && TextUtils.isEmpty(mData.get(mData.size() - 1).getvSubType())){
                int size = mData.size();
                mData.add(size - 1, caseAttachmentBean);
                notifyItemRangeChanged(size - 1, mData.size() - (size - 1));
            } else {
                // No trailing edit item, or an empty list: the item is appended and a fresh edit
                // item is added after it.
                mData.add(caseAttachmentBean);
                addEditItem();
                notifyDataSetChanged();
            }
        }
    }

    public void addData(List<CaseAttachmentBean> data) {
        if (data != null && data.size() > 0) {
            addDataLimitList(data);
            checkDataLimit();
            if (mData.size() > 0 && TextUtils.isEmpty(mData.get(mData.size() - 1).getvSubType())){
                int size = mData.size();
                // Same placement as the single-item version: with size 4 and 2 new items, they
                // land at 3 and 4 and the edit item moves to 5.
                mData.addAll(size - 1, data);
                notifyItemRangeChanged(size - 1, mData.size() - (size - 1));
            } else {
                mData.addAll(data);
                addEditItem();
                notifyDataSetChanged();
            }
        }
    }

    public void replaceData(CaseAttachmentBean caseAttachmentBean, int position) {
        if (mData.size() > position) {
            // The old item's totals are taken out before the new item's are added, so the totals
            // follow the swap.
            CaseAttachmentBean bean = mData.get(position);
            cutDataLimit(bean);
            mData.set(position, caseAttachmentBean);
            addDataLimit(caseAttachmentBean);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void replaceData(List<CaseAttachmentBean> caseAttachmentBean, int position) {
        if (mData.size() > position) {
            // One item is removed and the whole list takes its place, so replacing position 2 with
            // 3 items grows the list by 2 and shifts every later row.
            CaseAttachmentBean bean = mData.remove(position);
            cutDataLimit(bean);
            mData.addAll(position, caseAttachmentBean);
            addDataLimitList(caseAttachmentBean);
            checkDataLimit();
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void insertData(CaseAttachmentBean caseAttachmentBean, int position) {
        // The position must be below the current size, so this cannot append at the end.
        if (mData.size() > position) {
            mData.add(position, caseAttachmentBean);
            addDataLimit(caseAttachmentBean);
            checkDataLimit();
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void insertData(List<CaseAttachmentBean> caseAttachmentBean, int position) {
        if (mData.size() > position) {
            // The item at position is dropped and the new list takes its place; only the new items
            // are added to the totals.
            mData.remove(position);
            mData.addAll(position, caseAttachmentBean);
            addDataLimitList(caseAttachmentBean);
            checkDataLimit();
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void removeData(int position) {
        if (position > -1 && position < mData.size()) {
            CaseAttachmentBean bean = mData.remove(position);
            // If nothing real is left (empty, or only the edit item), the list is cleared and the
            // totals reset, and getItemCount then shows the single default row.
            if (mData.size() == 0 || (mData.size() == 1 && TextUtils.isEmpty(mData.get(0).getvSubType()))) {
                //清空
                mData.clear();
                resetLimit();
                notifyDataSetChanged();
            } else {
                cutDataLimit(bean);
                checkDataLimit();
                // Removal is announced first, then the rows after it are refreshed so they rebind
                // with their shifted positions.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mData.size() - position);
            }
        }
    }

    /**
     * 开始编辑
     */
    public void startEdit() {
        // Leaves only the edit item, with all totals at zero.
        mData.clear();
        addEditItem();
        resetLimit();
        notifyDataSetChanged();
    }

    /**
     * 添加编辑按键
     */
    private void addEditItem() {
        mData.add(new CaseAttachmentBean());
    }

    /**
     * 因为有编辑按钮，又不能加到每个正常的item里，所以构造用来显示编辑按钮的数据，并特别构造编辑插入改变数据方法
     */
    public void insertEditItem(int position) {
        // Only one edit item is kept: the current one is removed first, so position refers to the
        // shortened list. If position is not below the new size, nothing is inserted or notified.
        removeEditItem();
        if (mData != null && mData.size() > position) {
            //构造一个空的添加到内容当中
            CaseAttachmentBean bean = new CaseAttachmentBean();
            mData.add(position, bean);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /**
     * 将所有添加过得编辑内容全部删掉
     */
    public void resetEdit(int position) {
        KLog.d("resetEdit : " + position);
        if (mData != null && mData.size() > position) {
            //删除所有
            for (Iterator<CaseAttachmentBean> it = mData.iterator(); it.hasNext();) {
                CaseAttachmentBean bean = it.next();
                if (bean != null && TextUtils.isEmpty(bean.getvSubType())) {
                    it.remove();
                }
            }
            //添加一个空的数据到最后
            addEditItem();
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /**
     * 删除第一次初始化时的编辑按钮
     */
    public void removeEdit() {
        if (mData != null && mData.size() > 0) {
            int index = removeEditItem();
            // -1 means no edit item was found, so nothing is notified.
            if (index != -1) {
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, mData.size() - index);
            }
        }
    }

    /**
     * 删除编辑按钮专用方法
     * @return index 删除的位置
     */
    private int removeEditItem() {
        if (mData != null && mData.size() > 0) {
            int size = mData.size();
            //删除编辑项
            for (int i = 0; i < size; i++) {
                CaseAttachmentBean bean = mData.get(i);
                if (bean != null && TextUtils.isEmpty(bean.getvSubType())) {
                    mData.remove(i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取所有数据，去掉编辑项
     */
    public List<CaseAttachmentBean> getAllData() {
        // A new list is built on each call, leaving out null entries and edit items.
        List<CaseAttachmentBean> dataList = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (CaseAttachmentBean bean : mData) {
                //去掉编辑项数据
                if (bean != null && !TextUtils.isEmpty(bean.getvSubType())) {
                    dataList.add(bean);
                }
            }
        }
        return dataList;
    }

    /**
     * 预览图片
     */
    public void gotoPreviewPic(CaseAttachmentBean attachmentBean) {
        // Only pictures whose position has an EditPicViewHolder in mHolderMap are collected, in
        // list order, and index counts only those. For example, pictures at positions 1, 3 and 6,
        // all bound, with the chosen one at 6, give index 2. If the chosen picture is not found,
        // index stays 0.
        ArrayList<ImageAttr> clsBeanList = new ArrayList<>();
        int index = 0;
        if (mData != null && mData.size() > 0) {
            int size = mData.size();
            for (int i = 0; i < size; i++){
                CaseAttachmentBean bean = mData.get(i);
                if (bean != null && "93".equals(bean.getvSubType())) {
                    EditBaseViewHolder baseHolder = mHolderMap.get(i);
                    // The holder stored at a position can be of another type after a rebind, hence
                    // the type check.
                    EditPicViewHolder holder = baseHolder instanceof EditPicViewHolder ? (EditPicViewHolder) baseHolder : null;
                    if (holder != null) {
                        clsBeanList.add(holder.getImageInfo());
                        if (bean.getAttachId().equals(attachmentBean.getAttachId())) {
                            index = clsBeanList.size() - 1;
                        }
                    }
                }
            }
        }
        GotoActivityHelper.gotoPhotoView2Activity(mActivity, clsBeanList, index);
    }

    /**
     * 重置限制条件
     */
    private void resetLimit() {
        mCurTxtSize = 0;
        mCurPicSize = 0;
        mCurAudSize = 0;
        mCurVodSize = 0;
    }

    /**
     * 设置限制条件
     */
    private void addDataLimitList(List<CaseAttachmentBean> datas) {
        for (CaseAttachmentBean data : datas) {
            addDataLimit(data);
        }
    }

    /**
     * 设置限制条件
     */
    private void addDataLimit(CaseAttachmentBean caseAttachmentBean) {
        // The edit item's empty sub type and the vote type "95" match no case and add nothing.
        switch (caseAttachmentBean.getvSubType()) {
            case "94":
                //文字 计算字数
                mCurTxtSize += caseAttachmentBean.getContent().length();
                break;
            case "93":
                //图片 计算数量
                mCurPicSize ++;
                break;
            case "92":
                //音频 计算数量
                mCurAudSize ++;
                break;
            case "91":
                //视频 计算数量
                mCurVodSize ++;
                break;
        }
    }

    /**
     * 删除条件
     */
    private void cutDataLimit(CaseAttachmentBean caseAttachmentBean) {
        // Mirrors addDataLimit, subtracting what that method added for the same sub type.
        switch (caseAttachmentBean.getvSubType()) {
            case "94":
                //文字 计算字数
                mCurTxtSize -= caseAttachmentBean.getContent().length();
                break;
            case "93":
                //图片 计算数量
                mCurPicSize--;
                break;
            case "92":
                //音频 计算数量
                mCurAudSize--;
                break;
            case "91":
                //视频 计算数量
                mCurVodSize--;
                break;
        }
    }


    /**
     * 检查是否有添加内容
     * @return true 有 false 无
     */
    public boolean checkData() {
        // True as soon as one real (non-edit) item exists.
        if (mData != null && mData.size() > 0) {
            for (CaseAttachmentBean bean : mData) {
                //有内容
                if (bean != null && !TextUtils.isEmpty(bean.getvSubType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查是否还有未上传
     * @return true 全部上传完成 false 还有未上传的
     */
    public boolean checkUpload() {
        if (mData != null && mData.size() > 0) {
            for (CaseAttachmentBean bean : mData) {
                // Any non-zero upload state means not finished; every entry is checked, the edit
                // item included, and an empty list counts as finished.
                if (bean.getIsUpload() != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查是否超出限制
     * @return true 超出限制
     */
    public boolean checkDataLimit() {
        // Checked in the order text, picture, audio, video; only the first total over its limit
        // shows a toast.
        if (mCurTxtSize > TXT_LIMIT) {
            // 文字
            ToastUtil.showToast(mActivity.getString(R.string.case_edit_txt_limit));
            return true;
        } else if (mCurPicSize > PIC_LIMIT) {
            //图片
            ToastUtil.showToast(mActivity.getString(R.string.case_edit_pic_limit));
            return true;
        } else if (mCurAudSize > AUD_LIMIT) {
            //音频
            ToastUtil.showToast(mActivity.getString(R.string.case_edit_aud_limit));
            return true;
        } else if (mCurVodSize > VOD_LIMIT) {
            //视频
            ToastUtil.showToast(mActivity.getString(R.string.case_edit_vod_limit));
            return true;
        } else {
            return false;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only a position past the end of mData, which happens when mData is empty, gets
        // DEFAULT_TYPE.
        if (mData.size() > position) {
            CaseAttachmentBean bean = mData.get(position);//获取附件类型
            switch (bean.getvSubType()) {
                case "91"://视频
                    return VOD_TYPE;
                case "92"://音频
                    return AUD_TYPE;
                case "93"://图片
                    return PIC_TYPE;
                case "94"://文字
                    return TXT_TYPE;
                case "95"://投票
                    return VOTE_TYPE;
                default:
                    return EDIT_TYPE;
            }
        } else {
            return DEFAULT_TYPE;
        }
    }

    @Override
    public EditBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PIC_TYPE:
                return new EditPicViewHolder(parent, mItemListener);
            case AUD_TYPE:
                EditAudViewHolder audViewHolder = new EditAudViewHolder(parent, mItemListener);
                // Audio and video holders are registered at creation so stopPlay can stop them
                // later.
                mPlayList.add(audViewHolder);
                return audViewHolder;
            case TXT_TYPE:
                return new EditTxtViewHolder(parent, mItemListener);
            case VOTE_TYPE:
                return new EditVoteViewHolder(parent, mItemListener);
            case VOD_TYPE:
                EditVodViewHolder vodViewHolder = new EditVodViewHolder(parent, mItemListener);
                mPlayList.add(vodViewHolder);
                return vodViewHolder;
            case EDIT_TYPE:
                return new EditCaseViewHolder(parent, mItemListener);
            default:
                return new EditDefaultViewHolder(parent, mItemListener);
        }
    }

    @Override
    public void onBindViewHolder(EditBaseViewHolder holder, int position) {
        if (mData.size() > position) {
            // Stored before binding so position lookups see the holder now showing this row.
            mHolderMap.put(position, holder);
            holder.setData(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one default row, which onBindViewHolder leaves unbound.
        if (mData.size() == 0) {
            return 1;
        } else {
            return mData.size();
        }
    }


    public void stopPlay() {
        // Calls stopPlay on every audio and video holder this adapter has created.
        if (mPlayList != null) {
            for (EditAttachViewHolder holder : mPlayList) {
                holder.stopPlay();
            }
        }
    }

    public int getHolderYByPosition(int position) {
        // Returns the view Y of the holder last bound at this position, or -1 if none was bound
        // there.
        if (mHolderMap.containsKey(position) && mHolderMap.get(position) != null) {
            return mHolderMap.get(position).getViewY();
        }
        return -1;
    }
}
