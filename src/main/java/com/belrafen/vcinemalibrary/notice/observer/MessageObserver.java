package com.belrafen.vcinemalibrary.notice.observer;

import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;

/**
 * Told of each notice (unread counts of the user's messages) that MessageObserved hands out.
 */
public interface MessageObserver {
    /**
     * Runs on whatever thread called notifyObservers, which need not be the main thread.
     */
    void receiveMessage(NoticeBean message);
}
