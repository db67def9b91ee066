/*
 * A five-tab bottom navigation bar that inflates its own layout, repaints tab icons and label
 * colors for the selected position, and reports taps to one registered listener. Each tab
 * container shares a touch listener that feeds a GestureDetector for double taps, and a click
 * listener that calls setMenuItemSelect and then notifies OnCheckedChangedListener.
 * currentPosition is written only by setMenuItemSelect and is read back when a double tap is
 * reported. The user type stored through SPUtils is read on every selection and decides whether
 * tab 4 is repainted. Until a listener is registered, clicks change nothing and double taps are
 * ignored.
 */
package cn.belrafen.cinema.view.bottom_menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import com.belrafen.vcinemalibrary.utils.SPUtils;

//底部菜单栏
public class BottomMenu extends LinearLayout {

    private LinearLayout rootView;//菜单布局的根布局
    private LinearLayout tabLayout0;
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private LinearLayout tabLayout3;
    private LinearLayout tabLayout4;
    private TextView tvTab0;
    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    private LinearLayout shaderLayout; //蒙版
    private TextView tvRedDot4;
    private TextView tvTab4;
    private ImageView imgTab0;
    private ImageView imgTab1;
    private ImageView imgTab2;
    private ImageView imgTab3;
    private ImageView imgTab4;

    /**
     * Filled by initColors; setMenuItemSelect resolves its colors from resources again instead of
     * reading these fields.
     */
    private int selectedColor = 0;
    private int unselectedColor = 0;
    /**
     * Created in initViews and fed raw events from every tab through touchListener, so it tracks
     * taps across all five tabs as one stream.
     */
    private GestureDetector gestureDetector;

    public BottomMenu(Context context) {
        super(context);
        initViews(context);
    }

