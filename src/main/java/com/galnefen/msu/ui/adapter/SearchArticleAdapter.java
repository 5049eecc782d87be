/*
 * Decides the row type from each result's content, taking the cover type from the parsed
 * ArticleBean. It builds one of two info holders, each given the current search words so they can
 * be marked.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.ui.viewholder.InfoBigImgViewHolder;
import com.galnefen.msu.ui.viewholder.InfoSingleImgViewHolder;

/**
 * Search results for articles: a big picture row for cover type 2, else a single picture row.
 */
public class SearchArticleAdapter extends SearchBaseAdapter {
    public SearchArticleAdapter(Context context, String sStr) {
        super(context, sStr);
    }

    @Override
    public int getViewType(int position) {
        ArticleBean article = getItem(position).parseContent(ArticleBean.class);
        // Content that does not parse as an article counts as type 0.
        return article != null ? article.getCoverType() : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only cover type 2 gets the big-picture row; any other value, including 0, gets the
        // single-picture row.
        if (viewType == 2) {
            return new InfoBigImgViewHolder(inflate(parent, R.layout.col_content_info_item_big_img), sStr);
        }
        return new InfoSingleImgViewHolder(inflate(parent, R.layout.col_content_info_item_single_img), sStr);
    }
}
