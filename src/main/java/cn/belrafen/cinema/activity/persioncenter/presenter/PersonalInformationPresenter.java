package cn.belrafen.cinema.activity.persioncenter.presenter;

import cn.belrafen.cinema.entity.user.UserInfo;

import okhttp3.RequestBody;

/**
 * What PersonalInformationActivity asks of its presenter.
 */
public interface PersonalInformationPresenter {

    /** Uploads a new head image. */
    void UpdatePersonalHeadImage(RequestBody photoBody);

    /** Saves the user's information. */
    void UpdatePersonalInformation(UserInfo user);
}
