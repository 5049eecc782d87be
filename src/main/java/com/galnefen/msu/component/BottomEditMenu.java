/*
 * Bottom sheet with a text field for editing a nickname, plus cancel and OK buttons. While the
 * user types, the watcher strips every character except ASCII letters, digits and ideographs from
 * U+4E00 to U+9FA5. When it strips anything, it rewrites the field and shows a format-error toast.
 * OK dismisses the sheet and calls the OK listener, which can read the text through getNickEdit.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BottomEditMenu extends BottomMenuWindow {
    public LinearLayout cancelOkLayout;
    public Activity activity;
    public LinearLayout dialogLayout;
    public EditText nickEdit;
    public OKListener okListener;


    public interface OKListener {
        public void ok();
    }

    public BottomEditMenu(Activity activity) {
        super(activity, true);
        this.activity = activity;
        setContentView(R.layout.bottom_menu_gender_modify);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomEditMenu.this.dismiss();
            }
        });
        getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomEditMenu.this.dismiss();
                // The sheet is dismissed first; okListener is called without a null check, so it
                // must be set before OK is tapped.
                okListener.ok();
            }
        });

        nickEdit = (EditText) getContentView().findViewById(R.id.editTxt);
        // textWatcher is an instance field initializer, which Java runs before this constructor
        // body, so it is already set here.
        nickEdit.addTextChangedListener(textWatcher);
        dialogLayout = (LinearLayout) getContentView().findViewById(R.id.bottom_menu_layout);
        cancelOkLayout = (LinearLayout) getContentView().findViewById(R.id.cancel_ok_layout);
        cancelOkLayout.setVisibility(View.VISIBLE);
    }

    public EditText getNickEdit() {
        return nickEdit;
    }

    /**
     * The id has to belong to a view inside this sheet's content for the lookup to find it.
     */
    public void setSelected(int resId) {
        getContentView().findViewById(resId).setPressed(true);
    }

    public void setOkListener(OKListener okListener) {
        this.okListener = okListener;
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than just the changed span. For example, typing "ab c!"
            // is rewritten to "abc" with a toast.
            Editable editable = nickEdit.getText();
            String inputStr = editable.toString();
            String patterStr = BottomEditMenu.stringFilter(editable.toString());
            KLog.d("输入昵称：" + inputStr + "|格式化后昵称：patterStr=" + patterStr);
            if (!inputStr.equals(patterStr)) {
                // setText triggers this callback again, but the filtered text passes the filter
                // unchanged, so the second pass does nothing.
                nickEdit.setText(patterStr);
                // Puts the cursor after the last kept character.
                nickEdit.setSelection(patterStr.length());
                ToastUtil.showToast(activity.getResources().getString(R.string.nick_name_format_error));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The negated class removes every character outside a-z, A-Z, 0-9 and U+4E00 to U+9FA5, so "Li
     * Ming_1" becomes "LiMing1", and empty input gives an empty string.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}
