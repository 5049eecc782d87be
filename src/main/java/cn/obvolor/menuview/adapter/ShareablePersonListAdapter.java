/*
 * Supplies the rows of a list of people who can share their screen. Each row shows a share-state
 * icon, the account name, and a divider under every row but the last. getView reuses recycled row
 * views through a ViewHolder kept in the view's tag, so the findViewById lookups run only when a
 * row is first inflated.
 */
package cn.obvolor.menuview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.jmeetingsdk.R;

import java.util.List;

/**
 * <p>
 * Title: ShareablePersonListAdapter.java
 * </p>
 * <p>
 * Description:屏幕共享候选人员列表适配器
 * </p>
 */
public class ShareablePersonListAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<SpeakerInfo> speakerInfoList = null;

    public ShareablePersonListAdapter(Context context,
            List<SpeakerInfo> speakerInfoList) {
        mContext = context;
        this.speakerInfoList = speakerInfoList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are not asked for any position.
        return speakerInfoList == null ? 0 : speakerInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return speakerInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final SpeakerInfo info = speakerInfoList.get(position);
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // holder saved in its tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.pop_paticipator_lv_item, null);
            holder = new ViewHolder();
            holder.iv_shareState = (ImageView) convertView
                    .findViewById(R.id.iv_share_state);
            holder.tv_nickName = (TextView) convertView
                    .findViewById(R.id.tv_paticipator_name);
            holder.iv_divider = (ImageView) convertView
                    .findViewById(R.id.pop_lv_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 1 表示正在共享屏幕
        if (info.getScreenShareStatus() == 1) {
            holder.iv_shareState.setImageResource(R.drawable.iv_share_selected);
        } else {
            holder.iv_shareState.setImageResource(R.drawable.iv_share_unselect);
        }
        holder.tv_nickName
                .setText(info.getAccountName());
        // With three people, rows 0 and 1 show a divider and row 2 hides it; GONE also removes the
        // divider's space.
        if (position != speakerInfoList.size() - 1) {
            holder.iv_divider.setVisibility(View.VISIBLE);
        } else {
            holder.iv_divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        /** 昵称 */
        TextView tv_nickName;
        /** 共享状态 */
        ImageView iv_shareState;
        /** 分割线 */
        ImageView iv_divider;
    }
}
