/*
 * Base row holder for the attachment edit list. It inflates the row layout and, when the subclass
 * returns a non-zero layout from getOperateViewRes, a separate operation bar with copy, edit,
 * replace, insert and delete buttons. Taps, long presses and bar buttons each go to an overridable
 * hook that first dismisses the popup, and a long press shows the bar as a popup over the row.
 * Replace, insert and delete report the adapter position to the OnItemOperateListener, while
 * setData stores the bean and clears the edit highlight that edit and replace apply.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvolor.ulsd.contacts.CaseAttachmentBean;
import cn.obvolor.ulsd.contacts.VoteBean;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.CustomPopWindow;

public abstract class EditBaseViewHolder extends RecyclerView.ViewHolder {

    protected static final String TAG = EditBaseViewHolder.class.getSimpleName();

    /**
     * Receives row operations and may be null, so each call through it in these holders checks it
     * first.
     */
    protected OnItemOperateListener mListener;

    /**
     * Bean bound by setData, null until the first bind; subclasses read it in their click and
     * upload handlers.
     */
    protected CaseAttachmentBean mData;

    /**
     * Popup built on the most recent long press; only this latest one is dismissed by
     * dismissPopWindow.
     */
    private CustomPopWindow mPopWindow;

    /**
     * Operation bar inflated once per holder. It is null when getOperateViewRes returns 0, which
     * leaves the five button fields null and makes a long press do nothing.
     */
    private View mOperateView;


    /**
     * Buttons looked up inside the bar; any that the bar layout lacks stay null and get no
     * listener.
     */
    private View mCopyView;
    private View mEditView;
    private View mReplaceView;
    private View mInsertView;
    private View mDeleteView;


    /**
     * getOperateViewRes and initView are called from this constructor, before subclass field
     * initializers run. Overrides must therefore return constants or rely only on this class's
     * state, and subclass fields they assign must have no initializer, or the initializer would
     * overwrite them.
     */
    public EditBaseViewHolder(ViewGroup parent, int LayoutRes, OnItemOperateListener l) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes, parent, false));
        if (getOperateViewRes() != 0) {
            // Inflated against parent only to get layout params and left unattached, because it
            // becomes the popup's content.
            mOperateView = LayoutInflater.from(parent.getContext()).inflate(getOperateViewRes(), parent, false);
        }
        this.mListener = l;
        initView();
    }

    protected abstract int getOperateViewRes();

    public Context getContext() {
        return itemView.getContext();
    }

    protected void initView() {
        if (mOperateView != null) {
            mCopyView = mOperateView.findViewById(R.id.copy);
            mEditView = mOperateView.findViewById(R.id.edit);
            mReplaceView = mOperateView.findViewById(R.id.replace);
            mInsertView = mOperateView.findViewById(R.id.insert);
            mDeleteView = mOperateView.findViewById(R.id.delete);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick();
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onLongClickOp();
                return false;
            }
        });
        if (mCopyView != null) {
            mCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCopyClick();
                }
            });
        }
        if (mEditView != null) {
            mEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditClick();
                }
            });
        }
        if (mReplaceView != null) {
            mReplaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReplaceClick();
                }
            });
        }
        if (mInsertView != null) {
            mInsertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onInsertClick();
                }
            });
        }
        if (mDeleteView != null) {
            mDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteClick();
                }
            });
        }
    }

    /**
     * Builds a fresh popup on each long press, 30dp narrower than the screen and 40dp tall,
     * focusable and dismissed by touches outside it.
     */
    protected void onLongClickOp() {
        if (mOperateView != null) {
            int height = CommonUtil.dp2px(getContext(), 40.0F);
            int screenWidth = CommonUtil.getDeviceSize(getContext()).x;
            int width = screenWidth - CommonUtil.dp2px(getContext(), 30.0F);
            mPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .setView(mOperateView)
                    .size(width, height)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableOutsideTouchableDissmiss(true)
                    .create();

            // showAsDropDown places the popup below the anchor, so a y offset of minus the row
            // height lifts it onto the row; for a 300px row the popup starts 300px above the row's
            // bottom edge, at its top.
            int x = 0;
            int y = -itemView.getHeight();
            mPopWindow.showAsDropDown(itemView, x, y);
        }
    }

    protected void onItemClick() {
        KLog.d();
        dismissPopWindow();
    }

    protected void onCopyClick() {
        KLog.d();
        dismissPopWindow();
    }

    /**
     * Edit and replace both tint the row with case_edit_bg to mark the item being changed; setData
     * resets it to transparent on the next bind.
     */
    protected void onEditClick() {
        KLog.d();
        dismissPopWindow();
        // 修改item颜色
        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.case_edit_bg));
    }

    protected void onReplaceClick() {
        KLog.d();
        dismissPopWindow();
        // 修改item颜色
        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.case_edit_bg));

        if (mListener != null) {
            mListener.onReplace(getAttachType(), getAdapterPosition());
        }
    }

    protected void onInsertClick() {
        KLog.d();
        dismissPopWindow();
        if (mListener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
            // detached or an adapter update is pending, and that value is passed on unchanged.
            mListener.onInsert(getAdapterPosition());
        }
    }

    protected void onDeleteClick() {
        KLog.d();
        dismissPopWindow();
        if (mListener != null) {
            mListener.onDelete(getAdapterPosition());
        }
    }

    /**
     * Does nothing until a long press has created a popup.
     */
    private void dismissPopWindow() {
        if (mPopWindow != null) {
            mPopWindow.dissmiss();
        }
    }

    /**
     * The transparent background also removes any edit highlight left from the item this holder
     * showed before.
     */
    public void setData(CaseAttachmentBean data) {
        mData = data;
        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * Measured at call time, so the screen y of the row's top edge is only meaningful while the
     * row is laid out.
     */
    public int getViewY() {
        int[] labelLocation = new int[2];
        itemView.getLocationOnScreen(labelLocation);
        KLog.d("x : " + labelLocation[0] + " y : " + labelLocation[1]);
        return labelLocation[1];
    }

    /**
     * Type code that onReplaceClick forwards; subclasses return a fixed code for their attachment
     * kind.
     */
    protected String getAttachType() {
        return "";
    }

    /**
     * Callbacks the hosting list implements; each holder calls the subset that matches its row
     * type.
     */
    public interface OnItemOperateListener {
        void onEditClick();

        void onEmptyClick();

        void onStartEdit();

        void onEdit(String txt, int adapterPosition);

        void gotoPreview(CaseAttachmentBean data);

        void gotoVote(VoteBean voteBean);

        void stopPlay();

        void onDelete(int adapterPosition);

        void onInsert(int position);

        void onReplace(String attachType, int position);
    }
}
