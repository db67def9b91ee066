/*
 * Stand-in for IjkTimedText of ijkplayer (tv.danmaku.ijk.media.player), which no registry serves:
 * a subtitle line the player reports.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {

    private final String text;

    /**
     * Only the text is kept; ijkplayer's constructor also takes the text's bounds.
     */
    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
