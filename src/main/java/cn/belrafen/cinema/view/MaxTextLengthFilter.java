package cn.belrafen.cinema.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入字数上限：输入或粘贴超出 maxLength 的部分被截掉。With chineseAsTwo on, a Chinese (or other
 * full-width) character counts as two; off, every character counts as one.
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int maxLength;
    private final boolean chineseAsTwo;

    public MaxTextLengthFilter(int maxLength, boolean chineseAsTwo) {
        this.maxLength = maxLength;
        this.chineseAsTwo = chineseAsTwo;
    }

    private int weight(char c) {
        // Anything above U+00FF counts as two. For example, "中文ab" weighs 6.
        return chineseAsTwo && c > 0xFF ? 2 : 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int used = 0;
        // used is the weight of the text that stays: dest without the range dstart to dend that
        // the input replaces.
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                used += weight(dest.charAt(i));
            }
        }
        int keep = start;
        // Source characters are taken while they fit. For example, with maxLength 5 and 4 used,
        // "a" still fits but "中" does not.
        while (keep < end && used + weight(source.charAt(keep)) <= maxLength) {
            used += weight(source.charAt(keep));
            keep++;
        }
        if (keep == end) {
            // null keeps the whole input as typed. An empty result drops the input entirely.
            return null;
        }
        // A surrogate pair is not split in half.
        if (keep > start && Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
        }
        return source.subSequence(start, keep);
    }
}
