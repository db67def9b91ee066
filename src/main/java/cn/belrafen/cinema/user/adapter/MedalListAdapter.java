/*
 * Lists medal categories, each row showing its name, earned count and total, and a swipeable pager
 * of that category's medals. splitIntoPages cuts the medal list into pages of six, and each page
 * is inflated from item_medal_pager and filled with a three-column grid driven by the inner
 * MedalSubAdapter. A tap on a medal in any grid reaches the single optional OnSubItemClickListener
 * with the tapped medal.
 */
package cn.belrafen.cinema.user.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.bean.MedalListBean;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.view.dividerliner.RecyclerItemGridColumn_3_Decoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * (我的勋章的Adapter)
 */
public class MedalListAdapter extends BaseQuickAdapter<MedalListBean.ContentBean.MedalCatgEntityListBean, BaseViewHolder> {
    private static final String TAG = "MedalListAdapter";

    public MedalListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Medals per page; with three grid columns, a full page is two rows.
     */
    private int pageSize = 6;
    private OnSubItemClickListener subItemClickListener;

    /**
     * 拆分多页
     */
    private List<List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>> splitIntoPages(List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem> oldList) {
        // Returns one list per page. Null input gives no pages, and fewer than pageSize items,
        // including an empty list, gives one page that is the input list itself, not a copy.
        List<List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>> pageList = new ArrayList<List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>>();

        //传入的表格数据为Null时，返回一个空的表格
        if (oldList == null) {
            pageList.clear();
            return pageList;
        }
        //传入的表格如果小于分页的大小时，直接就是单页
        if (oldList.size() < pageSize) {
            pageList.add(oldList);
            return pageList;
        }
        //表格大于分页大小时，按是否整除分页大小分别处理
        if (oldList.size() % pageSize != 0) {
            //多页的情况
            for (int j = 0; j < oldList.size() / pageSize + 1; j++) {
                // With a remainder there is one extra page: for 14 items, 14/6 is 2, so j runs
                // from 0 to 2. Each pass scans the whole list; full pages take indices 6j to 6j+5,
                // and the last page, where j equals 14/6, takes every index from 12 on, giving
                // pages of 6, 6 and 2.
                List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem> pageSonList = new ArrayList<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>();
                for (int i = 0; i < oldList.size(); i++) {
                    if (i < pageSize * (j + 1) && i >= pageSize * j && j != oldList.size() / pageSize) {
                        pageSonList.add(oldList.get(i));
                    }
                    if (j == oldList.size() / pageSize && i >= pageSize * j) {
                        pageSonList.add(oldList.get(i));
                    }
                }
                pageList.add(pageSonList);
            }
        } else {
            //等页的情况
            for (int j = 0; j < oldList.size() / pageSize; j++) {
                // Exact multiples, including exactly six items, get size/pageSize full pages; 12
                // items give pages 0-5 and 6-11, each a new list.
                List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem> pageSonList = new ArrayList<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>();
                for (int i = 0; i < oldList.size(); i++) {
                    if (i < pageSize * (j + 1) && i >= pageSize * j) {
                        pageSonList.add(oldList.get(i));
                    }

                }
                pageList.add(pageSonList);
            }
        }


        return pageList;
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder helper, MedalListBean.ContentBean.MedalCatgEntityListBean item) {

        helper.setText(R.id.tv_name, String.valueOf(item.getMedalCatgName()))
                .setText(R.id.tv_get, String.valueOf(item.getMovieHonorsCount()))
                .setText(R.id.tv_all, String.valueOf(item.getMovieHonorsTotal()));

        List<List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>> medalListItems = splitIntoPages(item.getMedalList());

        GlideViewPager viewPager = helper.getView(R.id.viewPager);
        NormalIndicator indicator = helper.getView(R.id.indicator);
        // 只有一页时，就可以把圆点隐藏了
        if (medalListItems != null && medalListItems.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
        // Each data object is one page list of medals, handed back as the Object in getItemView.
        PageBean pageBean = new PageBean.Builder<List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>>()
                .setDataObjects(medalListItems)
                .setIndicator(indicator)
                .builder();

        viewPager.setPageListener(pageBean, R.layout.item_medal_pager, new PageHelperListener() {
            @Override
            public void getItemView(View view, Object o) {

                // The unchecked cast relies on every data object being a page list produced by
                // splitIntoPages.
                List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem> medalListItemList = (List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem>) o;

                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
                // The layout manager, decoration and sub-adapter are created each time the pager
                // asks for a page view.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));

                // A spacing of 20 and a transparent colour are passed to the three-column
                // decoration.
                recyclerView.addItemDecoration(new RecyclerItemGridColumn_3_Decoration(mContext,20,
                        ContextCompat.getColor(mContext,R.color.transparent)));

                final MedalSubAdapter subAdapter = new MedalSubAdapter(R.layout.item_medal_list_sub_medal,medalListItemList);

                recyclerView.setAdapter(subAdapter);

                subAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The listener is looked up at tap time, so it may be set after the rows
                        // are bound; with none set, taps are ignored.
                        if(subItemClickListener == null) {
                            return;
                        }

                        // The position belongs to this page's grid, so the medal is taken from the
                        // sub-adapter's own page list, not from the full category list.
                        MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem medalListItem = (MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem) subAdapter.getData().get(position);
                        subItemClickListener.onSubItemClick(medalListItem);
                    }
                });

            }
        } );
    }

    // 小勋章列表
    class MedalSubAdapter extends BaseQuickAdapter{

        /**
         * Takes the page list directly as its data, so it shows exactly one page.
         */
        private MedalSubAdapter(int layoutResId, @Nullable List<MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem> data) {
            super(layoutResId, data);
        }

        protected void loadMedalImage(BaseViewHolder helper, MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem item){
            GlideUtils.loadImageViewLoadingFitCenterSaveDisk(mContext,
                    item.getHonorImg(),
                    (ImageView) helper.getView(R.id.imageView),
                    R.drawable.img_medal_default,
                    R.drawable.img_medal_default);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The adapter is raw, so items arrive as Object and are cast back; its data is always
            // one page from splitIntoPages.
            loadMedalImage(helper, (MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem)item);
        }
    }

    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        subItemClickListener = listener;
    }

    public interface OnSubItemClickListener {
        // item点击事件
        void onSubItemClick(MedalListBean.ContentBean.MedalCatgEntityListBean.MedalListItem item);
    }
}
