package com.belrafen.vcinemalibrary.notice.observed;

public class MessageObserved {
}
