/*
 * Wraps an already-inflated title-bar layout: the constructor looks up the back button, title
 * text, right button, right container and bottom line by id, then paints the bar's background. The
 * public setters then change those views' text, icons, colours, visibility and click handlers.
 * Icons and colours are chosen from the style string of the application object, so the same calls
 * give the day, night or custom look. The static helpers need no instance and apply the same style
 * rules to other views.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;

public class SkinSupportTitleBar {
    private Activity mActivity = null;

    private Button backBtn = null;
    private LinearLayout leftView = null;
    private LinearLayout rightView = null;
    private Button rightBtn = null;
    private TextView titleTxt = null;
    private View mTitle;
    private View bottomLine;

    /**
     * The view passed in must contain the expected ids; most setters use the found views without
     * null checks.
     */
    public SkinSupportTitleBar(Activity activity, View view) {
        this.mActivity = activity;
        initWidget(view);
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    /**
     * Style "-1" picks the night back icon, "6" the custom one, and any other style keeps the
     * default; a null style throws NullPointerException in the string switch.
     */
    public static int getBackRes() {
        String style = GalnefenApplication.getApp().getAppStyle();
        int res = R.drawable.selector_back;
        switch (style) {
            case "-1":
                res = R.drawable.selector_back_night;
                break;
            case "6":
                res = R.drawable.selector_back_custom;
                break;
        }
        return res;
    }

    /**
     * Only style "0" uses title_txt; every other style, including "-1" and "6", gets the custom
     * text colour.
     */
    public static int getBtnColor() {
        String style = GalnefenApplication.getApp().getAppStyle();
        int res = R.color.title_txt_custom;
        switch (style) {
            case "0":
                res = R.color.title_txt;
                break;
        }
        return res;
    }

    /**
     * Shows the back button with the style's icon and empty text; a click finishes the activity
     * unless CommonUtil reports it as a fast repeat tap.
     */
    public void enableBack() {
        backBtn.setVisibility(View.VISIBLE);
        setLeftBtnRes(getBackRes());
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                mActivity.finish();
            }
        });

    }

    /**
     * Unlike the no-argument form, this leaves the button's current icon and text untouched; a
     * null listener falls back to finishing the activity.
     */
    public void enableBack(View.OnClickListener l) {
        backBtn.setVisibility(View.VISIBLE);
        if (l != null) {
            backBtn.setOnClickListener(l);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    public void enableBack(String backTxt, View.OnClickListener l) {
        backBtn.setVisibility(View.VISIBLE);
        // Non-empty text replaces the icon, because all compound drawables are cleared, and is
        // coloured by the style; null or empty text keeps the current look.
        if (!TextUtils.isEmpty(backTxt)) {
            backBtn.setText(backTxt);
            backBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            backBtn.setTextColor(mActivity.getResources().getColor(getBtnColor()));
        }
        if (l != null) {
            backBtn.setOnClickListener(l);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    mActivity.finish();
                }
            });
        }
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setLeftBtnTxt(String backTxt) {
        setLeftBtn(backTxt, 0);
    }

    public void setLeftBtnRes(int id) {
        setLeftBtn("", id);
    }

    /**
     * An id of 0 removes the left drawable, so setLeftBtnTxt gives a text-only button and
     * setLeftBtnRes an icon-only one.
     */
    public void setLeftBtn(String backTxt, int id) {
        backBtn.setText(backTxt);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public String getLeftBtnTxt() {
        if (backBtn != null) {
            return backBtn.getText().toString();
        }
        return null;
    }

    /**
     * A resource id of 0 or less is ignored, so the current background stays.
     */
    public void setRightBtnTxtBg(int res) {
        if (rightBtn != null && res > 0) {
            rightBtn.setBackgroundResource(res);
        }
    }

    public void setRightBtnTxt(String txt) {
        rightBtn.setText(txt);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    /**
     * Null text keeps the existing text and colour, and a null listener keeps whatever listener
     * was set before.
     */
    public void enableRightBtn(String txt, View.OnClickListener l) {
        rightBtn.setVisibility(View.VISIBLE);
        if (txt != null) {
            rightBtn.setText(txt);
            rightBtn.setTextColor(mActivity.getResources().getColor(getBtnColor()));
        }
        if (l != null) {
            rightBtn.setOnClickListener(l);
        }
    }

    /**
     * The colour is applied only when the text is non-null; a null ColorStateList falls back to
     * the style colour.
     */
    public void enableRightBtn(String txt, ColorStateList color, View.OnClickListener l) {
        rightBtn.setVisibility(View.VISIBLE);
        if (txt != null) {
            rightBtn.setText(txt);
            if (color != null) {
                rightBtn.setTextColor(color);
            } else {
                rightBtn.setTextColor(mActivity.getResources().getColor(getBtnColor()));
            }
        }
        if (l != null) {
            rightBtn.setOnClickListener(l);
        }
    }

    /**
     * Here color is a colour value passed straight to setTextColor, not a resource id.
     */
    public void enableRightBtn(String txt, int color, View.OnClickListener l) {
        rightBtn.setVisibility(View.VISIBLE);
        if (txt != null) {
            rightBtn.setText(txt);
            rightBtn.setTextColor(color);
        }
        if (l != null) {
            rightBtn.setOnClickListener(l);
        }
    }

    /**
     * Puts the icon on the right side of the button; an id of 0 or less keeps the current
     * drawables, and the text is never changed.
     */
    public void enableRightIconBtn(int iconId, View.OnClickListener l) {
        rightBtn.setVisibility(View.VISIBLE);
        if (iconId > 0) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
        }
        if (l != null) {
            rightBtn.setOnClickListener(l);
        }
    }

    /**
     * Only style "6" gets the white share icon; calling equals on the literal keeps a null style
     * from throwing.
     */
    public static int getShareRes() {
        String style = GalnefenApplication.getApp().getAppStyle();
        int res = R.drawable.information_show_share;
        if ("6".equals(style)) {
            res = R.drawable.information_show_share_white;
        }
        return res;
    }

    /**
     * Replaces all of the button's compound drawables with the share icon on the right.
     */
    public void enableShareBtn(View.OnClickListener l) {
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, getShareRes(), 0);
        if (l != null) {
            rightBtn.setOnClickListener(l);
        }
    }

    public static void setShareBtnStyle(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(getShareRes());
    }

    public boolean isShowing() {
        return mTitle.getVisibility() == View.VISIBLE;
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public View getTitle() {
        return mTitle;
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void enableLongCenterBtn(View.OnLongClickListener l) {
        titleTxt.setVisibility(View.VISIBLE);
        if (l != null) {
            titleTxt.setOnLongClickListener(l);
        }
    }

    /**
     * Appends to the title_right container; does nothing when the layout has no such container.
     */
    public void addCustomRightView(View view) {
        if (rightView != null) {
            rightView.addView(view);
        }
    }

    private void initWidget(View view) {
        backBtn = view.findViewById(R.id.back_btn);
        leftView = view.findViewById(R.id.title_left);
        rightView = view.findViewById(R.id.title_right);
        rightBtn = view.findViewById(R.id.right_btn);
        titleTxt = view.findViewById(R.id.title_txt);
        mTitle = view.findViewById(R.id.title_parent);
        bottomLine = view.findViewById(R.id.bottom_line);
        setTitleColorByTheme(mTitle);
    }

    /**
     * Styles "0" and "1" use the day colour and "-1" the night colour. Any other style parses the
     * colour string from AppApplication, e.g. "#RRGGBB"; if parsing throws for any reason, the
     * error is logged and the day colour is used. A null view is ignored.
     */
    public static void setTitleColorByTheme(View title) {
        if (title != null) {
            switch (GalnefenApplication.getApp().getAppStyle()){
                case "0":
                case "1":
                    title.setBackgroundColor(title.getResources().getColor(R.color.title_line_bg));
                    break;
                case "-1":
                    title.setBackgroundColor(title.getResources().getColor(R.color.title_line_bg_night));
                    break;
                default:
                    try {
                        title.setBackgroundColor(Color.parseColor(AppApplication.getApp().getTitleColor()));
                    } catch (Exception e){
                        KLog.e(e);
                        title.setBackgroundColor(title.getResources().getColor(R.color.title_line_bg));
                    }
                    break;
            }
        }
    }

}
