package cn.belrafen.cinema.activity.main.fragment.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.belrafen.cinema.activity.moviedetail.adapter.FragmentAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * The tabs under a short video's detail: the same pages as a movie's detail, with the titles
 * given as an array.
 */
public class FindListDetailFragmentPagerAdapter extends FragmentAdapter {

    /**
     * Arrays.asList wraps the titles array without copying it, and a null array throws here.
     */
    public FindListDetailFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, Arrays.asList(titles));
    }
}
