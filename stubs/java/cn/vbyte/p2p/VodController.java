/*
 * Stand-in for VodController of the Vbyte (Tencent cloud) P2P SDK (cn.vbyte.p2p), which no
 * registry serves. The accelerator is not rebuilt: load() tells the listener, at once, the
 * address it was given (through the UrlGenerator, when one is set) to play directly.
 */
package cn.vbyte.p2p;

import android.net.Uri;

import com.vbyte.p2p.OnLoadedListener;
import com.vbyte.p2p.SecurityUrl;
import com.vbyte.p2p.UrlGenerator;

public final class VodController {

    private static final VodController INSTANCE = new VodController();

    private UrlGenerator urlGenerator;

    private VodController() {
    }

    public static VodController getInstance() {
        return INSTANCE;
    }

    public void setUrlGenerator(UrlGenerator urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    public void load(String url, String quality, OnLoadedListener listener) {
        String address = url;
        if (urlGenerator != null) {
            SecurityUrl securityUrl = urlGenerator.createSecurityUrl(url);
            if (securityUrl != null && securityUrl.getUrl() != null) {
                address = securityUrl.getUrl();
            }
        }
        listener.onLoaded(Uri.parse(address));
    }

    /** Lets go of the loaded clip; nothing is held for it here. */
    public void unload() {
    }
}
