/*
 * Builds the cast overlay in code as a black vertical layout filled from a layout resource. It
 * keeps three child views that setData updates, and it passes taps on the back button to one
 * listener that is set later.
 */
package cn.belrafen.cinema.projectscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * Shown over the player while the movie is cast to a TV of the same account: the movie's name,
 * how the cast goes, and a back button.
 */
public class AccountProjectScreenView extends LinearLayout {

    public interface OnAccountProjectScreenBackClick {
        void onAccountProjectScreenBackClick();
    }

    private final TextView movieNameText;
    private final ImageView stateImage;
    private final TextView stateText;
    private OnAccountProjectScreenBackClick onBackClick;

    /**
     * This one-argument constructor is the class's only one, so the view is created in code, not
     * from XML.
     */
    public AccountProjectScreenView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.black));
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_account_project_screen, this);
        movieNameText = findViewById(R.id.tv_account_project_screen_name);
        stateImage = findViewById(R.id.img_account_project_screen_state);
        stateText = findViewById(R.id.tv_account_project_screen_state);
        findViewById(R.id.tv_account_project_screen_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set, or after it is set to null, do nothing.
                if (onBackClick != null) {
                    onBackClick.onAccountProjectScreenBackClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null stops the back button from reporting.
     */
    public void setOnAccountProjectScreenBackClick(OnAccountProjectScreenBackClick listener) {
        onBackClick = listener;
    }

    /** Shows the movie's name and the cast's state: stateImageRes 0 shows no picture. */
    public void setData(String movieName, int stateImageRes, String state) {
        movieNameText.setText(movieName);
        if (stateImageRes == 0) {
            // GONE rather than INVISIBLE, so the hidden picture takes no space in the layout.
            stateImage.setVisibility(GONE);
        } else {
            stateImage.setImageResource(stateImageRes);
            stateImage.setVisibility(VISIBLE);
        }
        stateText.setText(state);
    }
}
