/*
 * Fills a grid of operation buttons. Each position takes its label from the string array
 * case_edit_more_operate_txt and its icon from the typed array case_edit_more_operate_res. Tapping
 * an icon turns its drawable id into an operation number passed to BottomOperateListener. The
 * count comes from the string array, so the typed array needs at least as many entries.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvolor.ulsd.util.CommonUtil;

import com.galnefen.msu.R;

/**
 * FileName：检视管理编辑界面顶部gridview显示adapter
 */

public class CaseEditGridAdapter extends BaseAdapter {
    public ImageView imageView;
    public TextView textView;
    private Context mContext;
    public String[] string;
    private TypedArray operRes ;
    private BottomOperateListener mListener;

    public CaseEditGridAdapter(Context context, BottomOperateListener listener) {
        mContext = context;
        mListener = listener;
        // Both arrays are read once here and indexed by the same grid position in getView.
        string = mContext.getResources().getStringArray(R.array.case_edit_more_operate_txt);
        operRes = mContext.getResources().obtainTypedArray(R.array.case_edit_more_operate_res);
    }

    @Override
    public int getCount() {
        return string.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself; there is no separate data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for new rows and reuses the tagged holder
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.attachment_gridview);
            holder.textView = (TextView) convertView.findViewById(R.id.gridview_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(string[position]); // 设置数据
        // Falls back to -1 when the entry is not a resource reference.
        int imgRes = operRes.getResourceId(position, -1);// 设置资源id
        holder.imageView.setImageResource(imgRes);
        // Stores the drawable id on the icon, so the click handler identifies the operation by its
        // icon rather than by its position in the arrays.
        holder.imageView.setTag(imgRes);
        holder.imageView.setOnClickListener(new View.OnClickListener() {  // 设置点击事件
            @Override
            public void onClick(View v) {
                // Ignores taps that CommonUtil reports as a fast double click.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // case_pz sends 1, case_yysp sends 2 and case_vote sends 3. Other icons do
                // nothing. The listener is called without a null check, so the constructor needs a
                // non-null one.
                switch ((int) v.getTag()) {
                    case R.drawable.case_pz: { // 拍照
                        mListener.sendType(1);
                        break;
                    }
                    case R.drawable.case_yysp: {
                        mListener.sendType(2);
                        break;
                    }
                    case R.drawable.case_vote: {
                        mListener.sendType(3);
                        break;
                    }
                    default: {
                    }
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public interface BottomOperateListener {
        public void sendType(int operType);
    }
}