    public BottomMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BottomMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initColors(Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.tab_select);
        unselectedColor = ContextCompat.getColor(context, R.color.color_9f9f9f);
    }

    /**
     * The instance field initializers, including touchListener, clickListener and currentPosition,
     * have already run when a constructor body calls this, so the listeners attached below are
     * non-null.
     */
    private void initViews(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The first tap of a double tap has already gone through clickListener and
                // selected its tab. So a double tap on tab 2 while tab 0 is shown reports 2, not
                // 0.
                if (checkedChangedListener != null)
                    checkedChangedListener.onMenuItemDoubleClick(getCurrentPosition());
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

        });
        initColors(context);
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this view itself. So rootView is the menu, and rootView.findViewById and findViewById
        // search the same tree.
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(cn.belrafen.cinema.R.layout.bottom_menu, this);
        tabLayout0 = (LinearLayout) rootView.findViewById(R.id.layout_0);
        tabLayout1 = (LinearLayout) rootView.findViewById(R.id.layout_1);
        tabLayout2 = (LinearLayout) rootView.findViewById(R.id.layout_2);
        tabLayout3 = (LinearLayout) rootView.findViewById(R.id.layout_3);
        tabLayout4 = (LinearLayout) rootView.findViewById(R.id.layout_4);
        shaderLayout = (LinearLayout) rootView.findViewById(R.id.layout_shader);
        tvTab0 = (TextView) rootView.findViewById(R.id.tv_0);
        tvTab1 = (TextView) rootView.findViewById(R.id.tv_1);
        tvTab2 = (TextView) rootView.findViewById(R.id.tv_2);
        tvTab3 = (TextView) rootView.findViewById(R.id.tv_3);
        tvTab4 = (TextView) rootView.findViewById(R.id.tv_4);
        tvRedDot4 = (TextView) rootView.findViewById(R.id.tv_red_dot_4);
        imgTab0 = (ImageView) findViewById(R.id.img_0);
        imgTab1 = (ImageView) findViewById(R.id.img_1);
        imgTab2 = (ImageView) findViewById(R.id.img_2);
        imgTab3 = (ImageView) findViewById(R.id.img_3);
        imgTab4 = (ImageView) findViewById(R.id.img_4);
        tabLayout0.setOnTouchListener(touchListener);
        tabLayout1.setOnTouchListener(touchListener);
        tabLayout2.setOnTouchListener(touchListener);
        tabLayout3.setOnTouchListener(touchListener);
        tabLayout4.setOnTouchListener(touchListener);
        tabLayout0.setOnClickListener(clickListener);
        tabLayout1.setOnClickListener(clickListener);
        tabLayout2.setOnClickListener(clickListener);
        tabLayout3.setOnClickListener(clickListener);
        tabLayout4.setOnClickListener(clickListener);
        // Only the first label is colored here, to match the initial currentPosition of 0. Icons
        // and the other labels keep whatever the layout gives them until setMenuItemSelect runs.
        tvTab0.setTextColor(selectedColor);
    }

    /**
     * Every event reaching the menu asks the parent not to intercept. This keeps a scrolling or
     * paging container from taking over a gesture that starts on a tab.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector's result is returned as the touch result. When it reports the event
            // unhandled, the view's own click handling still runs and clickListener fires.
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Starts at 0 and is set only by setMenuItemSelect. Any int is accepted, so it can hold a
     * position with no tab.
     */
    private int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener, the tab is not even highlighted, because selection and
            // notification share this path.
            if (checkedChangedListener == null) return;
            // Views other than the five tab containers match no case and are ignored. Each case
            // repaints before notifying, so the listener sees the new currentPosition.
            switch (view.getId()) {
                case R.id.layout_0:
                    setMenuItemSelect(0);
                    checkedChangedListener.onCheckedChanged(0);
                    break;
                case R.id.layout_1:
                    setMenuItemSelect(1);
                    checkedChangedListener.onCheckedChanged(1);
                    break;
                case R.id.layout_2:
                    setMenuItemSelect(2);
                    checkedChangedListener.onCheckedChanged(2);
                    break;
                case R.id.layout_3:
                    setMenuItemSelect(3);
                    checkedChangedListener.onCheckedChanged(3);
                    break;
                case R.id.layout_4:
                    setMenuItemSelect(4);
                    checkedChangedListener.onCheckedChanged(4);
                    break;
            }
        }
    };

    /**
     * Exposes tab 4's icon so callers can change it. setMenuItemSelect overwrites it whenever the
     * stored user type is 0 or 1.
     */
    public ImageView getImg_4() {
        return imgTab4;
    }

    public TextView getTv_4() {
        return tvTab4;
    }

    /**
     * On API levels below 16 the call does nothing, since View.setBackground is not available
     * there.
     */
    @Deprecated
    public void setMenuBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setBackground(drawable);
        }
    }

    /**
     * Repaints all five tabs so that only the given position shows the checked icon and selection
     * color. Tab 4 is touched only when the stored user type is 0 or 1. For example, user type 2
     * with position 4 unchecks tabs 0 through 3 but leaves tab 4 as it was. A position outside 0
     * through 4 updates currentPosition but repaints nothing.
     */
    public void setMenuItemSelect(int position) {
        // Read fresh on every call, so a change in the stored user type takes effect on the next
        // selection without re-creating the view.
        int userType = SPUtils.getInstance().getInt("USER_TYPE_INT");
        boolean NO_LOGO_STATUS = userType == 0;
        boolean HAVE_LOGO_STATUS = userType == 1;
        // Stored before repainting, so it changes even when the switch matches no case.
        this.currentPosition = position;
        switch (position) {
            case 0:
                imgTab0.setImageResource(R.drawable.tab_home_check);
                imgTab1.setImageResource(R.drawable.tab_rank_uncheck);
                imgTab2.setImageResource(R.drawable.icon_tab_comment_normal);
                imgTab3.setImageResource(R.drawable.tab_find_uncheck);
                tvTab0.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                tvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                // Both user-type branches apply the same unchecked icon and grey label. A user
                // type other than 0 or 1 skips them both.
                if (NO_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                } else  if (HAVE_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                }
                break;
            case 1:
                imgTab0.setImageResource(R.drawable.tab_home_uncheck);
                imgTab1.setImageResource(R.drawable.tab_rank_check);
                imgTab2.setImageResource(R.drawable.icon_tab_comment_normal);
                imgTab3.setImageResource(R.drawable.tab_find_uncheck);
                tvTab0.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                tvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                if (NO_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                } else  if (HAVE_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                }
                break;
            case 2:
                imgTab0.setImageResource(R.drawable.tab_home_uncheck);
                imgTab1.setImageResource(R.drawable.tab_rank_uncheck);
                imgTab2.setImageResource(R.drawable.icon_tab_comment_check);
                imgTab3.setImageResource(R.drawable.tab_find_uncheck);
                tvTab0.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                tvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                if (NO_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                } else  if (HAVE_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                }
                break;
            case 3:
                imgTab0.setImageResource(R.drawable.tab_home_uncheck);
                imgTab1.setImageResource(R.drawable.tab_rank_uncheck);
                imgTab2.setImageResource(R.drawable.icon_tab_comment_normal);
                imgTab3.setImageResource(R.drawable.tab_find_check);
                tvTab0.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                if (NO_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                } else  if (HAVE_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_uncheck);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                }
                break;
            case 4:
                imgTab0.setImageResource(R.drawable.tab_home_uncheck);
                imgTab1.setImageResource(R.drawable.tab_rank_uncheck);
                imgTab2.setImageResource(R.drawable.icon_tab_comment_normal);
                imgTab3.setImageResource(R.drawable.tab_find_uncheck);
                tvTab0.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                tvTab3.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                // Only in this case does tab 4 get the checked icon and selection color, and only
                // under user type 0 or 1.
                if (NO_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_check);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                } else  if (HAVE_LOGO_STATUS) {
                    imgTab4.setImageResource(R.drawable.tab_self_check);
                    tvTab4.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_select));
                }
                break;
        }
    }

    /**
     * Null until setOnCheckedChangedListener is called. Passing null again turns off both click
     * selection and double-tap reporting.
     */
    private OnCheckedChangedListener checkedChangedListener;

    public void setOnCheckedChangedListener(OnCheckedChangedListener checkedChangedListener) {
        this.checkedChangedListener = checkedChangedListener;
    }

    /**
     * onCheckedChanged is called after the tab has been repainted, with a position from 0 to 4.
     * onMenuItemDoubleClick receives currentPosition as it stands when the second tap lands.
     */
    public interface OnCheckedChangedListener {
        void onCheckedChanged(int position);

        void onMenuItemDoubleClick(int position);

    }


    /**
     * INVISIBLE keeps the dot's space, so hiding it does not shift tab 4's label or icon.
     */
    public void setRedMineDotVisibility(boolean state) {
        tvRedDot4.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * GONE takes the overlay out of layout entirely when it is hidden, unlike the red dot, which
     * only turns invisible.
     */
    public void shader(boolean state) {
        if (state)
            shaderLayout.setVisibility(View.VISIBLE);
        else
            shaderLayout.setVisibility(View.GONE);
    }

}
