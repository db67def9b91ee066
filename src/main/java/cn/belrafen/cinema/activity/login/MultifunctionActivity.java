package cn.belrafen.cinema.activity.login;

import cn.belrafen.cinema.application.PumpkinApplication;

/**
 * The screen a user who is not signed in starts from: after the splash, after signing out, or
 * when a push needs a user. Its extra MULTIFUNCTION_TYPE names its function; 0, the default and
 * the only one callers ask for, is signing in. It signs in as LoginActivity does, then opens the
 * main screen. It is the bottom of the app for a signed-out user: back closes the app rather
 * than going back to screens of the user who signed out.
 */
public class MultifunctionActivity extends LoginActivity {

    /**
     * Opens the main screen, then finishes this one, so back from the main screen does not return
     * to sign-in.
     */
    @Override
    protected void onSignedIn() {
        openMainScreen();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Every activity the app holds is stopped, not only this one.
        PumpkinApplication.StopAllActivity();
    }
}
