package cn.belrafen.cinema.activity.search.adapter;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.search.WordsSearchEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Words the backend suggests for what is being typed. The owner reads the tapped word from the
 * row's text and its kind from the data.
 */
public class SearchWordsAdapter extends BaseQuickAdapter<WordsSearchEntity, BaseViewHolder> {

    public SearchWordsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WordsSearchEntity item) {
        helper.setText(R.id.textView, item.words_str);
        // Registers ll_hot with the adapter's child-click listener; that is how the owner learns
        // of a tap.
        helper.addOnClickListener(R.id.ll_hot);
    }
}
