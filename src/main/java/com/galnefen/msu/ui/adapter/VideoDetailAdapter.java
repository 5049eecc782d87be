/*
 * Pager adapter for a video's detail tabs: each ProgramMenuBean menu type selects a comment,
 * rich-text, link or related-content fragment, with an empty fragment as fallback. getItem records
 * every tag it is given so the clear methods and requestLayoutAllFragment can find those fragments
 * again, since destroyItem leaves them in place. The newest comment and link fragments are kept in
 * fields so setLinkItemClickListener and sendCommentMsg can reach them after creation.
 * setVideoBean should be called before a comment or related page is created, as those builders
 * read its fields.
 */
package com.galnefen.msu.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.http.bean.ProgramMenuBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.activity.BaseIPlayerActivity;
import com.galnefen.msu.ui.activity.ColumnEmptyFragment;
import com.galnefen.msu.ui.activity.ContentRelativedFragment;
import com.galnefen.msu.ui.activity.MenuLinkFragment;
import com.galnefen.msu.ui.activity.RichTXTFragment;
import com.galnefen.topic.ui.CustomHeadTopicFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends FragmentPagerAdapter {
    private List<ProgramMenuBean> columnList = null;
    private VideoBean videoBean;
    /**
     * Tags passed to getItem, in order; cleared only by the two clear methods.
     */
    private List<String> addedFragmentTags = new ArrayList<>();
    /**
     * Holds only the most recently created link fragment; earlier ones stop receiving listener
     * updates.
     */
    private MenuLinkFragment menuLinkFragment = null;
    private BaseIPlayerActivity.LinkItemClickListener linkItemClickListener = null;
    /**
     * Same rule here: only the newest comment fragment receives sendCommentMsg.
     */
    private CustomHeadTopicFragment commentFragment = null;
    private BaseHandler mHandler;

    public VideoDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public void setBaseHandler(BaseHandler handler) {
        this.mHandler = handler;
    }

    public void setData(List<ProgramMenuBean> mData) {
        // Keeps the caller's list itself; getData returns that same list.
        columnList = mData;
        notifyDataSetChanged();
    }

    public List<ProgramMenuBean> getData() {
        return columnList;
    }


    private Fragment initLiveDetailRelativedFragment(VideoBean videoBean) {
        ContentRelativedFragment fragment = new ContentRelativedFragment();
        Bundle bundle = new Bundle();
        // Content id, auto-relate flag and related flag come from the video; the content type is
        // the fixed string "5".
        bundle.putSerializable("key_content_id", videoBean.getId());
        bundle.putSerializable("key_content_type", "5");
        bundle.putInt("key_auto_relate_flag", videoBean.getAutoRelatedFlag());
        bundle.putInt("key_open_flag", videoBean.getRelatedFlag());
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment initRichTXTFragment(String content) {
        RichTXTFragment fragment = new RichTXTFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_content_txt", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment initLinkFragment(String defaultUrl) {
        menuLinkFragment = new MenuLinkFragment();
        Bundle bundle = new Bundle();
        // The URL goes under the same key that the rich-text page uses for its content.
        bundle.putSerializable("data_content_txt", defaultUrl);
        menuLinkFragment.setArguments(bundle);
        menuLinkFragment.setLinkItemClickListener(linkItemClickListener);
        return menuLinkFragment;
    }

    /**
     * A listener set before the link page exists is applied when initLinkFragment builds it; one
     * set afterwards is forwarded to the existing page.
     */
    public void setLinkItemClickListener(BaseIPlayerActivity.LinkItemClickListener mLinkItemClickListener) {
        this.linkItemClickListener = mLinkItemClickListener;
        if (menuLinkFragment != null) {
            menuLinkFragment.setLinkItemClickListener(mLinkItemClickListener);
        }
    }

    private Fragment initCommentFragment(VideoBean videoBean) {
        commentFragment = new CustomHeadTopicFragment();

        Bundle bundle = new Bundle();
        bundle.putString("KEY_TOPIC_ID", videoBean.getTopicid());
        commentFragment.setArguments(bundle);
        // The action menu is attached only if the callback was set before this page is created.
        if(initBottomMenuCallBack!=null){
            commentFragment.setTopicActionMenu(initBottomMenuCallBack.initChatMenue());
        }
        commentFragment.setTopicBusinessType("commnet");
        commentFragment.setCommentDialogType(1);
        return commentFragment;
    }

    private BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack;
    public void setInitBottomMenuCallBack(BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack) {
        this.initBottomMenuCallBack = initBottomMenuCallBack;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不加remove 这个不能自动的调用 方便进行刷新处理
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position, String tagName) {
        KLog.d("position: " + position + "   tagName： " + tagName);
        // Recorded before the type check, so fallback empty pages are tracked too.
        addedFragmentTags.add(tagName);
        // Example: a menu of type 3 yields a MenuLinkFragment opened on its defaultUrl; a type of
        // 5, or a position past the list, falls through to ColumnEmptyFragment.
        if (columnList != null && columnList.size() > position) {
            ProgramMenuBean programMenuBean = columnList.get(position);
            int showMentType = programMenuBean.getMenuType();
            //栏目类型，1表示评论；2表示富文本；3表示链接 4表示相关内容
            if (showMentType == 1) {
                return initCommentFragment(videoBean);
            } else if (showMentType == 2) {
                return initRichTXTFragment(programMenuBean.getContent());
            } else if (showMentType == 3) {
                return initLinkFragment(programMenuBean.getDefaultUrl());
            } else if (showMentType == 4) {
                return initLiveDetailRelativedFragment(videoBean);
            }
        }

        return new ColumnEmptyFragment();
    }

    @Override
    public void clearAllFragmentByTagName() {
        if (addedFragmentTags.size() > 0) {
            for (String tagName : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(tagName);
                if (f != null) {
                    getFragmentTransaction().remove(f);
                }
            }
            addedFragmentTags.clear();
        }
    }

    @Override
    public int getCount() {
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: menu name "Intro" with English name "INTRO" gives the two-line title
        // "Intro\nINTRO"; an empty English name gives just "Intro".
        String menuName = columnList.get(position).getMenuName();
        String englishName = columnList.get(position).getEnglishName();
        if (TextUtils.isEmpty(englishName)) {
            return menuName;
        } else {
            return menuName + "\n" + englishName;
        }
    }

    //清除所加载的 fragment
    public void clearAllFragment() {
        if (addedFragmentTags.size() > 0) {
            for (String tagName : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(tagName);
                if (f != null) {
                    getFragmentTransaction().remove(f);
                }
            }
            addedFragmentTags.clear();
        }
    }

    /**
     * Only tracked fragments that are ContentRelativedFragment get the flag; it is only set here,
     * never cleared.
     */
    public void requestLayoutAllFragment() {
        if (addedFragmentTags.size() > 0) {
            for (String tagName : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(tagName);
                if (f != null && f instanceof ContentRelativedFragment) {
                    ((ContentRelativedFragment) f).needRequestLayout = true;
                }
            }
        }
    }

    /**
     * Does nothing until a comment page has been created.
     */
    public void sendCommentMsg(String msg) {
        KLog.d("全屏播放时评论");
        if (commentFragment != null) {
            commentFragment.sendTxtMessage(msg);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }
}
