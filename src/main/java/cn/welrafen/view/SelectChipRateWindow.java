/*
 * A full-screen popup whose right third slides in from the screen edge and lists the entries of a
 * PumpkinDataSource, with the current index highlighted. The constructor runs init, which sets the
 * content view, then initViews (builds the adapter), then initAnimations; setData relies on that
 * adapter already existing. show starts the slide-in, places the window, attaches a tap-to-dismiss
 * listener to the popup's internal decor view 600 ms later, and starts a 3 s auto-dismiss timer.
 * dismiss plays the slide-out and removes the window 400 ms later; the dismissing flag makes
 * repeated calls in that window no-ops. Tapping an entry that is not current reports its position
 * and name to the listener, but only while the network is available.
 */
package cn.welrafen.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.R;
import cn.welrafen.vd.PumpkinDataSource;

import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 描述 : 右侧切换清晰度 view
 */
public class SelectChipRateWindow extends PopupWindow {

    private Activity activity;
    private ListView listView;
    private LayoutInflater inflater;


    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private RelativeLayout rightLayout;

    private View contentView;

    /**
     * Resting translationX of the content view; the show animation ends here and the hide
     * animation starts here, so 0 means fully on screen.
     */
    private int currentX = 0;

    private static final String logTag = "HorizontalActivity" + " - " + SelectChipRateWindow.class.getSimpleName();
    private SelectChipRateAdapter adapter;
    private CountDownTimer hideTimer;
    /**
     * True from the start of an animated dismiss until the delayed super.dismiss runs; it blocks a
     * second hide animation and a second delayed removal.
     */
    private boolean dismissing;
    private OnChangeChipRateSelectListener changeListener;

    public SelectChipRateWindow(Activity activity) {
        init(activity);
    }

