package cn.belrafen.cinema.activity.main.fragment.self.view;

import cn.belrafen.cinema.entity.user.UserResult;

/**
 * What the self presenter reports back to the pages that show the user's own information.
 */
public interface SelfPageView {

    /** The domestic user's information. */
    void getUserData(UserResult result);

    /** The international user's information. */
    void getInternationalUserDataSuccess(UserResult result);

    /** The user information could not be loaded. */
    void loadingError();

    void submitTvLoginSuccess();
}
