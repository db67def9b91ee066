/*
 * Lists the storage volumes for the movie cache and saves the user's pick. refreshData keeps only
 * mounted volumes. Each row shows phone or SD card according to getRemovable, with free and total
 * space from StorageUtils, and gets a tick when its type equals selectedType. A tap saves the type
 * in two places and redraws every row.
 */
package cn.belrafen.cinema.activity.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes movies may be cached on, with their free and total space. The chosen one is
 * ticked; tapping another makes it the cache place: type 1 for a removable SD card, 0 for the
 * phone's own storage, kept in MOVIE_CACHE_PATH and in LoginUserManager.moviePathType.
 */
public class StoragePathRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Selection is by type, not by row: two removable volumes both have type 1, so both are ticked
     * and a tap on either picks the same setting.
     */
    private int selectedType;
    private List<StorageBean> storages = new ArrayList<>();

    public StoragePathRecyclerAdapter(Context context, int selectedType) {
        this.context = context;
        // The initial type comes from the caller; with no mounted volume of that type, no row
        // shows a tick.
        this.selectedType = selectedType;
    }

    /**
     * Shows the mounted volumes of data; a null list shows none.
     */
    public void refreshData(List<StorageBean> data) {
        storages.clear();
        if (data != null) {
            for (StorageBean storage : data) {
                // The mount state must equal the exact string "mounted"; any other state hides the
                // volume.
                if ("mounted".equals(storage.getMounted())) {
                    storages.add(storage);
                }
            }
        }
        // The whole list is redrawn because the set of rows may change completely.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return storages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StorageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_storage_path, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StorageViewHolder storageHolder = (StorageViewHolder) holder;
        StorageBean storage = storages.get(position);
        // type is final so the click handler below can capture it.
        final int type = storage.getRemovable() ? 1 : 0;
        storageHolder.nameText.setText(type == 1 ? R.string.movie_cache_sdcard : R.string.movie_cache_phone);
        // Free and total space are read from the path again on every bind, so a redraw after a tap
        // shows current figures.
        storageHolder.spaceText.setText(context.getString(R.string.movie_cache_space,
                StorageUtils.fmtSpace(StorageUtils.getAvailableSize(storage.getPath())),
                StorageUtils.fmtSpace(StorageUtils.getTotalSize(storage.getPath()))));
        storageHolder.checkImage.setVisibility(type == selectedType ? View.VISIBLE : View.INVISIBLE);
        storageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = type;
                SPUtils.getInstance().saveInt("MOVIE_CACHE_PATH", type);
                LoginUserManager.getInstance().moviePathType = type;
                // Every row is rebound so the old tick disappears and the new one shows.
                notifyDataSetChanged();
            }
        });
    }

    private static class StorageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView spaceText;
        ImageView checkImage;

        StorageViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_storage_name);
            spaceText = (TextView) itemView.findViewById(R.id.txt_storage_space);
            checkImage = (ImageView) itemView.findViewById(R.id.img_storage_check);
        }
    }
}
