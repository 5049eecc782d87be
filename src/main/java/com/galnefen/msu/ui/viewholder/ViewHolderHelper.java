/*
 * Static helpers used when binding list items: they fill or hide TextViews, put an inline bitmap
 * icon before text, colour every search-keyword match, and format counts, durations, dates and
 * status labels. They also choose a recycler view type from a content's data type and cover type,
 * and open a detail screen while recording a click. Screen size and two derived picture widths are
 * cached in static fields on first request, so later calls return those first values whatever
 * context is passed. The icon helpers share one approach: a four-character placeholder text
 * carries a VerticalImageSpan, so the bitmap is drawn in place of the letters.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.component.VerticalImageSpan;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewHolderHelper {
    /**
     * Lazily filled caches, where zero or null means not yet computed; getDeviceSize,
     * getWeMediaMiddlePicWidth and getWeMediaSmallPicWidth fill them on first use.
     */
    private static int smallPicWidth;
    private static int middlePicWidth;
    private static Point deviceSize;

    /**
     * View-type codes returned by getRcmdTypeByDataType. Within each family the last digit equals
     * the cover type 1 to 5 that selects it, so live, video and article each own a block of five
     * codes.
     */
    public static final int ITEM_VIEW_TYPE_LIVE_LEFT_IMG = 151;
    public static final int ITEM_VIEW_TYPE_LIVE_BIG_IMG = 152;
    public static final int ITEM_VIEW_TYPE_LIVE_THREE_IMG = 153;
    public static final int ITEM_VIEW_TYPE_LIVE_NO_IMG = 154;
    public static final int ITEM_VIEW_TYPE_LIVE_RIGHT_IMG = 155;

    public static final int ITEM_VIEW_TYPE_VIDEO_LEFT_IMG = 301;
    public static final int ITEM_VIEW_TYPE_VIDEO_BIG_IMG = 302;
    public static final int ITEM_VIEW_TYPE_VIDEO_THREE_IMG = 303;
    public static final int ITEM_VIEW_TYPE_VIDEO_NO_IMG = 304;
    public static final int ITEM_VIEW_TYPE_VIDEO_RIGHT_IMG = 305;

    public static final int ITEM_VIEW_TYPE_ARTICLE_LEFT_IMG = 351;
    public static final int ITEM_VIEW_TYPE_ARTICLE_BIG_IMG = 352;
    public static final int ITEM_VIEW_TYPE_ARTICLE_THREE_IMG = 353;
    public static final int ITEM_VIEW_TYPE_ARTICLE_NO_IMG = 354;
    public static final int ITEM_VIEW_TYPE_ARTICLE_RIGHT_IMG = 355;

    public static final int ITEM_VIEW_TYPE_FILE = 251;
    public static final int ITEM_VIEW_TYPE_CASE = 201;


    /**
     * 在TextView逐渐追加icon图标
     *
     * @param context
     * @param textView
     * @param szVal
     * @param drawableId
     */
    public static void appendIconToTextBefore(Context context, TextView textView, String szVal, int drawableId) {
        // Null views are ignored. setText replaces any earlier content with the icon span before
        // the value is appended after a space, so calling this twice does not stack icons.
        if (textView != null) {
            textView.setText(getSpanString(context, drawableId));
            textView.append(" " + szVal);
        }
    }

    /**
     * 将一个资源图片，转化为Spanned，方便设置给TextView
     *
     * @param context
     * @param drawableId
     * @return
     */
    private static SpannableString getSpanString(Context context, int drawableId) {
        // The bitmap is decoded from the resource on every call. The span covers the whole
        // four-character placeholder, so the letters are replaced by the image, and
        // EXCLUSIVE_EXCLUSIVE keeps later appended text outside the span.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        VerticalImageSpan imgSpan = new VerticalImageSpan(context, bitmap);
        String text = "icon";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imgSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 设置TextView文字
     *
     * @param tv
     * @param str
     */
    public static void setTextViewTxt(TextView tv, String str) {
        if (tv == null) {
            return;
        }
        // Empty or null text hides the view with GONE, so it takes no layout space; a later
        // non-empty value makes it visible again.
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    public static void setTextViewTxtWithFlag(TextView tv, String str) {
        if (tv == null) {
            return;
        }
        // Works like setTextViewTxt, but when the global AppApplication.SHOW_MEDIA_INFO switch is
        // false the view is hidden whatever the text.
        if (TextUtils.isEmpty(str) || !AppApplication.SHOW_MEDIA_INFO) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }

    /**
     * 设置TextView文字
     *
     * @param tv
     * @param str
     */
    public static void setTextFormatTxt(TextView tv, String str) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // The string is parsed as HTML, so markup tags style the text instead of showing
            // literally.
            tv.setText(Html.fromHtml(str));
        }
    }

    /***
     * 搜索内容变色
     *
     * @param textView
     * @param query
     */
    public static void setSearchTextColor(TextView textView, String query) {
        // Highlighting is rebuilt from the plain text, so any spans already on the view are
        // dropped.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(getStrLightColor(textView.getContext()));
        Matcher m = null;
        String str = textView.getText().toString();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Keys are separated by commas. A query made only of commas, such as ",", splits to an
        // empty array, and the view is then left untouched.
        String[] keys = query.split(",");
        // 只有匹配关键字才可以高亮
        if (keys.length > 0) {
            for (String key : keys) {
                // Each key is quoted so regex characters match literally, and both key and text
                // are lower-cased, which gives a case-insensitive plain-text search that colours
                // every occurrence of every key. Example: text "Hello hello" with query "HELLO"
                // colours ranges 0-5 and 6-11.
                Pattern p = Pattern.compile(Pattern.quote(key.toLowerCase()));
                m = p.matcher(str.toLowerCase());
                while (m.find()) {
                    int start = m.start();
                    int stop = m.end();
                    // CharacterStyle.wrap gives each range its own span object; setting the same
                    // span instance again would move it instead of adding a second highlight.
                    spannableBuilder.setSpan(CharacterStyle.wrap(span), start, stop, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            textView.setText(spannableBuilder);
        }
    }

    /***
     * 搜索内容变色带icon
     *
     * @param textView
     * @param query
     */
    public static void setSearchTextColorWithIcon(TextView textView, String query, int resId) {
        // The placeholder and a space are prepended before matching, so offsets found in str apply
        // directly to the builder. Example: text "News" becomes "icon News", and the key "news"
        // colours 5 to 9.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("icon");
        spannableBuilder.append(" ");
        spannableBuilder.append(textView.getText().toString());

        String str = spannableBuilder.toString();

        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), resId);
        VerticalImageSpan imgSpan = new VerticalImageSpan(textView.getContext(), bitmap);
        spannableBuilder.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(query)) {
            String[] keys = query.split(",");
            Matcher m = null;
            // 只有匹配关键字才可以高亮
            if (keys.length > 0) {
                for (String key : keys) {
                    Pattern p = Pattern.compile(Pattern.quote(key.toLowerCase()));
                    m = p.matcher(str.toLowerCase());
                    while (m.find()) {
                        int start = m.start();
                        int stop = m.end();
                        spannableBuilder.setSpan(CharacterStyle.wrap(new ForegroundColorSpan(getStrLightColor(textView.getContext()))), start, stop, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // Unlike setSearchTextColor, the text is always reset here, so the icon is shown even when
        // the query is empty.
        textView.setText(spannableBuilder);
    }

    /**
     * 获取关键字的颜色
     *
     * @return
     */
    private static int getStrLightColor(Context context) {
        // Style "1" picks txt_sub_color and every other style picks txt_main_color; the chosen
        // resource id is then resolved to a colour int.
        int color = -1;
        String style = AppApplication.getApp().getAppStyle();
        switch (style) {
            case "1":
                color = R.color.txt_sub_color;
                break;
            default:
                color = R.color.txt_main_color;
                break;
        }
        return context.getResources().getColor(color);
    }

    public static Point getDeviceSize(Context context) {
        // Measured once through CommonUtil, then kept for the life of the process, so later calls
        // reuse the first size even when given another context.
        if (null == deviceSize) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    public static int getWeMediaMiddlePicWidth(Context context) {
        // 减去两边marin
        if (middlePicWidth == 0) {
            // Width for two pictures per row: the screen width minus the length_18dp and
            // length_5dp dimensions, halved with integer division. Example: a 1080 px screen with
            // those dimensions at 54 and 15 px gives (1080 - 54 - 15) / 2 = 505.
            middlePicWidth = (getDeviceSize(context).x - context.getResources()
                    .getDimensionPixelOffset(R.dimen.length_18dp) - context.getResources().getDimensionPixelOffset(R.dimen.length_5dp)) / 2;
        }
        return middlePicWidth;
    }

    public static int getWeMediaSmallPicWidth(Context context) {
        if (smallPicWidth == 0) {
            // Three pictures per row, subtracting length_18dp and length_6dp. With 54 and 18 px on
            // a 1080 px screen this gives (1080 - 54 - 18) / 3 = 336, and the result is cached
            // like the middle width.
            smallPicWidth = (getDeviceSize(context).x
                    - context.getResources().getDimensionPixelOffset(R.dimen.length_18dp) - context.getResources().getDimensionPixelOffset(R.dimen.length_6dp)) / 3;
        }
        return smallPicWidth;
    }

    /**
     * 返回 00:00 格式
     *
     * @param time
     * @return
     */
    public static String GetFormatTime(int time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The int is taken as milliseconds and formatted in UTC, so no zone offset applies. Minutes wrap
        // every hour. Example: 3725000 ms gives "02:05".
        return sdf.format(time);
    }

    /**
     * 返回 xx 时间格式 20181206232323
     *
     * @param time
     * @return
     */
    public static String getChannelMainShowDate(String time) {
        String result = "";
        final String format = "yyyyMMddHHmmss";
        try {
            // Expects the fourteen-digit yyyyMMddHHmmss form. A null date returns an empty string,
            // and any exception is logged while the result stays empty.
            Date date = DateUtil.formatString2Date(time, format);
            if (date == null) {
                // 为空返回空
                return "";
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date.getTime());

            // An interval of zero days to the current time shows the today label instead of a
            // date.
            long day = DateUtil
                    .realDateIntervalDay(date, Calendar.getInstance().getTime());
            if (day == 0) {
                result = "今天";
                return result;
            }
            final String dateFormat = "MM-dd";
            result = DateUtil.formatDate2String(date, dateFormat);
            // The MM-dd text is rearranged into dd/MM: characters 3-4 (the day), then a slash,
            // then characters 0-1 (the month).
            result = result.substring(3, 5) + "/" + result.substring(0, 2);
        } catch (Exception e) {
            KLog.e(e);
        }
        return result;
    }

    /**
     * 跳转到详情（点播详情回放详情）
     *
     * @param context
     * @param columnContentBean
     */
    public static void startDetailActivity(Context context, ColumnContentBean columnContentBean) {
        // Type 5 is read as a VideoBean and opens the video player; type 2 is read as a
        // ProgramBean and opens the program detail. Each records a click with the type number
        // turned into a string such as "5". Any other type only shows the unknown-type toast.
        if (columnContentBean.getType() == 5) {
            VideoBean videoBean = columnContentBean.getContentBean(VideoBean.class);
            GotoActivityHelper
                    .gotoPlayVideoActivity(context, videoBean.getId(), videoBean.getViewingRights());
            CollectBehaviorManager.getInstance()
                    .click(videoBean.getId(), columnContentBean.getType() + "");
        } else if (columnContentBean.getType() == 2) {
            ProgramBean programBean = columnContentBean.getContentBean(ProgramBean.class);
            if (programBean != null) {
                GotoActivityHelper.gotoProgramDetailAcitivity(context, programBean.getId(), programBean.getViewingRights());
                CollectBehaviorManager.getInstance()
                        .click(programBean.getId(), columnContentBean.getType() + "");
            }
        } else {
            Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /***
     *  根据dataType及json返回与之对应的viewType
     * @param dataType
     * @param json
     * @return
     */
    public static int getRcmdTypeByDataType(int dataType, String json) {
        // The JSON is parsed only to read coverType, while dataType picks the bean class and the
        // code family. Example: dataType 22 with coverType 3 returns 353
        // (ITEM_VIEW_TYPE_ARTICLE_THREE_IMG). An unknown dataType or coverType returns -1.
        switch (dataType) {
            case 5:
                VideoBean videoBean = JSON.parseObject(json, VideoBean.class);
                switch (videoBean.getCoverType()) {
                    case 1:
                        return ITEM_VIEW_TYPE_VIDEO_LEFT_IMG;
                    case 2:
                        return ITEM_VIEW_TYPE_VIDEO_BIG_IMG;
                    case 3:
                        return ITEM_VIEW_TYPE_VIDEO_THREE_IMG;
                    case 4:
                        return ITEM_VIEW_TYPE_VIDEO_NO_IMG;
                    case 5:
                        return ITEM_VIEW_TYPE_VIDEO_RIGHT_IMG;
                    default:
                        return -1;
                }
            case 22:
                ArticleBean articleBean = JSON.parseObject(json, ArticleBean.class);
                switch (articleBean.getCoverType()) {
                    case 1:
                        return ITEM_VIEW_TYPE_ARTICLE_LEFT_IMG;
                    case 2:
                        return ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
                    case 3:
                        return ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
                    case 4:
                        return ITEM_VIEW_TYPE_ARTICLE_NO_IMG;
                    case 5:
                        return ITEM_VIEW_TYPE_ARTICLE_RIGHT_IMG;
                    default:
                        return -1;
                }
            case 2:
                ProgramBean programBean = JSON.parseObject(json, ProgramBean.class);
                switch (programBean.getCoverType()) {
                    case 1:
                        return ITEM_VIEW_TYPE_LIVE_LEFT_IMG;
                    case 2:
                        return ITEM_VIEW_TYPE_LIVE_BIG_IMG;
                    case 3:
                        return ITEM_VIEW_TYPE_LIVE_THREE_IMG;
                    case 4:
                        return ITEM_VIEW_TYPE_LIVE_NO_IMG;
                    case 5:
                        return ITEM_VIEW_TYPE_LIVE_RIGHT_IMG;
                    default:
                        return -1;
                }
            default:
                return -1;
        }
    }

    /**
     * 获取格式化后的浏览量
     * @param context
     * @param view
     * @return
     */
    public static String getFormatViewCount(Context context, int view) {
        // Zero still shows a count, and only negative values give an empty string. The number
        // formatted by StringHelper is followed by the channel_look string resource.
        if (view >= 0) {
            return StringHelper.getUIFormatCount(view) + context.getResources().getString(R.string.channel_look);
        }
        return "";
    }

    /**
     * 设置求助状态 1-待受理、2-处理中、3-审核未通过、5-已办理、6-已下线
     * @param status
     */
    public static void getSeekHelpPublishInfo(TextView tvPublishInfo, int status) {
        String publishInfo = "";
        // Status 4 and any unlisted value leave the label empty, which hides the view below
        // instead of showing stale text.
        switch (status) {
            case 1:
                publishInfo = "待受理";
                break;
            case 2:
                publishInfo = "处理中";
                break;
            case 3:
                publishInfo = "审核未通过";
                break;
            case 5:
                publishInfo = "已办理";
                break;
            case 6:
                publishInfo = "已下线";
                break;
        }

        if (TextUtils.isEmpty(publishInfo)){
            tvPublishInfo.setVisibility(View.GONE);
        }else {
            tvPublishInfo.setText(publishInfo);
            tvPublishInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取详情页显示时间
     * @param time
     *
     * */
    public static String getDetailPageShowDate(String time){
        // Reformats the fourteen-digit yyyyMMddHHmmss string as yyyy-MM-dd HH:mm through DateUtil.
        return DateUtil.getNewFormatDateString(time, "yyyyMMddHHmmss","yyyy-MM-dd HH:mm");
    }

    /**
     * 获取我的提问和回复状态
     * @param status
     *  1-待审核、2-待回复、3-审核未通过、5-已回复、6-已下线
     * @return
     */
    public static String getAskReplyPublishInfo(int status) {
        // Uses the same status numbering as getSeekHelpPublishInfo but with question and reply
        // labels. Unlisted values such as 4 return an empty string, which callers can test with
        // TextUtils.isEmpty.
        String publishInfo = "";
        switch (status) {
            case 1:
                publishInfo = "待审核";
                break;
            case 2:
                publishInfo = "待回复";
                break;
            case 3:
                publishInfo = "审核未通过";
                break;
            case 5:
                publishInfo = "已回复";
                break;
            case 6:
                publishInfo = "已下线";
                break;
        }
        return publishInfo;
    }
}
