/*
 * Bottom sheet with year, month and day wheels for picking a birth date; selectCal holds the
 * current choice, which starts 25 years before today. A wheel change reaches onChanged, which
 * moves a copy of selectCal by the wheel's step and hands it to refreshDay. refreshDay rebuilds
 * the day wheel when the month length changes. The Now button goes through refreshDate.
 * Programmatic wheel moves detach this listener first so they don't re-enter onChanged. Confirm
 * rejects dates after today, then dismisses and reports the year, a 1-based month and the day.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.util.IwownUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.wheelview.OnWheelChangedListener;
import com.galnefen.msu.component.wheelview.WheelView;
import com.galnefen.msu.component.wheelview.adapter.StringWheelAdapter;

import java.util.Calendar;

/**
 * 指定日期选择器Dialog
 */

public class BottomDatePicker extends BottomMenuWindow implements OnWheelChangedListener {
    public interface OnDateSelectListener {
        public void onSelected(int year, int month, int day);
    }

    private TextView titleTv = null;
    private WheelView yearPickerView = null;
    private WheelView monthPickerView = null;
    private WheelView dayPickerView = null;
    private OnDateSelectListener dateSelectListener = null;
    private StringWheelAdapter yearAdapter = null;
    private StringWheelAdapter monthAdapter = null;
    private StringWheelAdapter dayAdapter = null;

    private Calendar selectCal = null;    //当前选择的日期

    public BottomDatePicker(Activity activity, String title) {
        super(activity);
        KLog.d("BEGIN:::");
        setContentView(R.layout.date_picker);
        initView();
        selectCal = Calendar.getInstance();
        selectCal.add(Calendar.YEAR,-25);
        yearAdapter = new StringWheelAdapter(activity, IwownUtil.getYearArray(), null);
        yearPickerView.setViewAdapter(yearAdapter);
        // A wheel position is the year minus 1910, so 1999 maps to item 89; refreshDate uses the
        // same offset.
        yearPickerView.setCurrentItem(selectCal.get(Calendar.YEAR) - 1910);
        yearPickerView.setVisibleItems(3);
        yearPickerView.setCyclic(true);
        monthAdapter = new StringWheelAdapter(activity, IwownUtil.getMonthArray(), null);
        monthPickerView.setViewAdapter(monthAdapter);
        // Calendar months are 0-based, so the month value is the wheel index directly.
        monthPickerView.setCurrentItem(selectCal.get(Calendar.MONTH));
        monthPickerView.setVisibleItems(3);
        monthPickerView.setCyclic(true);
        // The day wheel gets as many items as the starting month has days, for example 30 for
        // April.
        int dayNum = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new StringWheelAdapter(activity, IwownUtil.getMonthDayArray(dayNum), null);
        dayPickerView.setViewAdapter(dayAdapter);
        // Day items are 0-based, so day 15 is item 14.
        dayPickerView.setCurrentItem(selectCal.get(Calendar.DAY_OF_MONTH) - 1);
        dayPickerView.setVisibleItems(3);
        dayPickerView.setCyclic(true);
        setTitle(title);
        // Listeners are attached only after the starting positions are set, so setup does not
        // trigger onChanged.
        yearPickerView.addChangingListener(this);
        monthPickerView.addChangingListener(this);
        dayPickerView.addChangingListener(this);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener){
        this.dateSelectListener = listener;
    }

