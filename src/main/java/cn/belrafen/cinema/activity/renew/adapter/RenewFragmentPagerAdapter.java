/*
 * Pages a replaceable list of fragments with optional titles. setNewData moves baseId past every
 * id handed out so far, so FragmentPagerAdapter, which keys cached fragments by getItemId, creates
 * the new fragments instead of reusing old ones at the same positions.
 */
package cn.belrafen.cinema.activity.renew.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.belrafen.cinema.activity.renew.fragment.AbsRenewFragment;

import java.util.List;

public class RenewFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<AbsRenewFragment> fragments;
    private String[] titles;
    private long baseId;

    public RenewFragmentPagerAdapter(FragmentManager fm, List<AbsRenewFragment> list, String[] arr) {
        super(fm);
        fragments = list;
        titles = arr;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list reports POSITION_NONE, so the pager drops it after a
        // data change.
        int index = fragments != null ? fragments.indexOf(object) : -1;
        return index >= 0 ? index : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title array or a position past its end gives an empty title.
        if (titles == null) {
            return "";
        } else if (position < titles.length) {
            return titles[position];
        } else {
            return "";
        }
    }

    public void setNewData(List<AbsRenewFragment> list, String[] arr) {
        // Example: 3 pages used ids 0 to 2, so baseId becomes 3 and the new pages get ids 3, 4 and
        // so on. Callers still call notifyDataSetChanged.
        baseId += getCount();
        fragments = list;
        titles = arr;
    }

}
