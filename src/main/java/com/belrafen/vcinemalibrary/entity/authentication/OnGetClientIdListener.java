package com.belrafen.vcinemalibrary.entity.authentication;

/**
 * Told how a request for the client id ended.
 */
public interface OnGetClientIdListener {

    void onGetClientIdSuccess(String clientId);

    void onGetClientIdFailure();
}
