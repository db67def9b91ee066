package cn.belrafen.cinema.activity.persioncenter.view;

import cn.belrafen.cinema.entity.common.ResponseEntity;

/**
 * What the personal information presenter reports back to PersonalInformationActivity.
 */
public interface PersonalInformationView {

    /** The answer to uploading the head image. */
    void UpdatePersonalHeadImage(ResponseEntity response);

    /** The answer to saving the user's information. */
    void UpdatePersonalInformation(ResponseEntity response);

    /**
     * Uploading the head image failed. message comes from the request.
     */
    void updatePersonalHeadFailed(String message);

    /**
     * Saving the user's information failed. message comes from the request.
     */
    void updatePersonalInformationFailed(String message);
}
