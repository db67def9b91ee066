package cn.belrafen.vclog.request;

import com.belrafen.vcinemalibrary.request.Network;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The log server's requests, at Network.getLogBaseUrl(). Payloads go as raw bytes
 * (application/octet-stream); every request carries the token of Token.
 */
public class RequestManage {

    /** The log server's endpoints. */
    public interface RequestLog {

        /** One log frame, gzipped then encrypted. */
        @POST("log/submit_log")
        Call<ResponseBody> submitLog(@Header("token") String token, @Body byte[] data, @Header("log_version") String version);

        /** One play diagnosis, gzipped then encrypted. */
        @POST("log/submit_diagnosis_log")
        Call<ResponseBody> submitDiagnosisLog(@Header("token") String token, @Header("device_id") String deviceId,
                                              @Header("user_id") String userId, @Header("business") String business,
                                              @Body byte[] data);

        /** The log settings for this device. */
        @GET("log/get_log_set/{device_id}")
        Call<LogSetResult> getLogSetModel(@Header("token") String token, @Path("device_id") String deviceId);
    }

    /**
     * One shared client serves every Retrofit built below, so its connection pool and timeouts (15
     * s connect, 30 s read and write) are reused.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Sends a byte[] body as it is. */
    private static final Converter.Factory BYTES = new Converter.Factory() {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next factory, Gson, for bodies that are not
            // byte[].
            if (type != byte[].class) {
                return null;
            }
            return new Converter<byte[], RequestBody>() {
                @Override
                public RequestBody convert(byte[] value) {
                    return RequestBody.create(MediaType.parse("application/octet-stream"), value);
                }
            };
        }
    };

    /** The log server's requests at the log address the settings hold now. */
    public static RequestLog getRequestLog() {
        // A new Retrofit is built on each call, so a changed log base url takes effect on the next
        // request.
        return new Retrofit.Builder()
                .baseUrl(Network.getLogBaseUrl())
                .client(client)
                .addConverterFactory(BYTES)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestLog.class);
    }
}
