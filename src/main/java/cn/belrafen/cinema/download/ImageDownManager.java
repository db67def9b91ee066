package cn.belrafen.cinema.download;

import android.net.Uri;
import android.text.TextUtils;

import cn.belrafen.cinema.download.entity.BaseDownInfo;

import com.belrafen.vcinemalibrary.singleton.PumpkinManager;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

/**
 * Downloads pictures (the splash image) into the app's files directory, each named after its
 * address's last path segment.
 */
public class ImageDownManager {

    /** BaseDownInfo's state once the file is whole. */
    private static final int STATE_FINISHED = 4;

    /**
     * There is one instance, so every download shares the single OkHttpClient below and its
     * connection pool.
     */
    private static final ImageDownManager INSTANCE = new ImageDownManager();

    private final OkHttpClient httpClient = new OkHttpClient();

    private ImageDownManager() {
    }

    public static ImageDownManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url on an io thread; observer hears, on the main thread, onNext with state 4 and
     * the file's name once it is saved, or onError.
     */
    public void download(final String url, DownLoadObserver observer) {
        // Nothing runs until subscribe() at the end, and the call returns at once; the work
        // happens later on an io thread.
        Observable.create(new ObservableOnSubscribe<BaseDownInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BaseDownInfo> emitter) throws Exception {
                String fileName = Uri.parse(url).getLastPathSegment();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "image";
                }
                // An IOException thrown here goes to the observer's onError, because
                // Observable.create passes thrown exceptions on as errors.
                FileFetcher.fetch(httpClient, url, new File(PumpkinManager.mContext.getFilesDir(), fileName));
                BaseDownInfo info = new BaseDownInfo();
                info.setUrl(url);
                info.setFileName(fileName);
                info.setState(STATE_FINISHED);
                emitter.onNext(info);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
