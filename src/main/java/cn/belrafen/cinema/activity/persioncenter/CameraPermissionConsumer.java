package cn.belrafen.cinema.activity.persioncenter;

import io.reactivex.functions.Consumer;

/**
 * Receives the answer to the camera and storage request made before a new head picture is
 * chosen; the profile screen then offers the camera or the album.
 */
public class CameraPermissionConsumer implements Consumer<Boolean> {

    private final PersonalInformationActivity activity;

    public CameraPermissionConsumer(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        // The answer is forwarded unchanged, true or false. The activity decides what a refusal
        // does.
        activity.onPhotoSourcePermission(granted);
    }
}
