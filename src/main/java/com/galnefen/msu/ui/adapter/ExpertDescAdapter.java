/*
 * Supplies the two pages of an expert's consultation view: page 0 shows the emergency category
 * list with mode 1, and page 1 shows the appointment list with mode 2. Each call to getItem builds
 * a new ExpertConsultationListFragment whose argument Bundle carries that page's list, its mode
 * and the expert. The lists passed in are copied into the adapter's own ArrayLists, and a null
 * list leaves its page with an empty list.
 */
package com.galnefen.msu.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.ui.activity.ExpertConsultationListFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpertDescAdapter extends FragmentPagerAdapter {
    /**
     * Declared as ArrayList so the lists can be stored with Bundle.putSerializable.
     */
    private ArrayList<ConsultationCategoryBean> mImmediateList=new ArrayList<>();//急诊数据
    private ArrayList<ConsultationCategoryBean> mOrderList=new ArrayList<>();//预约数据
    private ExpertBean expertBean=null;//当前专家信息

    public ExpertDescAdapter(FragmentManager fm, List<ConsultationCategoryBean> immediateList, List<ConsultationCategoryBean> orderList,
                             ExpertBean bean) {
        super(fm);
        setData(immediateList, orderList, bean);
    }

    private void setData(List<ConsultationCategoryBean> immediateList, List<ConsultationCategoryBean> orderList, ExpertBean bean) {
        // A null list is skipped, leaving that page's list empty.
        if (immediateList!=null){
            mImmediateList.addAll(immediateList);
        }
        if (orderList!=null){
            mOrderList.addAll(orderList);
        }
        expertBean=bean;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i, String tag) {
        ExpertConsultationListFragment fragment = new ExpertConsultationListFragment();
        Bundle bundle = new Bundle();
        // Any index other than 0 gives the appointment page; getCount limits pages to 0 and 1.
        if (i == 0) {
            bundle.putSerializable("consultation_cate_list", mImmediateList);
            bundle.putInt("consultation_mode", 1);//急诊
        } else {
            bundle.putSerializable("consultation_cate_list", mOrderList);
            bundle.putInt("consultation_mode", 2);//预约
        }
        // The expert can be null if none was passed to the constructor.
        bundle.putSerializable("consultation_expert_info", expertBean);//专家信息
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 is titled emergency and page 1 appointment, matching the lists getItem puts on
        // each page.
        return position == 0 ? "急诊" : "预约";
    }
}
