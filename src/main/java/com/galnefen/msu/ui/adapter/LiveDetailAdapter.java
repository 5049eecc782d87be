/*
 * Page adapter for a live program detail screen. Each ProgramMenuBean in columnList becomes a
 * page, and its menu type selects the fragment class, whose arguments come from the ProgramBean or
 * the menu entry. Every tag that getItem creates is kept in addedFragmentTags, and public methods
 * look fragments up by those tags to forward video switches, topic refreshes and relayout flags.
 * Direct references to the latest chat, live hall and link fragments carry listeners and messages
 * to them. destroyItem does nothing and getItemPosition returns POSITION_NONE, so after setData
 * the pager asks for every page again and gets back any fragment still held under its position tag
 * unless the fragments were cleared first.
 */
package com.galnefen.msu.ui.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.ProgramLiveVideoBean;
import com.galnefen.msu.http.bean.ProgramMenuBean;
import com.galnefen.msu.ui.activity.BaseIPlayerActivity;
import com.galnefen.msu.ui.activity.ChatTopicFragment;
import com.galnefen.msu.ui.activity.ColumnEmptyFragment;
import com.galnefen.msu.ui.activity.ContentRelativedFragment;
import com.galnefen.msu.ui.activity.LiveDetailAllFragment;
import com.galnefen.msu.ui.activity.MenuLinkFragment;
import com.galnefen.msu.ui.activity.RichTXTFragment;
import com.galnefen.topic.ui.LiveHallTopicFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailAdapter extends FragmentPagerAdapter {
    private List<ProgramMenuBean> columnList = null;
    private ProgramBean programBean;
    private BaseHandler mHandler;
    /**
     * Tags of fragments created through getItem; the parent records the same tags separately in
     * tagNameList.
     */
    private List<String> addedFragmentTags = new ArrayList<>();
    //菜单连接Fragment
    private MenuLinkFragment menuLinkFragment = null;
    /**
     * Kept so that a link fragment created later also receives the listener.
     */
    private BaseIPlayerActivity.LinkItemClickListener linkItemClickListener = null;

    private ChatTopicFragment chatFragment = null;
    private LiveHallTopicFragment liveHallFragment;
    private BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack;

    public LiveDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;
    }

    public void setBaseHandler(BaseHandler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * setProgramBean must be called before pages of menu type 1 or 4 are created, because those
     * pages read from the program.
     */
    public void setData(List<ProgramMenuBean> columnList) {
        this.columnList = columnList;
        notifyDataSetChanged();
    }

    public List<ProgramMenuBean> getData() {
        return columnList;
    }

    private Fragment initLiveDetailRelativedFragment(ProgramBean programBean) {

        ContentRelativedFragment liveRelativedFragment = new ContentRelativedFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_content_id", programBean.getId());
        // The content type argument is always "2" for this page.
        args.putSerializable("key_content_type", "2");
        args.putInt("key_auto_relate_flag", programBean.getAutoRelatedFlag());
        args.putInt("key_open_flag", programBean.getRelatedFlag());
        liveRelativedFragment.setArguments(args);
        return liveRelativedFragment;
    }

    private Fragment initRichTXTFragment(String textContent) {
        RichTXTFragment liveTextFragment = new RichTXTFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_content_txt", textContent);
        liveTextFragment.setArguments(args);
        return liveTextFragment;
    }

    private Fragment initLinkFragment(String linkURL) {
        // Only the most recently created link fragment is kept here, so setLinkItemClickListener
        // updates just that one.
        menuLinkFragment = new MenuLinkFragment();
        Bundle args = new Bundle();
        args.putSerializable("data_content_txt", linkURL);
        menuLinkFragment.setArguments(args);
        menuLinkFragment.setLinkItemClickListener(linkItemClickListener);
        return menuLinkFragment;
    }

    public void setLinkItemClickListener(BaseIPlayerActivity.LinkItemClickListener listener) {
        this.linkItemClickListener = listener;
        // Also updates an already-created link fragment, so the listener can be set before or
        // after the page exists.
        if (menuLinkFragment != null) {
            menuLinkFragment.setLinkItemClickListener(listener);
        }
    }



    private Fragment initChatFragment(ProgramBean programBean) {
        chatFragment = new ChatTopicFragment();
        chatFragment.setTopicBusinessType("chat");
        //底边栏
        if (initBottomMenuCallBack != null) {
            chatFragment.setTopicActionMenu(initBottomMenuCallBack.initChatMenue());
        }

        Bundle args = new Bundle();
        args.putString("key_program_name", programBean.getProgramName());
        args.putSerializable("KEY_TOPIC_ID", programBean.getTopicid());
        args.putInt("hasviewed_count", programBean.getViewCount());
        chatFragment.setArguments(args);
        return chatFragment;
    }

    private Fragment initLiveHallFragment(ProgramBean programBean) {
        // Kept in a field so that pauseHallAudio can reach this fragment.
        liveHallFragment = new LiveHallTopicFragment();
        liveHallFragment.setTopicBusinessType("liveroom");

        Bundle args = new Bundle();
        liveHallFragment.setArguments(args);
        return liveHallFragment;
    }


    public void pauseHallAudio(){
        if (liveHallFragment != null) {
            liveHallFragment.pauseAudio();
        }
    }


    @Override
    public Fragment getItem(int position, String itemTag) {
        KLog.d("position: " + position + "   tagName： " + itemTag);
        // The tag is recorded before the type check, so empty fallback pages are tracked too.
        addedFragmentTags.add(itemTag);
        // Menu type 1 gives chat, 2 gives rich text from the menu content, 3 gives a link page for
        // the default URL, and 4 gives related content. Any other type, or a position past the
        // list, falls through to ColumnEmptyFragment.
        if (columnList != null && columnList.size() > position) {
            ProgramMenuBean menu = columnList.get(position);
            int menuType = menu.getMenuType();
            if (menuType == 1) {
                return initChatFragment(programBean);
            } else if (menuType == 2) {
                return initRichTXTFragment(menu.getContent());
            } else if (menuType == 3) {
                return initLinkFragment(menu.getDefaultUrl());
            } else if (menuType == 4) {
                return initLiveDetailRelativedFragment(programBean);
            }
        }

        return new ColumnEmptyFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    private Fragment initAllFragment(ProgramBean programBean) {
        KLog.d();
        LiveDetailAllFragment allTabFragment = new LiveDetailAllFragment();
        Bundle args = new Bundle();
        args.putInt("liveType", programBean.getLiveType());
        args.putSerializable("videoList", (ArrayList) programBean.getVideoList());
        allTabFragment.setArguments(args);
        return allTabFragment;
    }


    /**
     * Queues removal of the fragments in addedFragmentTags rather than tagNameList; the parent's
     * list is left as it is. The removals are committed at the next finishUpdate.
     */
    @Override
    public void clearAllFragmentByTagName() {
        for (String tag : addedFragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null) {
                getFragmentTransaction().remove(f);
            }
        }
        addedFragmentTags.clear();
    }

    /**
     * Pages that leave the pager's range are not detached, so their fragments keep their views in
     * the manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){

    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing until setData is called.
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each notifyDataSetChanged makes the pager request all
        // pages again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // columnList must not be null here. For example, the menu name "Chat" with the English
        // name "CHAT" gives "Chat\nCHAT"; an empty English name gives just "Chat".
        String menuName = columnList.get(position).getMenuName();
        String englishName = columnList.get(position).getEnglishName();
        if (TextUtils.isEmpty(englishName)) {
            return menuName;
        } else {
            return menuName + "\n" + englishName;
        }
    }

    /**
     * Same removal as clearAllFragmentByTagName, and its result is likewise committed at the next
     * finishUpdate.
     */
    public void clearAllFragment() {
        if (addedFragmentTags.size() > 0) {
            for (String itemTag : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(itemTag);
                if (f != null) {
                    getFragmentTransaction().remove(f);
                }
            }
            addedFragmentTags.clear();
        }
    }

    private boolean isTopicStyle() {
        // True only when a program is set and its live type is 3.
        return programBean != null && programBean.getLiveType() == 3;
    }

    public void switchProgramLiveVedio(ProgramLiveVideoBean programLiveVideoBean) {
        // Does nothing unless the topic-style check passes and some tag is recorded; only the
        // first LiveDetailAllFragment found is switched.
        if (!isTopicStyle() || addedFragmentTags.size() <= 0) {
            return;
        }
        for (String tag : addedFragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null && f instanceof LiveDetailAllFragment) {
                ((LiveDetailAllFragment) f).switchVideo(programLiveVideoBean.getProgramVideoId());
                return;
            }
        }
    }


    /**
     * Same as the overload above, but takes the video id directly.
     */
    public void switchProgramLiveVedio(String mProgramVideoId) {
        if (!isTopicStyle() || addedFragmentTags.size() <= 0) {
            return;
        }
        for (String tag : addedFragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null && f instanceof LiveDetailAllFragment) {
                ((LiveDetailAllFragment) f).switchVideo(mProgramVideoId);
                return;
            }
        }
    }



    /**
     * 切换话题时候，刷新页面topicId
     *
     * @param topicId  话题ID
     */
    public void resetTopic(String topicId, String system, int position, Long publishTime) {
        // Forwards to the first ChatTopicFragment found among the recorded tags and stops there;
        // it does nothing when there is none.
        KLog.d(topicId);
        if (addedFragmentTags.size() <= 0) {
            return;
        }
        for (String tag : addedFragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null && f instanceof ChatTopicFragment) {
                ((ChatTopicFragment) f).refreshOnFollowNewTopic(topicId, system, position, publishTime);
                return;
            }
        }
    }

    /**
     * Refreshes only the first LiveHallTopicFragment found among the recorded tags.
     */
    public void resetLiveHall(String topicId) {
        KLog.d(topicId);
        if (addedFragmentTags.size() <= 0) {
            return;
        }
        for (String tag : addedFragmentTags) {
            Fragment f = mFragmentManager.findFragmentByTag(tag);
            if (f != null && f instanceof LiveHallTopicFragment) {
                ((LiveHallTopicFragment) f).refreshLiveHall(topicId);
                return;
            }
        }
    }

    /**
     * 将fragments标记为需要重新布局
     */
    public void requestLayoutAllFragment() {
        // Unlike the methods above, this sets the flag on every ContentRelativedFragment, not just
        // the first one.
        if (addedFragmentTags.size() > 0) {
            for (String tag : addedFragmentTags) {
                Fragment f = mFragmentManager.findFragmentByTag(tag);
                if (f != null && f instanceof ContentRelativedFragment) {
                    ((ContentRelativedFragment) f).needRequestLayout = true;
                }
            }
        }
    }


    /**
     * Uses the stored reference to the most recently created chat fragment; it does nothing if no
     * chat page was created.
     */
    public void sendCommentMsg(String topicId) {
        KLog.d("全屏播放时评论");
        if (chatFragment != null) {
            chatFragment.sendChatMessage(topicId);
        }
    }


    /**
     * Like sendCommentMsg, this reaches only the latest chat fragment.
     */
    public void sendRedPacketState(String topicId, int state) {
        KLog.d("redpacket state change");
        if (chatFragment != null) {
            chatFragment.changeRedPacketState(topicId,state);
        }
    }


    /**
     * Must be set before the chat page is created to change its bottom menu; chat fragments that
     * already exist are not updated.
     */
    public void setInitBottomMenuCallBack(BaseIPlayerActivity.OnInitBottomMenuCallBack initBottomMenuCallBack) {
        this.initBottomMenuCallBack = initBottomMenuCallBack;
    }

}
