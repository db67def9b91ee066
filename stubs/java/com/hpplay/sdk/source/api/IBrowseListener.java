/*
 * Part of the stand-in for the Lelink casting SDK (com.hpplay.sdk.source.api), which no registry
 * serves: told the receivers a search found.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface IBrowseListener {

    void onBrowse(List<LelinkServiceInfo> receivers);
}
