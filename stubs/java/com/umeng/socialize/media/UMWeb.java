/*
 * Stand-in for UMWeb of Umeng share (com.umeng.socialize.media), which no registry serves: a web
 * page shared as a card.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
