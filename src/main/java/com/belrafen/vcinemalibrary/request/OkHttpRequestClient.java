package com.belrafen.vcinemalibrary.request;

import com.belrafen.vcinemalibrary.cinemacommon.PumpkinParameters;
import com.belrafen.vcinemalibrary.entity.authentication.SessionIdManager;
import com.belrafen.vcinemalibrary.singleton.PumpkinManager;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The client of the backend's API. Each request carries, besides the signature headers its call
 * sets, the parts of the signature that the call does not send itself (user_id, app_version) and
 * the client's session_id, device_id and platform.
 */
public class OkHttpRequestClient {

    /** The host index: 0 development, 1 release, 2 beta; each is the backend address setting. */
    public static int HOST = 1;

    /**
     * Built once on first use and shared by every Retrofit that Network.getRetrofit builds.
     */
    private static OkHttpClient okHttpClient;

    static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Timeouts: 15 s to connect, 20 s for each read and each write.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Read on every request, so a new user, session or device id applies
                            // without rebuilding the client. header replaces a header of the same
                            // name that the call set.
                            Request.Builder builder = chain.request().newBuilder()
                                    .header("user_id", UserInfoGlobal.getInstance().getUserId() + "")
                                    .header("platform", PumpkinParameters.platform + "");
                            // session_id and device_id are left out while unknown rather than sent
                            // empty.
                            String sessionId = SessionIdManager.getSessionId();
                            if (sessionId != null) {
                                builder.header("session_id", sessionId);
                            }
                            String deviceId = UserInfoGlobal.getInstance().getmDeviceId();
                            if (deviceId != null) {
                                builder.header("device_id", deviceId);
                            }
                            // app_version is left out until the Application has set the context.
                            if (PumpkinManager.mContext != null) {
                                builder.header("app_version", AppUtil.getVersion(PumpkinManager.mContext));
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /** A client of the API at the host HOST selects. */
    public static Retrofit getRetrofit() {
        // HOST must be 0, 1 or 2; all three entries are the settings address.
        String[] hosts = {Network.getServerUrl(), Network.getServerUrl(), Network.getServerUrl()};
        return Network.getRetrofit(hosts[HOST]);
    }
}
