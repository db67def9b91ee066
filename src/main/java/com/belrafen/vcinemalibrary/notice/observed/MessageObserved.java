/*
 * Process-wide registry that passes each NoticeBean to every registered MessageObserver, in the
 * order they were added. add skips an observer that is already present by equals, so one
 * registration means one delivery per notice.
 */
package com.belrafen.vcinemalibrary.notice.observed;

import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.observer.MessageObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each notice NoticeManager gets to the screens that watch for them.
 */
public class MessageObserved {

    private static final MessageObserved instance = new MessageObserved();

    private final List<MessageObserver> observers = new CopyOnWriteArrayList<>();

    public static MessageObserved getInstance() {
        return instance;
    }

    public void add(MessageObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void remove(MessageObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(NoticeBean message) {
        // The loop walks a snapshot of the list. An observer removed during delivery still gets
        // this notice, and one added during delivery does not.
        for (MessageObserver observer : observers) {
            observer.receiveMessage(message);
        }
    }
}
