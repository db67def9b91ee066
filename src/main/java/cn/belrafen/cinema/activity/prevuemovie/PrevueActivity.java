package cn.belrafen.cinema.activity.prevuemovie;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.classify.ClassifyErrorActivity;
import cn.belrafen.cinema.entity.home.HomeEntity;
import cn.belrafen.cinema.entity.home.OrderEntity;
import cn.belrafen.cinema.entity.prevuemovie.PrevueMovieEntity;
import cn.belrafen.cinema.listener.PrevueObservable;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;

/**
 * A coming movie's prevue, opened from the home page's coming-movies row or a push. MOVIE_ID is
 * the prevue's id (prevue_id); the screen finds it among the prevues (get_prevue_list), plays it
 * in a small player and shows the movie's name, its date and description, and the reserve button,
 * which reserves the movie or cancels the reservation (add_or_del_reservation) and tells the home
 * page through PrevueObservable. A prevue that is not among them opens the error screen instead.
 *
 * MOVIE_TYPE, CATEGORY_ID, MOVIE_POSITION and FROM_PAGE_CODE say where it was opened from (the
 * starter logs the click with them); the screen only writes them to its debug log.
 */
public class PrevueActivity extends BasePrevuePlayerActivity {

    private static final String TAG = "PrevueActivity";
    /** PrevueObservable's statuses: reserved and cancelled. */
    private static final int PREVUE_RESERVED = 0;
    private static final int PREVUE_CANCELLED = 666;

    private TextView nameText;
    private TextView dateText;
    private TextView descText;
    private TextView reserveButton;

    private String prevueId;
    private HomeEntity.HomeDetailEntity prevue;
    /**
     * True while a reservation request is out. Taps in that time are ignored, so two toggles never
     * overlap.
     */
    private boolean reserving;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prevue;
    }

    @Override
    protected void retry() {
        loadPrevue();
    }

    @Override
    public void initView() {
        initPlayer();
        nameText = findViewById(R.id.tv_prevue_name);
        dateText = findViewById(R.id.tv_prevue_date);
        descText = findViewById(R.id.tv_prevue_desc);
        reserveButton = findViewById(R.id.tv_prevue_reserve);
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleReservation();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing id reads as null, which matches no prevue, so the error screen opens.
        prevueId = intent.getStringExtra("MOVIE_ID");
        Log.d(TAG, "prevue " + prevueId + " type " + intent.getIntExtra("MOVIE_TYPE", 0) + " category "
                + intent.getStringExtra("CATEGORY_ID") + " from " + intent.getStringExtra("FROM_PAGE_CODE"));
        loadPrevue();
    }

    private void loadPrevue() {
        showProgressDialog(this);
        RequestManager.get_prevue_list(new LoadCallback<PrevueMovieEntity>() {
            @Override
            public void onSuccess(PrevueMovieEntity entity) {
                dismissProgressDialog();
                // The prevue is cleared first so that a retry which no longer finds it cannot keep
                // the old one.
                prevue = null;
                if (entity != null && entity.content != null) {
                    // There is no break, so if prevue ids repeat, the last match wins.
                    for (HomeEntity.HomeDetailEntity item : entity.content) {
                        if (item.prevue_id != null && item.prevue_id.equals(prevueId)) {
                            prevue = item;
                        }
                    }
                }
                // An unknown prevue replaces this screen with the error screen instead of showing
                // the retry notice.
                if (prevue == null) {
                    startActivity(new Intent(PrevueActivity.this, ClassifyErrorActivity.class));
                    finish();
                    return;
                }
                // The content shows only once the prevue is found, before it is bound and played.
                stateView.showContent();
                bindPrevue();
                playClip(prevue, prevueId);
            }
        });
    }

    private void bindPrevue() {
        setTitle(prevue.movie_name);
        nameText.setText(prevue.movie_name);
        dateText.setText(prevue.movie_reservation_date_desc);
        descText.setText(TextUtils.isEmpty(prevue.movie_desc) ? "" : prevue.movie_desc);
        showReservation();
    }

    private void showReservation() {
        // Only 1 means reserved. Any other value shows the reserve button.
        boolean reserved = prevue.movie_reservation_status == 1;
        reserveButton.setText(reserved ? R.string.prevue_reserved : R.string.prevue_reserve);
        reserveButton.setSelected(reserved);
    }

    /** Reserves the movie, or cancels its reservation, and tells the pages that show prevues. */
    private void toggleReservation() {
        // Taps before the prevue loads, or while a request is out, do nothing.
        if (prevue == null || reserving) {
            return;
        }
        // The action is decided at the tap: 1 asks to reserve, 0 to cancel.
        final boolean reserve = prevue.movie_reservation_status != 1;
        reserving = true;
        RequestManager.add_or_del_reservation(String.valueOf(prevue.movie_id), reserve ? 1 : 0, new ObserverCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity entity) {
                reserving = false;
                // An answer without content counts as failed. The guard clears, the failure toast
                // shows and the status stays.
                if (entity == null || entity.content == null) {
                    onFailed(null);
                    return;
                }
                // The local status flips only after the server's answer, so a failed request
                // leaves the button as it was.
                prevue.movie_reservation_status = reserve ? 1 : 0;
                showReservation();
                ToastUtil.showToast(reserve ? R.string.prevue_reserve_success : R.string.prevue_cancel_success, 2000);
                // Other pages are told by prevue id, not movie id.
                PrevueObservable.getInstance().postPrevueMessage(
                        new PrevueObservable.PrevueMessageInfo(prevue.prevue_id, reserve ? PREVUE_RESERVED : PREVUE_CANCELLED));
            }

            @Override
            public void onFailed(String message) {
                reserving = false;
                ToastUtil.showToast(R.string.prevue_reserve_failed, 2000);
            }

            @Override
            public void onNetError(String message) {
                // This clears the guard so the button works again, and shows the network toast
                // instead of the failure one.
                super.onNetError(message);
                reserving = false;
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        });
    }
}