    private void initView(){
        titleTv = (TextView) getContentView().findViewById(R.id.picker_title_tv);
        yearPickerView = (WheelView) getContentView().findViewById(R.id.year_picker);
        monthPickerView = (WheelView) getContentView().findViewById(R.id.month_picker);
        dayPickerView = (WheelView) getContentView().findViewById(R.id.day_picker);
        getContentView().findViewById(R.id.btn_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves every wheel to today; confirm then accepts it, because a day equal to
                // today is not rejected.
                refreshDate(Calendar.getInstance());
            }
        });
        getContentView().findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("选择日期:"+selectCal.get(Calendar.YEAR)+"-"+(selectCal.get(Calendar.MONTH)+1)+"-"+selectCal.get(Calendar.DAY_OF_MONTH));
                // The month stays 0-based on both sides of this check, so it is compared with
                // today's Calendar month directly.
                if(isIlleagalBirth(selectCal.get(Calendar.YEAR),selectCal.get(Calendar.MONTH),selectCal.get(Calendar.DAY_OF_MONTH))){
                    ToastUtil.showToast("出生时间不能大于当前时间");
                    return;
                }
                // The sheet closes before the listener runs; the +1 below turns the month into 1
                // to 12.
                BottomDatePicker.this.dismiss();
                if(dateSelectListener!=null){
                    dateSelectListener.onSelected(selectCal.get(Calendar.YEAR),selectCal.get(Calendar.MONTH)+1,selectCal.get(Calendar.DAY_OF_MONTH));
                }
            }
        });
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDatePicker.this.dismiss();
            }
        });
    }

    /**
     * Compares year, then month, then day against today. A later day in the current month returns
     * true, while today itself returns false.
     */
    private boolean isIlleagalBirth(int year,int month,int day){
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        KLog.d("当前日期:"+currentYear+"-"+(currentMonth+1)+"-"+currentDay);
        if(year>currentYear){
            return true;
        }else if(year==currentYear && month>currentMonth){
            return true;
        }else if(year==currentYear && month==currentMonth && day > currentDay){
            return true;
        }
        return false;
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Year and month changes apply the wheel's step to a copy and hand it to refreshDay.
        // Because the wheels are cyclic, a wrap gives a large step: moving the month wheel from
        // item 11 to item 0 adds -11 months, so the date goes back to January of the same year.
        if (wheel.getId() == R.id.year_picker) {
            Calendar changedCal = (Calendar) selectCal.clone();
            //通过用户选择的年、月、日，刷新日的下拉框
            changedCal.add(Calendar.YEAR, newValue - oldValue);
            refreshDay(changedCal);
        } else if (wheel.getId() == R.id.month_picker) {
            Calendar changedCal = (Calendar) selectCal.clone();
            // For example, 31 January plus one month becomes the last day of February, so the day
            // wheel is rebuilt with fewer items.
            changedCal.add(Calendar.MONTH, newValue - oldValue);
            refreshDay(changedCal);
        } else if (wheel.getId() == R.id.day_picker) {
            Calendar changedCal = (Calendar) selectCal.clone();
            // The day count does not change within a month, so selectCal is replaced directly. A
            // wrap from item 30 to item 0 adds -30 days and turns day 31 into day 1 of the same
            // month.
            changedCal.add(Calendar.DAY_OF_MONTH, newValue - oldValue);
            selectCal = changedCal;
        }
    }

    /**
     * 刷新指定的日期到界面
     *
     * @param calendar 需刷新的日期
     */
    private void refreshDate(Calendar calendar) {
        // Only wheels whose value differs are moved. The listener is detached during the move so
        // selectCal is not shifted a second time through onChanged.
        if (calendar.get(Calendar.YEAR) != selectCal.get(Calendar.YEAR)) {
            yearPickerView.removeChangingListener(this);
            yearPickerView.setCurrentItem(calendar.get(Calendar.YEAR) - 1910);
            yearPickerView.addChangingListener(this);
        }
        if (calendar.get(Calendar.MONTH) != selectCal.get(Calendar.MONTH)) {
            monthPickerView.removeChangingListener(this);
            monthPickerView.setCurrentItem(calendar.get(Calendar.MONTH));
            monthPickerView.addChangingListener(this);
        }
        // refreshDay still compares against the old selectCal and replaces it only at its end.
        refreshDay(calendar);
    }

    /**
     * 仅刷新日的下拉框，月份天数变化时才重建
     */
    private void refreshDay(Calendar calendar) {
        // oldMax must be read before selectCal is overwritten at the end of this method.
        int oldMax = selectCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int newMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day wheel is rebuilt only when the month length differs, e.g. 31 against 30.
        // Otherwise it keeps its length and only moves when the day differs.
        if (oldMax != newMax) {
            dayPickerView.removeChangingListener(BottomDatePicker.this);
            // The adapter is rebuilt with newMax entries; mActivity comes from the base window.
            dayAdapter = new StringWheelAdapter(mActivity, IwownUtil.getMonthDayArray(newMax), null);
            dayPickerView.setViewAdapter(dayAdapter);
            // The day was already clamped by Calendar.add, so the position stays between 0 and
            // newMax minus 1.
            int dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            dayPickerView.setCurrentItem(dayPos);
            dayPickerView.addChangingListener(BottomDatePicker.this);
        } else if (calendar.get(Calendar.DAY_OF_MONTH) != selectCal.get(Calendar.DAY_OF_MONTH)) {
            dayPickerView.removeChangingListener(BottomDatePicker.this);
            dayPickerView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            dayPickerView.addChangingListener(BottomDatePicker.this);
        }
        // The passed calendar object itself becomes the selection: a clone from onChanged, or a
        // fresh instance from the Now button.
        selectCal = calendar;
    }
}
