package cn.belrafen.cinema.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The two flags on a movie's poster: the pumpkin seeds it costs and its score. Each is hidden
 * when it has nothing to say, so a recycled row never keeps another movie's flag.
 */
public class MovieFlagUtils {

    /**
     * Shows seedDesc when seedNumber is a count above zero; an empty or non-numeric count hides it.
     */
    public static void bindSeedFlag(TextView flagText, String seedDesc, String seedNumber) {
        int seeds = 0;
        try {
            // Null lands in the catch too, as parseInt throws NumberFormatException for it; "3"
            // shows the flag, "0", "" or "abc" hide it.
            seeds = Integer.parseInt(seedNumber);
        } catch (NumberFormatException e) {
            // no count: no flag
        }
        if (seeds > 0) {
            // A null description shows as the text "null".
            flagText.setText(String.valueOf(seedDesc));
            flagText.setVisibility(View.VISIBLE);
        } else {
            flagText.setVisibility(View.GONE);
        }
    }

    public static void bindScoreFlag(TextView scoreText, String score) {
        // A null or empty score hides the flag; any other text, even "0", shows it.
        if (!TextUtils.isEmpty(score)) {
            scoreText.setText(score);
            scoreText.setVisibility(View.VISIBLE);
        } else {
            scoreText.setVisibility(View.GONE);
        }
    }
}
