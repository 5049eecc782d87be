/*
 * Shows one special section at a time as a child fragment, picked by the special's type and id.
 * The section id from the arguments goes to FragmentFactory in onCreate, and once the view exists
 * the factory's first-show special is displayed. showSectionByType hides the other specials'
 * children and then reuses or creates the child for the requested id, and updateContactsData then
 * sets or clears GetContactRunnable's league area id. A SpecialSwitchEvent runs the same path, and
 * refresh and immersion-bar calls are forwarded to mSection.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseFragment;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.SpecialSwitchEvent;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.service.GetContactRunnable;
import com.galnefen.msu.ui.FragmentFactory;

public class HomePageSection2Fragment extends BaseFragment {

    private View mRootView;
    private View mContainer;
    private String mSectionId;
    /**
     * Set again on every showSectionByType call from the tag lookup, so an id with no existing
     * child and an unhandled type leaves it null.
     */
    private Base2SectionFragment mSection;

    /**
     * Passed on only to type 1 sections; it is 0 when the argument is absent.
     */
    private int sectionTopStyle;

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty id, but with no arguments at all mSectionId stays null
            // and is still passed below.
            mSectionId = bundle.getString("param_key_section_id", "");
            sectionTopStyle = bundle.getInt("param_key_section_top_style");
        }

        FragmentFactory.getInstance().initDefaultSpecialData(mSectionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_home_page_layout, container, false);
        mContainer = mRootView.findViewById(R.id.special_section_container);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpecialBean firstShowBean = FragmentFactory.getInstance().getFirstShowBean();
        if (firstShowBean != null) {
            showSectionByType(firstShowBean.getSpecialType(), firstShowBean.getId());
            updateContactsData(firstShowBean.getSpecialType(), firstShowBean.getId());
        }
    }

    private void showSectionByType(int type, String id) {
        KLog.d("showSectionByType:" + type + " | " + id);
        // Only type 0 records its id as the current special; any other type stores an empty
        // string, so an earlier id does not linger.
        if (type == 0) {
            UserData.getInstance().saveUserInfo("KEY_cur_special_id", id);
        } else {
            UserData.getInstance().saveUserInfo("KEY_cur_special_id", "");
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Children are tagged with their special id, so a section added earlier for this id is
        // found here and reused instead of being created again.
        mSection = (Base2SectionFragment) getChildFragmentManager().findFragmentByTag(id);

        // Specials that have no child yet are skipped, and the requested id is never hidden.
        for (SpecialBean specialBean : FragmentFactory.getInstance().getSpecialList())
        {
            if (id.equals(specialBean.getId())) {
                continue;
            } else {
                Fragment fragment = getChildFragmentManager().findFragmentByTag(specialBean.getId());
                if (fragment != null)
                    transaction.hide(fragment);
            }
        }
        if (mSection == null) {
            KLog.i("instantiate");
            String clazz = null;
            Bundle bundle = new Bundle();
            bundle.putString("param_key_section_id", id);
            // special type decides which section fragment is shown
            switch (type) {
                case 2:
                    clazz = DepartmentListFragment.class.getName();
                    break;
                case 1:
                    bundle.putInt("param_key_section_top_style", sectionTopStyle);
                    clazz = UnionSectionFragment.class.getName();
                    break;
                case 0:
                    clazz = DepartmentFragment.class.getName();
                    break;
            }

            // An unhandled type leaves clazz null, so no child is added, but the hides above are
            // still committed.
            if (!TextUtils.isEmpty(clazz)) {
                mSection = (Base2SectionFragment) Fragment.instantiate(getContext(), clazz, bundle);
                transaction.add(R.id.special_section_container, mSection, id);
            }
        } else {
            KLog.i("show:");
            transaction.show(mSection);
            mSection.initImmersionBar();
        }
        // Unlike a plain commit, this does not throw after state is saved;
        // executePendingTransactions then applies it at once so the child is attached before
        // returning.
        transaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void refreshCurrentPage(boolean isPullDown) {
        super.refreshCurrentPage(isPullDown);
        if (mSection != null)
            mSection.refreshCurrentPage(isPullDown);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        if (mSection != null)
            mSection.initImmersionBar();
    }

    public void onEventMainThread(SpecialSwitchEvent event) {
        KLog.d("Receive SpecialSwitchEvent");
        if (event != null) {
            showSectionByType(event.getType(), event.getId());
            // The deletion runs after the switch, so the hide loop works on the special list as it
            // stood before deleteSpecialData.
            if (!TextUtils.isEmpty(event.getDeleteId()))
                FragmentFactory.getInstance().deleteSpecialData(event.getDeleteId());
            updateContactsData(event.getType(), event.getId());
        }
    }

    /**
     * Type 0 stores the id, type 1 clears it, and any other type keeps the old value: switching
     * from type 0 special "a" to a type 2 special leaves "a".
     */
    private void updateContactsData(int type, String id) {
        switch (type) {
            case 0:
                GetContactRunnable.setLeagueAreaId(id);
                break;
            case 1:
                GetContactRunnable.setLeagueAreaId("");
                break;
        }
    }
}
