/*
 * Inflates and wires its layout in the constructor, so setTitle and setData work before the dialog
 * is first shown. Each setData call rebuilds the card list from nothing: the old cards are
 * removed, then one card is inflated per entry with its title and a Glide-loaded background, and
 * that card's tap passes the entry's tag to the listener. The close icon and the cards only notify
 * the listener; this class never dismisses itself.
 */
package cn.belrafen.cinema.activity.renew.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.config.ConfigEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 南瓜籽不足时的获取方式弹框：标题说明还差多少南瓜籽，每种获取方式（充值、写影评、选片…）一张卡片。
 * A card hands its tag to the listener and leaves the dialog open; the close button calls cancel.
 * The host keeps one instance and sets title and data before each show, so the views are made at
 * once.
 */
public class GetPumpkinSeedTypeDialog extends Dialog {

    /**
     * Kept so setData can inflate cards and start Glide loads.
     */
    private Context context;
    private TextView titleText;
    private LinearLayout typeLayout;
    /**
     * Read when a tap happens, so a listener set after setData still covers the cards already
     * built; while it is null, taps are ignored and the dialog stays open.
     */
    private OnClickListener onClickListener;

    public GetPumpkinSeedTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Inflated without a parent, so the layout_ attributes on the root view are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_pumpkin_seed_type, null);
        setContentView(view);
        titleText = (TextView) view.findViewById(R.id.txt_seed_type_title);
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_seed_types);
        view.findViewById(R.id.img_seed_type_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.cancel();
                }
            }
        });
    }

    /**
     * Writes into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setData(List<ConfigEntity.GetPumpkinSeedTypeBgContent> typeList) {
        // Clearing first makes each call replace the cards rather than add to them; a null list
        // therefore leaves the dialog with no cards at all.
        typeLayout.removeAllViews();
        if (typeList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Cards appear in the order of typeList.
        for (final ConfigEntity.GetPumpkinSeedTypeBgContent type : typeList) {
            View item = inflater.inflate(R.layout.item_get_pumpkin_seed_type, typeLayout, false);
            ((TextView) item.findViewById(R.id.txt_seed_type_name)).setText(type.title);
            ImageView bgImage = (ImageView) item.findViewById(R.id.img_seed_type_bg);
            // The same card drawable is used as placeholder and as error image, so an empty or
            // failing bg_url still shows a card background.
            Glide.with(context).load(type.bg_url)
                    .apply(new RequestOptions().placeholder(R.drawable.bg_seed_type_card).error(R.drawable.bg_seed_type_card))
                    .into(bgImage);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The tag is passed exactly as received; only the listener interprets it.
                        onClickListener.enter(type.tag);
                    }
                }
            });
            typeLayout.addView(item);
        }
    }

    public void setOnclickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void cancel();

        /**
         * @param tag 获取方式："pay" 充值，"criticism" 写影评，"movie" 选片
         */
        void enter(String tag);
    }
}
