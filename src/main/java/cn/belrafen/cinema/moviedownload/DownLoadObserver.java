package cn.belrafen.cinema.moviedownload;

import cn.belrafen.cinema.download.BaseDownLoadObserver;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;

/**
 * Hears a movie download: onNext with the task's progress while it runs, onFinished once the
 * task has ended (finished, paused or failed, as its state says).
 */
public abstract class DownLoadObserver extends BaseDownLoadObserver<VideoDownloadInfo> {

    /**
     * Does nothing by default; a subclass overrides it to act when the task ends.
     */
    public void onFinished(VideoDownloadInfo downloadInfo) {
    }
}
