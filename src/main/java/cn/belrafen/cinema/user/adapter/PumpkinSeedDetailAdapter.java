package cn.belrafen.cinema.user.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.user.bean.MyPumpkinSeedDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The changes of the user's pumpkin seeds, each with the comment it came from. A tap on the
 * comment reaches the owner as a child click of tv_comment_description; a comment since deleted
 * has no content and is covered by tv_mb, whose tap the owner answers with a notice.
 */
public class PumpkinSeedDetailAdapter extends BaseQuickAdapter<MyPumpkinSeedDetailBean.ContentBean, BaseViewHolder> {

    public PumpkinSeedDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPumpkinSeedDetailBean.ContentBean item) {
        helper.setText(R.id.tv_seed_title, item.getBusinessTitle());
        helper.setText(R.id.tv_seed_number, item.getSeedNumber());
        helper.setText(R.id.tv_seed_date, item.getCreateDateStr());
        MyPumpkinSeedDetailBean.ContentBean.BusinessDetailBean comment = item.getBusinessDetail();
        View commentLayout = helper.getView(R.id.tv_comment_description);
        View deletedMask = helper.getView(R.id.tv_mb);
        // Rows with no linked comment hide both views and register no clicks.
        if (comment == null) {
            commentLayout.setVisibility(View.GONE);
            deletedMask.setVisibility(View.GONE);
            return;
        }
        // The view may be recycled from a row that had hidden it, so it is made visible again.
        commentLayout.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_comment_description, comment.getCommentContent());
        // An empty comment content means the comment was deleted, so tv_mb covers it.
        deletedMask.setVisibility(TextUtils.isEmpty(comment.getCommentContent()) ? View.VISIBLE : View.GONE);
        // Both ids are registered on every bind. The owner tells a deleted comment from a live one
        // by the id clicked.
        helper.addOnClickListener(R.id.tv_comment_description);
        helper.addOnClickListener(R.id.tv_mb);
    }
}
