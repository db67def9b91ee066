/*
 * Lists category names and highlights the selected one through each entry's is_click flag. The
 * first bind of position 0 marks the selectedPosition given to the constructor. Each tap clears
 * every flag, sets the tapped one, notifies the listener and rebinds all rows.
 */
package cn.belrafen.cinema.activity.renew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.renew.RenewCategoryType;
import cn.belrafen.cinema.utils.Log;

import java.util.List;

public class RenewCategoryAdapter extends RecyclerView.Adapter<RenewCategoryAdapter.CategoryViewHolder> {

    private static final String TAG = "RenewCategoryAdapter";
    private Context context;
    private List<RenewCategoryType> categories;
    private int selectedPosition;
    private OnRenewCategoryItemClick itemClickListener;
    /**
     * Stays true until the first selection is applied, so it happens once even though position 0
     * is bound again after every tap.
     */
    private boolean firstBindPending = true;

    public RenewCategoryAdapter(Context context, List<RenewCategoryType> list, int selectedPosition) {
        this.context = context;
        categories = list;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.categoryName.setText(categories.get(position).category_name);
        // The first selection is applied at the first bind of row 0, not in the constructor, and
        // selectedPosition must be a valid index into the list.
        if (firstBindPending && position == 0) {
            Log.e(TAG + "---onBindViewHolder", "11111=:" + selectedPosition);
            categories.get(selectedPosition).is_click = true;
            firstBindPending = false;
        }
        // The color is set in both branches because a recycled holder may still carry the previous
        // row's color.
        if (categories.get(position).is_click) {
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.color_be6313));
        } else {
            holder.categoryName.setTextColor(context.getResources().getColor(R.color.color_bcbbbb));
        }
        holder.categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one category selected after a tap.
                for (int i = 0; i < categories.size(); i++) {
                    categories.get(i).is_click = false;
                }
                categories.get(position).is_click = true;
                Log.e(TAG, "mOnRenewCategoryItemClick:" + itemClickListener);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                // Rebinding all rows recolors the old and the new selection together.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_renew_category, null);
        return new CategoryViewHolder(view);
    }

    public void setOnRenewCategoryItemClick(OnRenewCategoryItemClick listener) {
        itemClickListener = listener;
    }

    public interface OnRenewCategoryItemClick {
        void onItemClick(int position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;

        public CategoryViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.renew_category_name);
        }

    }

}
