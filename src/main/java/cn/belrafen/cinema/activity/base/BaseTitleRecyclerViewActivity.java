package cn.belrafen.cinema.activity.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.belrafen.cinema.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the title-bar screens that list pages of records: a RecyclerView (id recyclerView, or
 * getRecyclerViewId) inside a pull-to-refresh layout (id refresh_layout). The screen counts the
 * page it asks for next in page, 0 being the first.
 */
public abstract class BaseTitleRecyclerViewActivity extends BaseTitleActivity {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refresh_layout;
    protected int page = 0;

    @Override
    protected int getLayoutId() {
        // Any layout used instead must also hold refresh_layout and the list id.
        return R.layout.activity_base_title_recycler_view;
    }

    /** The id of the list in the layout. */
    protected int getRecyclerViewId() {
        return R.id.recyclerView;
    }

    @Override
    public void initView() {
        refresh_layout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(getRecyclerViewId());
        // This replaces any layout manager set in the XML, so the list is always vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
    }
}
