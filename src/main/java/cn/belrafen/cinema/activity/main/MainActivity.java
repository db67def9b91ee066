package cn.belrafen.cinema.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.observed.MessageObserved;
import com.belrafen.vcinemalibrary.notice.observer.MessageObserver;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.alipush.CurrentMsgQueue;
import cn.belrafen.cinema.activity.base.PumpkinNoSwipBaseActivity;
import cn.belrafen.cinema.activity.classify.MovieClassifyActivity;
import cn.belrafen.cinema.activity.main.fragment.classify.CatagoryFragment;
import cn.belrafen.cinema.activity.main.fragment.classify.ClassifyFragment;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.AttentionFragment;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.NewestCommentFragment;
import cn.belrafen.cinema.activity.main.fragment.comment.fragment.RecommentCommentFragment;
import cn.belrafen.cinema.activity.main.fragment.find.FindListFragment;
import cn.belrafen.cinema.activity.main.fragment.home.FragmentHomePage;
import cn.belrafen.cinema.activity.main.fragment.self.New_SelfPageFragment;
import cn.belrafen.cinema.activity.main.fragment.self.OnChangeTabSelfInfoListener;
import cn.belrafen.cinema.activity.moviedetail.MovieDetailAndCommentActivity;
import cn.belrafen.cinema.application.PumpkinApplication;
import cn.belrafen.cinema.router.manager.PumpkinHandleServiceManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.bottom_menu.BottomMenu;
import cn.belrafen.vclog.VCLogGlobal;

/**
 * The main screen: five tabs under the bottom menu. Home (FragmentHomePage), classify
 * (ClassifyFragment; CatagoryFragment in its place when the screen is opened for one category),
 * comments (the recommended, newest and followed comments, paged), find (FindListFragment) and
 * mine (New_SelfPageFragment). The tabs are shown and hidden, not rebuilt.
 *
 * Opening it: the int extra TO_KEY names the tab; the int extra "id" 1 opens the category whose
 * id a push left in the setting JPUSH_CATAGORY_DATA; "extraMap" is a push or WeChat message
 * (from the splash) to open through the router. A message parked while the sign-in screens
 * showed, and the splash picture's link (setting JUMP_TYPE 1), are opened once the screen is up.
 */