    /**
     * 初始化UI 组件
     */
    private void initViews(final Activity activity) {
        // 隐藏 navigationBar
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 系统栏再次显示时重新隐藏
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                int uiOption;
                // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19, so older versions fall back
                // to LOW_PROFILE instead of sticky immersive mode.
                if (Build.VERSION.SDK_INT >= 19) {
                    uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    //最后一个 SYSTEM_UI_FLAG_IMMERSIVE_STICKY 是允许滑出菜单之后，过一会儿能自己隐藏
                } else {
                    uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOption);
            }
        });

        rightLayout = (RelativeLayout) contentView.findViewById(R.id.layout_right);
        // The cast holds only if layout_right sits directly inside a RelativeLayout in the
        // inflated layout; otherwise this throws ClassCastException during construction.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        // 宽度为屏幕宽度的1/3
        layoutParams.width = AppUtil.getScreenRealWidth(activity) / 3;
        // Example: a real screen width of 1080 px gives a panel 360 px wide.
        rightLayout.setLayoutParams(layoutParams);


        listView = (ListView) contentView.findViewById(R.id.listView);
        adapter = new SelectChipRateAdapter();
        listView.setAdapter(adapter);


    }

    private void startHideTimer() {
        Log.d(logTag, "重新倒计时 关闭切换清晰度窗口。。。");
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // Fires dismiss once after 3000 ms; onTick does nothing. Any earlier timer is cancelled
        // first, so only the latest show counts, and because only show calls this, taps inside the
        // list do not extend the time.
        hideTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SelectChipRateWindow.this.dismiss();
            }
        }.start();
    }

    /**
     * PopupWindow 显示和消失动画
     */
    private void initAnimations(Activity activity) {
        Log.d(logTag, "initAnim " + AppUtil.getScreenWidth(activity) + "， " + currentX);
        // 显示动画 从屏幕右侧滑入
        showAnimator = ObjectAnimator.ofFloat(contentView, "translationX", AppUtil.getScreenWidth(activity), currentX);
        showAnimator.setDuration(400);

        // 隐藏动画 滑出到屏幕右侧
        hideAnimator = ObjectAnimator.ofFloat(contentView, "translationX", currentX, AppUtil.getScreenWidth(activity));
        hideAnimator.setDuration(400);
    }


    /**
     * 通过反射获取 PopupWindow 的 mDecorView，失败时返回 null
     */
    private Object getDecorView2() {
        // getSuperclass is expected to be PopupWindow; if this class were subclassed, it would
        // return this class, getDeclaredField would throw, and the method would log and return
        // null.
        Class<?> ppClass = getClass();
        try {
            Class<?> superClass = ppClass.getSuperclass();
            Field mDecorViewFiled = superClass.getDeclaredField("mDecorView");
            mDecorViewFiled.setAccessible(true);
            return mDecorViewFiled.get(SelectChipRateWindow.this);
        } catch (Exception e) {
            Log.e(logTag, e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * 立刻让window 消失
     */
    private void dismissImmediately() {
        // Calls the base dismiss directly so the animated override is skipped, then clears the
        // flag so a later show/dismiss cycle can animate again.
        super.dismiss();
        dismissing = false;
    }


    /**
     * 让 window 消失
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        hideAnimator.start();
        // The 400 ms delay matches the hide animation's duration, so the window is removed once
        // the slide-out has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissImmediately();
            }
        }, 400);


    }

    /**
     * Used only to post the delayed removal in dismiss and the delayed listener setup in show.
     */
    private ChipRateHandler handler = new ChipRateHandler(this);

    private class ChipRateHandler extends Handler {
        private WeakReference<SelectChipRateWindow> windowRef;

        private ChipRateHandler(SelectChipRateWindow window) {
            this.windowRef = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * 初始化 window
     *
     * @param activity 调用所在的activity
     */
    public void init(Activity activity) {

        this.activity = activity;
        //获取LayoutInflater对象
        inflater = LayoutInflater.from(activity);
        //由layout文件创建一个View对象
        contentView = inflater.inflate(R.layout.layout_select_chip_rate, null);

        //设置PopupWindow的View
        this.setContentView(contentView);

        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the window extend past the screen bounds, which the off-screen start and end of the
        // slide animations need.
        this.setClippingEnabled(false);
        // 点击外侧是否消失
        this.setOutsideTouchable(true);
        // setOutsideTouchable(true) makes touches outside the window arrive as ACTION_OUTSIDE.
        // They are consumed here and start the animated dismiss; every other event is passed on.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    SelectChipRateWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });


        this.update();

        // Both calls read contentView, so they must follow the inflate and setContentView above.
        initViews(activity);
        initAnimations(activity);

    }

    /**
     * The adapter is created in the constructor, so this can be called any time after
     * construction; a null source gives an empty list.
     */
    public void setData(PumpkinDataSource source) {
        adapter.setDataSource(source);
        adapter.notifyDataSetChanged();
    }

    public void setOnChangeChipRateSelectListener(OnChangeChipRateSelectListener listener) {
        this.changeListener = listener;
    }

    /**
     * 显示 window，并在一段时间后自动消失
     */
    public void show(View parent) {
        // A second show while visible is ignored, so it neither restarts the animation nor resets
        // the auto-dismiss timer.
        if (isShowing()) {
            return;
        }
        if (showAnimator != null) {
            showAnimator.start();
        }
        // The window is MATCH_PARENT in both directions, so CENTER_VERTICAL with zero offsets
        // covers the screen; the panel position comes from the layout and translationX.
        showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
        // 点击 window 的 decorView 时让 window 消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View decorView = (View) getDecorView2();
                if (decorView != null) {
                    decorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SelectChipRateWindow.this.dismiss();
                        }
                    });
                }
            }
        }, 600);
        startHideTimer();
    }


    private class SelectChipRateAdapter extends BaseAdapter {

        private PumpkinDataSource dataSource;

        public SelectChipRateAdapter() {
        }

        private SelectChipRateAdapter(PumpkinDataSource source) {
            this.dataSource = source;
        }

        public SelectChipRateAdapter setDataSource(PumpkinDataSource source) {
            this.dataSource = source;
            return this;
        }

        @Override
        public int getCount() {
            // The row count is the size of urlsMap, or 0 before any source is set; getItem and
            // getView assume a source is present.
            Log.d(logTag, "清晰度 数量 " + (dataSource == null ? 0 : dataSource.urlsMap.size()));
            return dataSource == null ? 0 : dataSource.urlsMap.size();
        }

        @Override
        public Object getItem(int position) {
            return dataSource.getKeyFromDataSource(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClarityViewHolder holder;
            if (convertView == null) {
                holder = new ClarityViewHolder();
                convertView = inflater.inflate(R.layout.jz_layout_clarity_item, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.video_item);
                convertView.setTag(holder);
            } else {
                holder = (ClarityViewHolder) convertView.getTag();
            }

            // The label comes from splitting the key on '_'. Example: "HD_720" → "HD (720)"; "HD_"
            // splits to ["HD"] → "HD"; a key with no '_' or with three or more parts gives an
            // empty label.
            String title = "";
            String[] split = null;
            if (dataSource.getKeyFromDataSource(position).contains("_")) {
                split = dataSource.getKeyFromDataSource(position).split("_");
                if (split.length == 2) {
                    title = split[0] + " (" + split[1] + ")";
                } else if (split.length == 1) {
                    title = split[0];
                }

            }
            // Highlights the row whose position equals the source's currentUrlIndex; the colour is
            // recomputed on every bind because rows are recycled.
            if (position == dataSource.currentUrlIndex) {
                // 选中的 title
                holder.titleText.setTextColor(Color.parseColor("#fff42c2c"));
            } else {
                holder.titleText.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.titleText.setText(title);

            // Passed to the listener as the part before '_', or an empty string when the key had
            // no '_'.
            final String[] finalSplit = split;
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network the tap is silently ignored: no callback and no recolour.
                    if (!PumpkinNetObserved.getInstance().netWorkIsAvailable()) { //网络不可用
                        return;
                    }

                    // Tapping the already-current entry does nothing; currentUrlIndex is not
                    // changed here.
                    if (position != dataSource.currentUrlIndex) {
                        if (changeListener != null) {
                            changeListener.onChanged(position, finalSplit != null ? finalSplit[0] : "");
                        }

                        for (int i = 0; i < dataSource.urlsMap.size(); i++) {
                            if (position == i) {
                                // 选中的 title
                                holder.titleText.setTextColor(Color.parseColor("#ffff4c2c"));
                            } else {
                                holder.titleText.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        private class ClarityViewHolder {
            TextView titleText;
        }
    }

    /**
     * newPosition is the adapter index of the tapped entry and newChipRate is the part of its key
     * before '_'.
     */
    public interface OnChangeChipRateSelectListener {
        void onChanged(int newPosition, String newChipRate);
    }


}
