package cn.belrafen.cinema.activity.main.fragment.self.presenter;

/**
 * What the pages showing the user's own information ask of the self presenter.
 */
public interface SelfPresenter {

    /** Loads the domestic user's information. */
    void getUserData();

    /** Loads the international user's information. */
    void getInternationalUserData();
}
