/*
 * Turns each IRenewPresenter call into a single RequestManager request and passes the returned
 * entity, unchanged, to the matching IRenewView success method. All three requests extend
 * RenewCallback, so every failure reaches view.onFailed. The presenter keeps no state besides the
 * view, and it neither checks nor caches responses.
 */
package cn.belrafen.cinema.activity.renew.presenter;

import cn.belrafen.cinema.activity.renew.view.IRenewView;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetailEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryTypeEntity;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrlEntity;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import com.belrafen.vcinemalibrary.base.BaseEntity;

/**
 * Makes the renew page's requests.
 */
public class RenewPresenter implements IRenewPresenter {

    /**
     * The renew page plays its trailers full screen in portrait; a horizontal clip is still
     * told apart by its player_type.
     */
    private static final String MEDIA_TYPE = "VERTICAL";

    /**
     * Every callback reports to this view whenever its response arrives.
     */
    private IRenewView view;

    public RenewPresenter(IRenewView view) {
        this.view = view;
    }

    @Override
    public void getCategoryByType(String type) {
        RequestManager.get_category_by_type(type, new RenewCallback<RenewCategoryTypeEntity>() {
            @Override
            public void onSuccess(RenewCategoryTypeEntity entity) {
                view.getCategoryByTypeSuccess(entity);
            }
        });
    }

    @Override
    public void getCategoryValueById(String type, String categoryId, int pageNumber, int pageCount, int lineNumber) {
        // All five arguments, including lineNumber, are forwarded untouched.
        RequestManager.get_category_value_by_id(type, categoryId, pageNumber, pageCount, lineNumber, new RenewCallback<RenewCategoryDetailEntity>() {
            @Override
            public void onSuccess(RenewCategoryDetailEntity entity) {
                view.getCategoryValueByIdSuccess(entity);
            }
        });
    }

    @Override
    public void getTraillerPlayUrl(String traillerId) {
        // Every trailer request sends the same fixed MEDIA_TYPE, whatever the trailer is.
        RequestManager.get_trailler_play_url(traillerId, MEDIA_TYPE, new RenewCallback<TraillerPlayUrlEntity>() {
            @Override
            public void onSuccess(TraillerPlayUrlEntity entity) {
                view.getTraillerPlayUrlSuccess(entity);
            }
        });
    }

    /** Any failure is told to the page. */
    private abstract class RenewCallback<T extends BaseEntity> extends FailCallback<T> {

        /**
         * Shared by all three requests, so each anonymous callback only has to supply onSuccess.
         */
        @Override
        public void onFail(String message) {
            view.onFailed(message);
        }
    }
}
