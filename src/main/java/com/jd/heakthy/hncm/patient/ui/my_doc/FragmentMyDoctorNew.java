/*
 * Screen that shows three doctor-related fragments as tabbed pages in a ViewPager. initViews finds
 * the views, creates the fragments in a fixed order and wraps them in a pager adapter. The adapter
 * takes its tab titles from a string-array resource, and the TabLayout is then linked to the pager
 * so tabs and pages stay in step.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.heakthy.hncm.patient.R;
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentMyDoctorNew extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ArrayList<Fragment> fragments;

    @Override
    protected void initViews() {
        titleView = mRootView.findViewById(R.id.tvTitle);
        tabLayout = mRootView.findViewById(R.id.tab_layout_doctor);
        viewPager = mRootView.findViewById(R.id.vp_doctor);

        titleView.setText(R.string.my_doctor);

        // The order of the fragments added here sets each page's position, and the titles in
        // my_doctor_tab_page_text line up with them by index.
        fragments = new ArrayList<>();
        fragments.add(new FragmentMyDoctor());
        fragments.add(new FragmentMyDoctorFollow());
        fragments.add(new FragmentMyDoctorDynamic());
        // The child fragment manager ties the page fragments to this fragment's lifecycle and not
        // to the host activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so the pager never destroys and
        // rebuilds one on a swipe.
        viewPager.setOffscreenPageLimit(3);
        // tabLayout和viewpager联动
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_doctor_new;
    }

    /**
     * Inner class, so it can read this fragment's resources while it is built.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<String> pageTitles = new ArrayList<>();
        private final ArrayList<Fragment> pageFragments = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            // Titles load when the adapter is built, and getCount uses their number, so the array
            // needs at least as many entries as there are fragments.
            Collections.addAll(pageTitles, getResources().getStringArray(R.array.my_doctor_tab_page_text));
            pageFragments.addAll(fragmentList);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }


        @Override
        public int getCount() {
            // The page count is the number of titles, and getItem reads pageFragments at the same
            // positions.
            return pageTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE;
        }

    }
}
