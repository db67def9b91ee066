package com.belrafen.vcinemalibrary.notice.control;

public class NoticeManager {
    public interface GetOtherTypeNoticeData {}
}
