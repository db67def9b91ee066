package cn.belrafen.cinema.activity.moviecache;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.PhoneOnWifiApplication;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.vclog.VCLogGlobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Caching a movie from its detail page, as a member on Wi-Fi does, and finding it in the cache screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", application = PhoneOnWifiApplication.class)
public class CacheMoviesActivityTest {

    private static final String MOVIE = "The Long Harbor";

    private AppTestSupport app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The detail page's cache button offers the movie's rates; the one picked is downloaded from
     * the stand-in into the app's movie folder, kept, logged, and listed in the cache screen of the
     * mine tab; deleting it there takes it off the list, off the disk and out of the kept downloads.
     */
    @Test
    public void aCachedMovieIsOnDiskAndInTheCacheScreenUntilDeleted() throws Exception {
        MainActivity main = signInAsMember();
        Activity detail = app.openFromHome(main, MOVIE);

        detail.findViewById(R.id.ll_download).performClick();
        app.runFor(300);
        Dialog rates = ShadowDialog.getLatestDialog();
        AppTestSupport.find(rates.findViewById(R.id.ll_rate), "720P").performClick();
        assertTrue(app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<VideoDownloadInfo> done = PumpkinGlobal.getInstance().mloadOperator.getFinishTaskList();
                return done != null && done.size() == 1 // and its log, saved right after
                        && !VCLogGlobal.getInstance().downloadLogOperator.getAllLogByTag(VCLogGlobal.commonLogCollect.get_tag()).isEmpty();
            }
        }));
        VideoDownloadInfo cached = PumpkinGlobal.getInstance().mloadOperator.getFinishTaskList().get(0);
        File file = new File(cached.getFullDir());
        assertEquals(101, cached.video_id);
        assertTrue(cached.getDownloadUrl().contains("/media/101_720P"));
        assertTrue(file.getPath(), file.getPath().startsWith(PumpkinGlobal.getInstance().movieSavePath + "/Android/data/cn.belrafen.cinema/pumpkinvideo/"));
        assertEquals(cached.getFileSize(), file.length());
        List<ActionLog> downloadLogs = VCLogGlobal.getInstance().downloadLogOperator.getAllLogByTag(VCLogGlobal.commonLogCollect.get_tag());
        assertEquals(1, downloadLogs.size()); // the download's log, opened at its start and closed at its end
        JsonObject downloadLog = new Gson().toJsonTree(downloadLogs.get(0)).getAsJsonObject();
        assertEquals("101", downloadLog.get("a_7").getAsString());
        assertEquals("1", downloadLog.get("a_11").getAsString()); // something was transferred

        detail.onBackPressed();
        app.runFor(300);
        main.findViewById(R.id.layout_4).performClick();
        app.runFor(300);
        main.findViewById(R.id.cache).performClick();
        Activity cache = app.opened(CacheMoviesActivity.class);
        assertTrue(app.until(AppTestSupport.shows(cache, MOVIE)));
        assertFalse(AppTestSupport.text(cache), AppTestSupport.text(cache).contains(cache.getString(R.string.delete_cache_tip)));

        View row = (View) AppTestSupport.find(cache.getWindow().getDecorView(), MOVIE).getParent();
        while (row.findViewById(R.id.tv_cache_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_cache_delete).performClick();
        app.runFor(300);
        assertFalse(AppTestSupport.text(cache).contains(MOVIE));
        assertFalse(file.exists());
        assertTrue(PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList().isEmpty());
    }

    /**
     * Two cached movies, all chosen in the cache screen's edit mode, then one of them unticked:
     * delete takes the other off the list and the disk, and keeps the unticked one.
     */
    @Test
    public void allChosenThenOneUntickedDeletesTheOther() throws Exception {
        MainActivity main = signInAsMember();
        cache(main, MOVIE, 1);
        cache(main, "Paper Lanterns", 2);
        File harborFile = new File(cachedFile(101));
        File lanternsFile = new File(cachedFile(102));

        main.findViewById(R.id.layout_4).performClick();
        app.runFor(300);
        main.findViewById(R.id.cache).performClick();
        Activity cache = app.opened(CacheMoviesActivity.class);
        assertTrue(app.until(AppTestSupport.shows(cache, "Paper Lanterns")));
        cache.findViewById(R.id.txt_right).performClick();
        cache.findViewById(R.id.txt_allchoice).performClick();
        View row = AppTestSupport.find(cache.getWindow().getDecorView(), MOVIE);
        while (row.getId() != R.id.ll_movie_cache) {
            row = (View) row.getParent();
        }
        row.performClick();
        cache.findViewById(R.id.txt_delete).performClick();
        app.runFor(300);

        String text = AppTestSupport.text(cache);
        assertTrue(text, text.contains(MOVIE) && !text.contains("Paper Lanterns"));
        assertTrue(harborFile.exists());
        assertFalse(lanternsFile.exists());
    }

    /** A cached movie whose file was deleted from the disk is offered for caching again on its page. */
    @Test
    public void aCachedMovieWhoseFileIsGoneCanBeCachedAgain() throws Exception {
        MainActivity main = signInAsMember();
        cache(main, MOVIE, 1);
        assertTrue(new File(cachedFile(101)).delete());

        Dialog before = ShadowDialog.getLatestDialog();
        app.openFromHome(main, MOVIE).findViewById(R.id.ll_download).performClick();
        app.runFor(300);
        Dialog rates = ShadowDialog.getLatestDialog();
        assertTrue(rates != before && rates.isShowing());
        assertTrue(AppTestSupport.find(rates.findViewById(R.id.ll_rate), "720P") != null);
    }

    /** The kept download of a movie over 2 GB reads back its whole size. */
    @Test
    public void aDownloadOverTwoGigabytesKeepsItsSize() throws Exception {
        app = AppTestSupport.start();
        VideoDownloadInfo big = new VideoDownloadInfo();
        big.video_id = 101;
        big.download_url = app.backend.baseUrl() + "media/101_1080P";
        big.state = 4;
        big.file_size = 3_000_000_000L;
        big.download_size = 3_000_000_000L;
        assertTrue(PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(big, true));
        VideoDownloadInfo kept = PumpkinGlobal.getInstance().mloadOperator.getFinishTaskList().get(0);
        assertEquals(3_000_000_000L, kept.getFileSize());
        assertEquals(3_000_000_000L, kept.download_size);
    }

    /** The waiting task list holds the running, network-paused, waiting and held downloads, and no finished one. */
    @Test
    public void theWaitingTaskListHoldsEveryQueuedDownload() throws Exception {
        app = AppTestSupport.start();
        for (int state : new int[]{1, 6, 0, 8, 4}) {
            VideoDownloadInfo task = new VideoDownloadInfo();
            task.video_id = 100 + state;
            task.download_url = app.backend.baseUrl() + "media/" + task.video_id + "_720P";
            task.state = state;
            assertTrue(PumpkinGlobal.getInstance().mloadOperator.saveOrUpdate(task, true));
        }
        Set<Integer> states = new HashSet<>();
        for (VideoDownloadInfo task : PumpkinGlobal.getInstance().mloadOperator.getWaittingTaskList()) {
            states.add(task.state);
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 6, 0, 8)), states);
    }

    /** Starts the app, signs in and makes the user a member (downloads are for members); answers the main screen. */
    private MainActivity signInAsMember() throws Exception {
        app = AppTestSupport.start();
        app.launch();
        MainActivity main = (MainActivity) app.signIn("13800000000");
        app.backend.setPaid(UserInfoGlobal.getInstance().getUserId(), true);
        return main;
    }

    /** Caches the movie at 720P from its detail page, then goes back; waits until count movies are cached. */
    private void cache(MainActivity main, String movie, final int count) {
        Activity detail = app.openFromHome(main, movie);
        detail.findViewById(R.id.ll_download).performClick();
        app.runFor(300);
        AppTestSupport.find(ShadowDialog.getLatestDialog().findViewById(R.id.ll_rate), "720P").performClick();
        assertTrue(app.until(() -> PumpkinGlobal.getInstance().mloadOperator.getFinishTaskList().size() == count));
        detail.onBackPressed();
        app.runFor(300);
    }

    private static String cachedFile(int movieId) {
        for (VideoDownloadInfo cached : PumpkinGlobal.getInstance().mloadOperator.getFinishTaskList()) {
            if (cached.video_id == movieId) {
                return cached.getFullDir();
            }
        }
        throw new AssertionError("not cached: " + movieId);
    }
}