public class MainActivity extends PumpkinNoSwipBaseActivity implements OnChangeTabSelfInfoListener,
        BottomMenu.OnCheckedChangedListener, MessageObserver {

    private static final String TAG = "MainActivity";

    /** The int extra that names the tab to open. */
    public static final String TO_KEY = "TO_KEY";
    /** The int extra a push's category jump puts: CATEGORY_JUMP opens the pushed category. */
    public static final String EXTRA_ID = "id";
    private static final int CATEGORY_JUMP = 1;

    public static final int TAB_HOME = 0;
    public static final int TAB_CLASSIFY = 1;
    public static final int TAB_COMMENT = 2;
    public static final int TAB_FIND = 3;
    public static final int TAB_SELF = 4;
    private static final int TAB_COUNT = 5;

    /**
     * A tab fragment's tag is this plus its index, e.g. "MAIN_TAB_3" for find. onCreate looks kept
     * fragments up by these tags, so they must match the tags showTab adds.
     */
    private static final String FRAGMENT_TAG = "MAIN_TAB_";
    /**
     * This tag is apart from the tab tags, so after a restart the category page is found
     * separately from ClassifyFragment.
     */
    private static final String CATEGORY_TAG = "MAIN_CATEGORY";
    /**
     * In milliseconds: both how long the exit tip shows and the window for the second back press.
     */
    private static final int EXIT_DELAY = 2000;

    private BottomMenu bottomMenu;
    private View contentLayout;
    private View commentLayout;
    private ViewPager commentPager;
    private SlidingTabLayout commentTabLayout;

    /** The fragment of each tab, made when the tab first shows; the comment tab has none. */
    private final Fragment[] tabFragments = new Fragment[TAB_COUNT];
    /** The category page shown in the classify tab in place of ClassifyFragment, or null. */
    private CatagoryFragment categoryFragment;
    private Fragment[] commentFragments;

    /**
     * This is -1 until the first tab shows.
     */
    private int currentTab = -1;
    /**
     * True for EXIT_DELAY after a first back press.
     */
    private boolean exitPending;
    /**
     * Runs on the main looper, as onBackPressed does, so exitPending is only touched from one
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contentLayout = findViewById(R.id.main_content);
        commentLayout = findViewById(R.id.main_comment_layout);
        commentPager = (ViewPager) findViewById(R.id.main_comment_pager);
        commentTabLayout = (SlidingTabLayout) findViewById(R.id.main_comment_tabs);
        bottomMenu = (BottomMenu) findViewById(R.id.main_bottom_menu);
        bottomMenu.setOnCheckedChangedListener(this);

        // Fragments the system kept across a restart are taken back instead of made anew.
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TAB_COUNT; i++) {
            tabFragments[i] = manager.findFragmentByTag(FRAGMENT_TAG + i);
        }
        // This cast holds because only a CatagoryFragment is ever added under CATEGORY_TAG.
        categoryFragment = (CatagoryFragment) manager.findFragmentByTag(CATEGORY_TAG);

        // Registered before any tab shows and removed in onDestroy, so the observer does not keep
        // this screen after it closes.
        MessageObserved.getInstance().add(this);
        // The tab shows first; the message and splash link then open their screens above it.
        openTab(getIntent(), TAB_HOME);
        openMessage(getIntent());
        openSplashLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that later calls to getIntent return the newest intent.
        setIntent(intent);
        // The current tab is the fallback, so an intent without TO_KEY leaves the user on the tab
        // they were on.
        openTab(intent, currentTab);
        openMessage(intent);
    }

    /** Shows the tab the intent names, or fallbackTab when it names none. */
    private void openTab(Intent intent, int fallbackTab) {
        // A category jump wins over TO_KEY. With no stored category id, TO_KEY decides.
        if (intent != null && intent.getIntExtra(EXTRA_ID, 0) == CATEGORY_JUMP) {
            String categoryId = SPUtils.getInstance().getString("JPUSH_CATAGORY_DATA");
            if (!TextUtils.isEmpty(categoryId)) {
                showCategory(categoryId);
                return;
            }
        }
        int tab = intent == null ? fallbackTab : intent.getIntExtra(TO_KEY, fallbackTab);
        // Out of range, e.g. 7 or -1, opens home.
        switchFragment(tab < TAB_HOME || tab >= TAB_COUNT ? TAB_HOME : tab);
    }

    /**
     * Shows the tab at position (TAB_HOME .. TAB_SELF) and marks it in the bottom menu; the tab
     * shown before is hidden, so it keeps its state.
     */
    public void switchFragment(int position) {
        showTab(position, null);
    }

    /** Shows the category categoryId in the classify tab, in place of the list of categories. */
    private void showCategory(String categoryId) {
        // Reused when there is one, including one taken back after a restart, so a second push
        // does not add a second page.
        if (categoryFragment == null) {
            categoryFragment = new CatagoryFragment();
        }
        // The push names the category by its id alone: the id stands for its page type and
        // outside id too, and the button that opens all of it reads "all".
        categoryFragment.setCategory(categoryId, "", "", categoryId, "", categoryId);
        categoryFragment.setName(getString(R.string.all_tip));
        showTab(TAB_CLASSIFY, categoryFragment);
    }

    private void showTab(int position, Fragment shown) {
        // Positions out of range are ignored and the shown tab stays.
        if (position < TAB_HOME || position >= TAB_COUNT) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The comment tab has no fragment here: its pages live in the pager. shown then stays
        // null, and every other fragment is hidden.
        if (shown == null && position != TAB_COMMENT) {
            if (tabFragments[position] == null) {
                tabFragments[position] = newTabFragment(position);
            }
            shown = tabFragments[position];
        }
        for (Fragment fragment : tabFragments) {
            if (fragment != null && fragment != shown && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // The category page is not in tabFragments, so it is hidden on its own. Opening classify
        // by its tab shows ClassifyFragment again.
        if (categoryFragment != null && categoryFragment != shown && categoryFragment.isAdded()) {
            transaction.hide(categoryFragment);
        }
        if (shown != null) {
            if (!shown.isAdded()) {
                // These tags must match the lookups in onCreate, or a restart adds duplicates.
                String tag = shown == categoryFragment ? CATEGORY_TAG : FRAGMENT_TAG + position;
                transaction.add(R.id.main_content, shown, tag);
            }
            transaction.show(shown);
        }
        // A commit after the state is saved would throw; this one does not, and such a switch is
        // then lost on restore.
        transaction.commitAllowingStateLoss();

        // The comment tab replaces the whole content area with its pager layout.
        if (position == TAB_COMMENT) {
            setupCommentPages();
            contentLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        // Set after the switch; the double tap and onNewIntent read it.
        currentTab = position;
        bottomMenu.setMenuItemSelect(position);
    }

    private Fragment newTabFragment(int position) {
        switch (position) {
            case TAB_CLASSIFY:
                return new ClassifyFragment();
            case TAB_FIND:
                return new FindListFragment();
            case TAB_SELF:
                return new New_SelfPageFragment();
            // TAB_COMMENT never reaches here, because showTab asks only for the other tabs.
            case TAB_HOME:
            default:
                return new FragmentHomePage();
        }
    }

    /** The comment tab pages its three lists; they are made the first time the tab shows. */
    private void setupCommentPages() {
        // The pages and adapter are made once; later visits keep them.
        if (commentFragments != null) {
            return;
        }
        // This order must match R.array.main_comment_titles. getPageTitle fails if that array has
        // fewer than three entries.
        commentFragments = new Fragment[]{new RecommentCommentFragment(), new NewestCommentFragment(), new AttentionFragment()};
        final String[] titles = getResources().getStringArray(R.array.main_comment_titles);
        commentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return commentFragments[position];
            }

            @Override
            public int getCount() {
                return commentFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            /** After a restart the pager hands back the pages it kept; those are the ones shown. */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment page = (Fragment) super.instantiateItem(container, position);
                // Stored so a double tap reaches the page on screen, not an unattached new one.
                commentFragments[position] = page;
                return page;
            }
        });
        commentTabLayout.setViewPager(commentPager);
    }

    @Override
    public void onCheckedChanged(int position) {
        switchFragment(position);
    }

    /** A double tap on the tab in front scrolls its list back to the top and reloads it. */
    @Override
    public void onMenuItemDoubleClick(int position) {
        // Only a double tap on the tab in front acts.
        if (position != currentTab) {
            return;
        }
        switch (position) {
            // tabFragments[TAB_HOME] is set here, since this tab is current and showTab made it.
            case TAB_HOME:
                ((FragmentHomePage) tabFragments[TAB_HOME]).setStick();
                break;
            case TAB_COMMENT:
                // commentFragments is set, since the comment tab is current. The third page is the
                // AttentionFragment.
                Fragment page = commentFragments[commentPager.getCurrentItem()];
                if (page instanceof RecommentCommentFragment) {
                    ((RecommentCommentFragment) page).setStick();
                } else if (page instanceof NewestCommentFragment) {
                    ((NewestCommentFragment) page).setStick();
                } else {
                    ((AttentionFragment) page).setStick();
                }
                break;
            case TAB_FIND:
                ((FindListFragment) tabFragments[TAB_FIND]).setStick();
                break;
            // Classify and mine have no double-tap action.
            default:
                break;
        }
    }

    /** The user's state changed: the mine tab's icon and colour follow the user type again. */
    @Override
    public void refreshTabSelfInfo() {
        // Selecting the current item again redraws the menu for the new user type.
        bottomMenu.setMenuItemSelect(bottomMenu.getCurrentPosition());
    }

    /** Unread messages put the red dot on the mine tab. */
    @Override
    public void receiveMessage(final NoticeBean message) {
        // The menu is changed on the UI thread, whatever thread delivers the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null message or content hides the dot, and so does a count of zero.
                boolean unread = message != null && message.getContent() != null
                        && message.getContent().getUnread_message_number() != 0;
                bottomMenu.setRedMineDotVisibility(unread);
            }
        });
    }

    /**
     * Opens the page of the push or WeChat message the intent carries ("extraMap"), or else of
     * one parked while the splash or sign-in screens showed.
     */
    private void openMessage(Intent intent) {
        // Order: the intent's message first, then a parked push, then a parked WeChat message.
        String message = intent == null ? null : intent.getStringExtra("extraMap");
        if (TextUtils.isEmpty(message)) {
            message = CurrentMsgQueue.getInstance().getMsg();
        }
        if (TextUtils.isEmpty(message)) {
            message = CurrentMsgQueue.getInstance().getWxMsg();
        }
        // All parked messages are cleared even when the intent's own message is used, so none
        // opens a second time later.
        CurrentMsgQueue.getInstance().setMsg(null);
        CurrentMsgQueue.getInstance().setWxMsg(null);
        CurrentMsgQueue.getInstance().setWxWake(false);
        if (!TextUtils.isEmpty(message)) {
            Log.d(TAG, "open message " + message);
            new PumpkinHandleServiceManager().jumpPage(this, message);
        }
    }

    /**
     * The splash picture was tapped (JUMP_TYPE 1): opens its link, a movie or season by id or a
     * subject (with its title in SUBJECT_DESC). The jump is done once.
     */
    private void openSplashLink() {
        // This runs only when Main_FROM_PAGE and JUMP_TYPE are both 1.
        if (SPUtils.getInstance().getInt("Main_FROM_PAGE") != 1 || SPUtils.getInstance().getInt("JUMP_TYPE") != 1) {
            return;
        }
        // Reset before the link is read, so an empty or bad link is not tried again on the next
        // start.
        SPUtils.getInstance().saveInt("JUMP_TYPE", 0);
        String link = SPUtils.getInstance().getString("INTENT_INTERNAL_CHAIN");
        String type = SPUtils.getInstance().getString("SPLASH_INTERNAL_CHAIN_TYPE");
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = null;
        // Movie and season links both open the detail screen.
        if ("movie".equals(type) || "season".equals(type)) {
            try {
                intent = new Intent(this, MovieDetailAndCommentActivity.class);
                // The link must be a decimal int, e.g. "1024". Anything else is logged and nothing
                // opens.
                intent.putExtra("MOVIE_ID", Integer.parseInt(link));
                intent.putExtra("FROM_PAGE_CODE", "SPLASH");
            } catch (NumberFormatException e) {
                Log.e(TAG, "splash link is no movie id: " + link);
                intent = null;
            }
        } else if ("subject".equals(type)) {
            intent = new Intent(this, MovieClassifyActivity.class);
            intent.putExtra("CATEGORY_ID", link);
            intent.putExtra("CATEGORY_NAME", SPUtils.getInstance().getString("SUBJECT_DESC"));
            intent.putExtra("IS_FROM_SPLASH", true);
        }
        // An unknown type opens nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A video of the find tab plays full screen in landscape, over the bottom menu.
        bottomMenu.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    /** Back on the main screen exits the app when pressed twice within two seconds. */
    @Override
    public void onBackPressed() {
        // The first press shows the tip and arms the exit. A second press within EXIT_DELAY exits.
        if (!exitPending) {
            // Any toast showing is cancelled first, so the tip is not queued behind it.
            ToastUtil.cancelToast();
            ToastUtil.showToast(R.string.exit_tip, EXIT_DELAY);
            exitPending = true;
            // Disarms after EXIT_DELAY, so a press 2000 ms later counts as a first press again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, EXIT_DELAY);
            return;
        }
        // killProcess comes last: logs, activities and globals are released before it, since
        // nothing runs after it.
        exitPending = false;
        ToastUtil.cancelToast();
        VCLogGlobal.getInstance().release(this);
        PumpkinApplication.StopAllActivity();
        PumpkinGlobal.getInstance().release();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        // Drops the pending disarm so it does not run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        MessageObserved.getInstance().remove(this);
        super.onDestroy();
    }
}
