package com.belrafen.vcinemalibrary.notice.observer;

public interface MessageObserver {
}
