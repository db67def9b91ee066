// Stand-in for the Alibaba mobile push SDK's SecurityBoxServiceFactory: hands out the one
// SecurityBoxService.
package com.alibaba.sdk.android.ams.common.securitybox;

public class SecurityBoxServiceFactory {
    private static final SecurityBoxService SERVICE = new SecurityBoxService();

    public static SecurityBoxService getSecurityBoxService() {
        return SERVICE;
    }
}
