/*
 * Turns ListBaseAdapter's mDataList of WordsSearchEntity into one text row per entry. Each tap is
 * reported to a single listener with that row's words_str and its current adapter position.
 */
package cn.belrafen.cinema.activity.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.search.WordsSearchEntity;

import com.belrafen.vcinemalibrary.base.ListBaseAdapter;

/**
 * The words suggested under the search box while typing. A tap hands back the word and its
 * position, which the owner uses to read the word's kind from its own list.
 */
public class EntryAdapter extends ListBaseAdapter<WordsSearchEntity> {
    private onEntryItemClickListener itemClickListener;

    public EntryAdapter(Context context) {
        // mContext is the base class's field, which onCreateViewHolder reads for inflating.
        mContext = context;
    }

    public void setOnItemClickListener(onEntryItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EntryViewHolder entryHolder = (EntryViewHolder) holder;
        // The word is captured at bind time, and the click handler hands back that same value.
        final String words = mDataList.get(position).words_str;
        entryHolder.entryText.setText(words);
        entryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read when the tap happens rather than at bind time, so
                    // it accounts for later inserts and removals. It can be
                    // RecyclerView.NO_POSITION (-1) while the row is leaving the list.
                    itemClickListener.onEntryItemViewClick(words, entryHolder.getAdapterPosition());
                }
            }
        });
    }

    private static class EntryViewHolder extends RecyclerView.ViewHolder {
        TextView entryText;

        EntryViewHolder(View itemView) {
            super(itemView);
            entryText = (TextView) itemView.findViewById(R.id.txt_entry);
        }
    }

    public interface onEntryItemClickListener {
        void onEntryItemViewClick(String item, int position);
    }
}
