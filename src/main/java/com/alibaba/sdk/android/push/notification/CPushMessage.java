/*
 * Holds the five string fields of a pass-through message and lets instances be written into a
 * Parcel and rebuilt from one. The Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package com.alibaba.sdk.android.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 透传消息实体类。
 */
public class CPushMessage implements Parcelable {

    /**
     * CPushMessage的构造器
     *
     */
    public CPushMessage() {
    }

    /**
     * 应用id
     */
    private String appId;

    /**
     * 消息ID
     */
    private String messageId;

    /**
     * 消息标题
     */
    private String title;

    /**
     * 消息体
     */
    private String content;

    /**
     * 消息追踪信息
     */
    private String traceInfo;

    /**
     * Reads the fields in exactly the order that writeToParcel writes them; a field that is added
     * or moved must change both methods together.
     */
    CPushMessage(Parcel in) {
        this.appId = in.readString();
        this.messageId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.traceInfo = in.readString();
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 设置appId
     *
     * @param appId 应用id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 获取消息ID
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 设置消息ID
     *
     * @param messageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 获取消息主题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置消息主题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取消息内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置消息内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取消息traceInfo
     */
    public String getTraceInfo() {
        return traceInfo;
    }

    /**
     * 设置消息traceInfo
     *
     * @param traceInfo
     */
    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel string writes keep nulls, so fields that were never set come back null after
        // rebuilding.
        dest.writeString(this.appId);
        dest.writeString(this.messageId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.traceInfo);
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds a CPushMessage from a
     * Parcel.
     */
    public static final Parcelable.Creator<CPushMessage> CREATOR = new CPushMessageCreator();
}
