package cn.belrafen.cinema.download;

import cn.belrafen.cinema.download.entity.BaseDownInfo;

/**
 * Hears a file download of ImageDownManager: onNext with the download's state (4 once the file
 * is whole), onError if it fails.
 */
public abstract class DownLoadObserver extends BaseDownLoadObserver<BaseDownInfo> {
}
