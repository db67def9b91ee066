package cn.belrafen.cinema.activity.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's pages (fragments). mView holds the page's root view once the page has made it.
 */
public class PumpkinBaseFragment extends Fragment {

    /**
     * Stays null until a subclass assigns it; nothing in this class sets it.
     */
    protected View mView;
}
