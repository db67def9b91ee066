package cn.belrafen.cinema.activity.renew.view;

import cn.belrafen.cinema.entity.renew.RenewCategoryDetailEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryTypeEntity;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrlEntity;

/**
 * What the renew presenter reports back to RenewActivity2.
 */
public interface IRenewView {

    /** The categories of the renew page. */
    void getCategoryByTypeSuccess(RenewCategoryTypeEntity entity);

    /** One page of a category's trailers. */
    void getCategoryValueByIdSuccess(RenewCategoryDetailEntity entity);

    /** The play addresses of a trailer. */
    void getTraillerPlayUrlSuccess(TraillerPlayUrlEntity entity);

    /**
     * Called for a failure of any of the three requests; it does not say which one failed.
     */
    void onFailed(String errorMessage);
}
