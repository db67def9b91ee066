package cn.belrafen.cinema.activity.login;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to the phone-call permission request and hands it, with the number to
 * call, to the retention screen, which dials or says the permission is missing.
 */
public class PermissionResultConsumer implements Consumer<Boolean> {

    /**
     * The consumer holds the screen until the permission answer arrives.
     */
    private final DetainmentActivity activity;
    private final String phoneNumber;

    public PermissionResultConsumer(DetainmentActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        // The answer is passed on unchanged; makeCall decides what a refusal does.
        activity.makeCall(phoneNumber, granted);
    }
}
