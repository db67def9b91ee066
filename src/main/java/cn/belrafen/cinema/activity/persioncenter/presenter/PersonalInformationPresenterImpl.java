/*
 * Sends the two edits of the personal information page, the head image and the user's details, as
 * separate requests. Each answer or failure message goes to that request's own view method. There
 * is no order between the two calls and no state except the view.
 */
package cn.belrafen.cinema.activity.persioncenter.presenter;

import cn.belrafen.cinema.activity.persioncenter.view.PersonalInformationView;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;

import okhttp3.RequestBody;

/**
 * Saves the changes made on the personal information page.
 */
public class PersonalInformationPresenterImpl implements PersonalInformationPresenter {

    private PersonalInformationView view;

    public PersonalInformationPresenterImpl(PersonalInformationView view) {
        this.view = view;
    }

    @Override
    public void UpdatePersonalHeadImage(RequestBody photoBody) {
        // The photo body is sent as the caller built it; this class does not read or change it.
        RequestManager.update_photo(photoBody, new FailCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity response) {
                view.UpdatePersonalHeadImage(response);
            }

            @Override
            public void onFail(String message) {
                // Failures of the two requests go to different view methods, so the view can tell
                // which save failed.
                view.updatePersonalHeadFailed(message);
            }
        });
    }

    @Override
    public void UpdatePersonalInformation(UserInfo user) {
        // The user object is sent as given; the answer goes back to the view unchanged.
        RequestManager.update_user(user, new FailCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity response) {
                view.UpdatePersonalInformation(response);
            }

            @Override
            public void onFail(String message) {
                view.updatePersonalInformationFailed(message);
            }
        });
    }
}
