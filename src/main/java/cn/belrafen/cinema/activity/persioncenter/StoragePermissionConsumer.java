package cn.belrafen.cinema.activity.persioncenter;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to the storage request made before a photo is taken; the profile screen
 * then opens the camera.
 */
public class StoragePermissionConsumer implements Consumer<Boolean> {

    private final PersonalInformationActivity activity;

    public StoragePermissionConsumer(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        // The answer goes to onCameraPermission unchanged, and the activity handles a refusal too.
        activity.onCameraPermission(granted);
    }
}
