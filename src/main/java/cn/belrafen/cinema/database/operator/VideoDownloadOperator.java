/*
 * Stores video download tasks as rows of a "videodownloadinfo" table in the SQLite database that
 * LitePal opens, and reads them back as VideoDownloadInfo objects. Every read turns a cursor row
 * into an object through createFileDownloadInfo, which reverses the field encryption that
 * saveOrUpdate applies to extra_c and extra_k, using a flag column stored with each field. Most
 * single-row updates, deletes and lookups match rows on download_url, and saveOrUpdate uses the
 * same column to avoid inserting a duplicate. Most methods lock on this instance and open the
 * database again on each call. When it cannot be opened, they return null, 0, false or nothing.
 * Batch deletes and state updates take a quoted, comma-separated url string, which parseUrlList
 * splits and buildUrlInClause turns into bound placeholders.
 */
package cn.belrafen.cinema.database.operator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.utils.AESCrypt;
import cn.belrafen.cinema.utils.Log;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 下载信息数据库操作类
 */
public class VideoDownloadOperator {
    /**
     * Written into the version column of every row saved by saveOrUpdate, on insert and on update
     * alike.
     */
    public static final int VERSION = 4;
    /**
     * Used only by canDownload, for the network type check.
     */
    private Context mContext;

    public VideoDownloadOperator(Context context) {
        this.mContext = context;
    }

    /**
     * 检查是否能下载
     *
     * @return
     */
    public boolean canDownload() {
        // Returns false exactly when NetworkUtil.isOnlyMobileType reports true for this context,
        // and true otherwise.
        boolean only_wifi;
        // 是否采用wifi下载
        only_wifi = !NetworkUtil.isOnlyMobileType(mContext);
        if (!only_wifi)
            return false;
        return true;
    }

    /**
     * 还原下载信息
     *
     * @return
     */
    private VideoDownloadInfo createFileDownloadInfo(Cursor cursor) {
        // Maps the row the cursor is on now, so the caller must already have moved it with
        // moveToFirst or moveToNext. Each caller wraps this in a try block, so an exception thrown
        // here stops that caller's scan and keeps the rows it already collected.
        VideoDownloadInfo fileDownloadInfo;
        synchronized (this) {
            fileDownloadInfo = new VideoDownloadInfo();
            fileDownloadInfo._id = cursor.getInt(cursor.getColumnIndex("id"));
            fileDownloadInfo.video_id = cursor.getInt(cursor.getColumnIndex("video_id"));// 电影信息辅助字段
            fileDownloadInfo.name = cursor.getString(cursor.getColumnIndex("name"));// 电影信息辅助字段
            fileDownloadInfo.movieImageUrl = cursor.getString(cursor.getColumnIndex("movieimageurl"));// 电影信息辅助字段
            fileDownloadInfo.director = cursor.getString(cursor.getColumnIndex("director"));// 电影信息辅助字段
            fileDownloadInfo.actor = cursor.getString(cursor.getColumnIndex("actor"));// 电影信息辅助字段
            fileDownloadInfo.language = cursor.getString(cursor.getColumnIndex("language"));// 电影信息辅助字段
            fileDownloadInfo.area = cursor.getString(cursor.getColumnIndex("area"));// 电影信息辅助字段
            fileDownloadInfo.year = cursor.getString(cursor.getColumnIndex("year"));// 电影信息辅助字段
            fileDownloadInfo.content = cursor.getString(cursor.getColumnIndex("content"));// 电影信息辅助字段
            fileDownloadInfo.terrorismIndex = cursor.getString(cursor.getColumnIndex("terrorismindex"));// 电影信息辅助字段
            fileDownloadInfo.is_type = cursor.getInt(cursor.getColumnIndex("is_type"));
            fileDownloadInfo.season_id = cursor.getInt(cursor.getColumnIndex("season_id"));
            fileDownloadInfo.teleplayIndex = cursor.getInt(cursor.getColumnIndex("teleplayindex"));
            fileDownloadInfo.tvsetsnumber = cursor.getInt(cursor.getColumnIndex("tvsetsnumber"));
            fileDownloadInfo.updateTvsetsnumber = cursor.getInt(cursor.getColumnIndex("updatetvsetsnumber"));
            // Any stored value above 0 reads as true. saveOrUpdate writes this column from a
            // boolean.
            fileDownloadInfo.isCollect = cursor.getInt(cursor.getColumnIndex("iscollect")) > 0 ? true : false;
            fileDownloadInfo.moviePathType = cursor.getInt(cursor.getColumnIndex("moviepathtype"));// 电影信息辅助字段
            fileDownloadInfo.vipMovie = cursor.getInt(cursor.getColumnIndex("vipmovie")); // vip影片
            fileDownloadInfo.chipRate = cursor.getString(cursor.getColumnIndex("chiprate"));

            fileDownloadInfo.teleplay_episode_id = cursor.getInt(cursor.getColumnIndex("teleplay_episode_id"));             // 记录下集id
            fileDownloadInfo.season_counts = cursor.getInt(cursor.getColumnIndex("season_counts"));                          // 剧集季数
            fileDownloadInfo.season_number = cursor.getInt(cursor.getColumnIndex("season_number"));                          // 当前季数
            fileDownloadInfo.teleplay_episode_image_url = cursor.getString(cursor.getColumnIndex("teleplay_episode_image_url"));  // 季海报
            fileDownloadInfo.season_name = cursor.getString(cursor.getColumnIndex("season_name"));                          // 季名字

            fileDownloadInfo.movie_season_is_show = cursor.getInt(cursor.getColumnIndex("movie_season_is_show"));          // 季是否解锁

            fileDownloadInfo.movie_start_subtitles_end_position = cursor.getLong(cursor.getColumnIndex("movie_start_subtitles_end_position"));
            fileDownloadInfo.movie_end_subtitles_start_position = cursor.getLong(cursor.getColumnIndex("movie_end_subtitles_start_position"));
            fileDownloadInfo.movie_download_complete_time = cursor.getLong(cursor.getColumnIndex("movie_download_complete_time"));

            // 加密字段
            String ec_str = cursor.getString(cursor.getColumnIndex("extra_c"));
            // The flag read beside each field tells decrpytMessage whether to decrypt.
            // saveOrUpdate sets it to 1 only when encryption gave a non-empty result, so rows with
            // flag 0 come back as they were stored.
            fileDownloadInfo.extra_c = decrpytMessage(cursor.getInt(cursor.getColumnIndex("extra_c_flag")), ec_str);
            String ek_str = cursor.getString(cursor.getColumnIndex("extra_k"));
            fileDownloadInfo.extra_k = decrpytMessage(cursor.getInt(cursor.getColumnIndex("extra_k_flag")), ek_str);

            fileDownloadInfo.playlength = cursor.getLong(cursor.getColumnIndex("playlength")); // 播放时长
            fileDownloadInfo.movielength = cursor.getLong(cursor.getColumnIndex("movielength")); // 长度
            fileDownloadInfo.file_name = cursor.getString(cursor.getColumnIndex("file_name"));// 文件名称
            // file_size and download_size are read as long, matching how the update methods store
            // them.
            fileDownloadInfo.file_size = cursor.getLong(cursor.getColumnIndex("file_size"));// 文件大小
            fileDownloadInfo.setFullDir(cursor.getString(cursor.getColumnIndex("full_dir")));// 文件存储路径
            fileDownloadInfo.block_size = cursor.getInt(cursor.getColumnIndex("block_size"));// 文件分块大小
            fileDownloadInfo.download_size = cursor.getLong(cursor.getColumnIndex("download_size"));// 已下载文件大小
            fileDownloadInfo.download_url = cursor.getString(cursor.getColumnIndex("download_url"));// 文件下载地址
            fileDownloadInfo.has_saw = cursor.getInt(cursor.getColumnIndex("has_saw"));// 是否已观看
            // The finished-list queries select state 4. getWaittingTaskList selects states 0, 1, 6
            // and 8.
            fileDownloadInfo.state = cursor.getInt(cursor.getColumnIndex("state"));// 下载任务状态标识
            fileDownloadInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
        }
        return fileDownloadInfo;
    }

    /**
     * Log tag for saveOrUpdate.
     */
    public static final String TAG = VideoDownloadOperator.class.getName();

    /**
     * 创建或更新下载任务
     *
     * @param insert true 为新增，false 为更新
     * @return
     */
    public boolean saveOrUpdate(VideoDownloadInfo info, boolean insert) {

        // Returns false when insert is true and a row with the same download_url already exists,
        // and false when the database cannot be opened. In every other case it returns true,
        // because the results of insert and update are not checked.
        Log.d(TAG, "saveOrUpdate is called + url is " + info.getDownloadUrl());

        if (insert) {
            // Reads and decodes every row just to compare urls. If the list is null because the
            // database failed to open, the duplicate check is skipped.
            List<VideoDownloadInfo> list = getDownloadInfoList();
            if (list != null) {
                for (VideoDownloadInfo tempinfo : list) {
                    if (tempinfo.getDownloadUrl().equals(info.getDownloadUrl())) {
                        return false;
                    }
                }
            }
        }

        // All values go into one ContentValues, so on update only the columns put here are changed
        // and the others keep their stored values.
        ContentValues values = new ContentValues();
        SQLiteDatabase db;
        try {
            db = LitePal.getDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }

        // These columns are always written. On update they take whatever info holds, zeros
        // included, so info should be a fully loaded record, for example one returned by
        // getSingleDownloadInfo.
        values.put("video_id", info.video_id);// [关联字段] 电影信息辅助字段
        values.put("download_url", info.getDownloadUrl());// 文件下载地址
        values.put("file_name", info.file_name);// 文件名称
        values.put("full_dir", info.getFullDir());// 文件本地存储路径
        values.put("file_size", info.file_size);// 文件大小
        values.put("block_size", info.block_size);// 分块大小
        values.put("download_size", info.download_size);// 已下载大小
        values.put("state", info.state);// 当前下载任务状态
        values.put("version", VERSION);// 当前数据库版本号
        //电影信息辅助字段
        values.put("vipmovie", info.vipMovie);
        values.put("moviepathtype", info.moviePathType);
        values.put("chiprate", info.chipRate);


        values.put("teleplay_episode_id", info.teleplay_episode_id);
        values.put("season_counts", info.season_counts);
        values.put("season_number", info.season_number);
        values.put("season_name", info.season_name);
        values.put("teleplay_episode_image_url", info.teleplay_episode_image_url);

        values.put("movie_season_is_show", info.movie_season_is_show);

        values.put("movie_start_subtitles_end_position", info.movie_start_subtitles_end_position);
        values.put("movie_end_subtitles_start_position", info.movie_end_subtitles_start_position);
        values.put("movie_download_complete_time", info.movie_download_complete_time);

        // The descriptive text fields are written only when non-empty. On update, an empty name
        // leaves the stored name in place. On insert, an empty name leaves the column at its
        // default.
        if (!TextUtils.isEmpty(info.name))
            values.put("name", info.name);
        if (!TextUtils.isEmpty(info.movieImageUrl))
            values.put("movieimageurl", info.movieImageUrl);
        if (!TextUtils.isEmpty(info.director))
            values.put("director", info.director);
        if (!TextUtils.isEmpty(info.actor))
            values.put("actor", info.actor);
        if (!TextUtils.isEmpty(info.language))
            values.put("language", info.language);
        if (!TextUtils.isEmpty(info.area))
            values.put("area", info.area);
        if (!TextUtils.isEmpty(info.year))
            values.put("year", info.year);
        if (!TextUtils.isEmpty(info.content))
            values.put("content", info.content);
        if (!TextUtils.isEmpty(info.terrorismIndex))
            values.put("terrorismindex", info.terrorismIndex);

        // 数据库硬化存储加密字段
        String ec_enc = encryptMessage(info.extra_c);
        if (!TextUtils.isEmpty(ec_enc)) {
            values.put("extra_c", ec_enc);
            values.put("extra_c_flag", 1);
        } else {
            values.put("extra_c", info.extra_c);
            values.put("extra_c_flag", 0);
        }

        String ek_enc = encryptMessage(info.extra_k);
        if (!TextUtils.isEmpty(ek_enc)) {
            values.put("extra_k", ek_enc);
            values.put("extra_k_flag", 1);
        } else {
            values.put("extra_k", info.extra_k);
            values.put("extra_k_flag", 0);
        }

        // The phone column is never written empty by this method: a fixed digit string replaces an
        // empty or null value.
        if (!TextUtils.isEmpty(info.phone))
            values.put("phone", info.phone);
        else
            values.put("phone", "11111111111");


        //电影信息辅助字段
        values.put("is_type", info.is_type);
        values.put("season_id", info.season_id);
        values.put("teleplayindex", info.teleplayIndex);
        values.put("tvsetsnumber", info.tvsetsnumber);
        values.put("updatetvsetsnumber", info.updateTvsetsnumber);
        // The boolean is passed straight to ContentValues, and createFileDownloadInfo reads it
        // back as an int compared against 0.
        values.put("iscollect", info.isCollect);

        values.put("playlength", info.playlength); // 影片播放时长
        values.put("movielength", info.movielength); // 影片时长

        values.put("vipmovie", info.vipMovie); // vip 影片

        // create_date is set only when the row is created, so later updates keep the first
        // timestamp.
        if (insert) {
            values.put("create_date", System.currentTimeMillis());// 创建时间
            // has_saw is not written on insert, so a new row starts at the column default until an
            // update or updateMovieSaw/updateTeleplaySaw sets it.
            db.insert("videodownloadinfo", null, values);
        } else {
            values.put("has_saw", info.has_saw);
            // Every row with this download_url is updated, not only the first one.
            db.update("videodownloadinfo", values, "download_url=?", new String[]{info.getDownloadUrl()});
        }

        return true;
    }

    /**
     * 字段加密密钥
     */
    public static final String password = "REPLACE_WITH_AES_PASSWORD";

    /**
     * 解密信息
     *
     * @param ec_enc
     * @return
     */
    public String decrpytMessage(int flag, String ec_enc) {

        // Null or empty input gives "" whatever the flag is, so callers never get null back from
        // this method.
        if (StringUtils.isNull(ec_enc))
            return "";

        // Starts from the stored text, so with flag 0, or when decryption throws, the stored value
        // is returned unchanged.
        String ec = ec_enc;

        if (flag > 0) {
            try {
                ec = AESCrypt.decrypt(password, ec_enc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ec;
    }

    /**
     * 加密信息
     *
     * @param s
     * @return
     */
    public String encryptMessage(String s) {

        // Empty input gives "". saveOrUpdate reads that result as a signal to store the field
        // without encryption.
        if (StringUtils.isNull(s))
            return "";

        // Stays "" if AESCrypt.encrypt throws, so a failure cannot be told apart from empty input.
        String ec = "";

        try {
            ec = AESCrypt.encrypt(password, s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ec;
    }

    /**
     * 获取当前缓存路径
     *
     * @param id
     * @return
     */
    public String getCachePath(int id) {
        // The id is matched against video_id, through getVideoDownloadInfo. Calling that method
        // while this monitor is held works because Java monitors are reentrant.
        synchronized (this) {
            String cache_dir = "";
            VideoDownloadInfo info = getVideoDownloadInfo(id);
            if (info != null) {
                // 将本地缓存路径设置到播放器
                cache_dir = "file://" + info.getFullDir();
            }
            return cache_dir;
        }
    }

    /**
     * 获取下载文件列表
     *
     * @return list<VideoDownloadInfo>
     */
    public ArrayList<VideoDownloadInfo> getDownloadInfoList() {
        // Returns null only when the database cannot be opened. An empty table gives an empty
        // list, and an exception during the scan gives the rows read before it.
        synchronized (this) {
            ArrayList<VideoDownloadInfo> urlList = new ArrayList<VideoDownloadInfo>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = db.query("videodownloadinfo", null, null, null, null, null, null);
                // moveToFirst returns false on an empty result, so the do-while body never runs on
                // a cursor with no rows.
                if (cursor != null && cursor.moveToFirst())
                    do {
                        VideoDownloadInfo value = createFileDownloadInfo(cursor);
                        urlList.add(value);
                    } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return urlList;
        }
    }

    /**
     * 获取已下载完成的列表，按 video_id 去重
     *
     * @return List
     */

    public List<VideoDownloadInfo> getDifferentFinishedVideoIdList() {

        // Returns one finished (state 4) row for each distinct video_id. This gives one entry per
        // title even when several episodes share that video_id.
        synchronized (this) {
            List<VideoDownloadInfo> repeatsList = new LinkedList<>();

            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            Cursor cursor = null;
            try {
                cursor = db.query("videodownloadinfo", null, "state=?", new String[]{"4"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        boolean has1 = false;

                        // Duplicates are checked with a linear scan of the rows kept so far, so
                        // the cost grows with the square of the number of finished rows.
                        for (VideoDownloadInfo t : repeatsList) {
                            if (t.video_id == info.video_id) {
                                has1 = true;
                                break;
                            }
                        }

                        if (!has1) {
                            // The first row met for each video_id is kept, and later ones are
                            // dropped. Inserting at the front reverses the order. Example: rows
                            // with video_id 7, 9, 7 give [9, 7], and the second 7 is skipped.
                            repeatsList.add(0, info);
                        }

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return repeatsList;
        }

    }


    /**
     * 获取电影下已下载完成的列表
     *
     * @return list<VideoDownloadInfo>
     */
    public List<VideoDownloadInfo> getFinishedList(int video_id) {
        // Reads every row for the video_id and keeps those with state 4. The state filter runs in
        // Java, not in the query.
        synchronized (this) {
            List<VideoDownloadInfo> finishedList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }
            Cursor cursor = null;

            try {
                StringBuilder sb = new StringBuilder();
                // The StringBuilder only turns the int into a selection argument. For example, 12
                // becomes "12".
                cursor = db.query("videodownloadinfo", null, "video_id=?", new String[]{(sb.append(video_id)).append("").toString()}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        if (info.state == 4) {
                            finishedList.add(info);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return finishedList;
        }

    }


    /**
     * 获取剧集下已下载完成的列表
     *
     * @return list<VideoDownloadInfo>
     */
    public List<VideoDownloadInfo> getFinishedTeleplayList(int teleplay_id) {
        // Same as getFinishedList, except that the teleplay id is matched against season_id.
        synchronized (this) {
            List<VideoDownloadInfo> finishedTeleplayList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            Cursor cursor = null;
            try {
                StringBuilder sb = new StringBuilder();
                // Rows are selected by season_id. They are kept only when their state is 4.
                cursor = db.query("videodownloadinfo", null, "season_id=?", new String[]{(sb.append(teleplay_id)).append("").toString()}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        if (info.state == 4) {
                            finishedTeleplayList.add(info);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return finishedTeleplayList;
        }
    }


    /**
     * Same dedup as getDifferentFinishedVideoIdList: the first row for each video_id is kept, and
     * the result is in reverse order of first occurrence. Here the rows kept are those whose state
     * is not 4.
     */
    public List<VideoDownloadInfo> getDifferentNoFinishedTaskList() {
        synchronized (this) {
            List<VideoDownloadInfo> repeatsList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            Cursor cursor = null;
            try {
                // In SQL, a row whose state is NULL does not match "!=", so such rows are left
                // out.
                cursor = db.query("videodownloadinfo", null, "state!=?", new String[]{"4"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        boolean has1 = false;

                        for (VideoDownloadInfo t : repeatsList) {
                            if (t.video_id == info.video_id) {
                                has1 = true;
                                break;
                            }
                        }

                        if (!has1) {
                            repeatsList.add(0, info);
                        }

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return repeatsList;
        }

    }


    /**
     * 获取已下载完成的文件列表
     *
     * @return list<VideoDownloadInfo>
     */
    public List<VideoDownloadInfo> getFinishTaskList() {
        // Every row with state 4, in the order the query returns them, with no dedup.
        synchronized (this) {
            List<VideoDownloadInfo> finishList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            Cursor cursor = null;
            try {
                cursor = db.query("videodownloadinfo", null, "state=?", new String[]{"4"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);

                        finishList.add(info);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return finishList;
        }

    }


    /**
     * 获取未下载完成的文件列表
     *
     * @return list<VideoDownloadInfo>
     */
    public List<VideoDownloadInfo> getNoFinishedTaskList() {
        // Every row whose state is not 4, with no dedup. The local name finishList refers to these
        // unfinished rows.
        synchronized (this) {
            List<VideoDownloadInfo> finishList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = db.query("videodownloadinfo", null, "state!=?", new String[]{"4"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        finishList.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return finishList;
        }

    }

    /**
     * 删除单个下载文件信息
     *
     * @param url
     */

    public void deleteInfoByTag(final String url) {
        // Removes every row whose download_url equals url.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            // The row count returned by delete is not used. A url with no matching row is a silent
            // no-op.
            db.delete("videodownloadinfo", "download_url=?", new String[]{url});
        }
    }


    /**
     * 批量删除下载文件信息
     *
     * @param selection
     */

    public void deleteBatch(String selection) {
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            // A malformed string gives null, and an empty one gives an empty list. Both return
            // before any SQL runs, so only the parsed urls reach the query, and they reach it as
            // bound arguments. Example: "'a','b'" deletes with "download_url in (?,?)" and the
            // arguments a and b.
            List<String> urls = parseUrlList(selection);
            if (urls == null || urls.isEmpty())
                return;
            db.delete("videodownloadinfo", buildUrlInClause(urls.size()), urls.toArray(new String[0]));
        }
    }

    /**
     * 解析以引号包裹、逗号分隔的下载地址列表
     *
     * @param selection
     * @return 解析得到的地址列表，格式不正确时返回 null
     */
    private static List<String> parseUrlList(String selection) {
        // Accepts values quoted with ' or ", separated by commas, with whitespace allowed between
        // tokens. Returns null on any syntax error.
        List<String> values = new ArrayList<>();
        // A null selection is treated like an empty one and gives an empty list.
        int n = selection == null ? 0 : selection.length();
        int i = 0;
        // True when a quoted value may come next, and false right after a value, when only a comma
        // may follow.
        boolean expectValue = true;
        while (i < n) {
            char c = selection.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (expectValue && (c == '\'' || c == '"')) {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    // Input that ends before the closing quote makes the whole list invalid.
                    if (i >= n)
                        return null;
                    char d = selection.charAt(i++);
                    if (d != c) {
                        sb.append(d);
                    } else if (i < n && selection.charAt(i) == c) {
                        sb.append(c);
                        i++;
                    } else {
                        break;
                    }
                }
                values.add(sb.toString());
                expectValue = false;
            } else if (!expectValue && c == ',') {
                expectValue = true;
                i++;
            } else {
                // Unquoted text, or a quoted value right after another value with no comma between
                // them, makes the list invalid.
                return null;
            }
        }
        // A trailing comma gives null. Input that is empty or only whitespace ends with
        // expectValue still true but no values, and gives an empty list.
        if (expectValue && !values.isEmpty())
            return null;
        return values;
    }

    /**
     * 生成 download_url in (?,?,...) 条件
     */
    private static String buildUrlInClause(int count) {
        // Builds one placeholder for each url. Example: count 3 gives "download_url in (?,?,?)".
        // Callers return earlier on an empty list, so count is at least 1 here.
        StringBuilder where = new StringBuilder("download_url in (");
        for (int i = 0; i < count; i++) {
            if (i > 0)
                where.append(",");
            where.append("?");
        }
        return where.append(")").toString();
    }


    /**
     * 更新下载大小和下载任务状态
     *
     * @param status
     */
    public void update(String url1, long downloadSize, int status) {
        // Writes the progress and the state together in one update, on every row with this url.
        synchronized (this) {
            Log.i("HHHH", "url1 is " + url1 + " " + " state is " + status);
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("download_size", downloadSize);
            values.put("state", status);
            db.update("videodownloadinfo", values, "download_url=?", new String[]{url1});
        }
    }

    /**
     * 更新下载文件的下载大小
     *
     * @param url
     * @param downsize
     */

    public void updateDownloadSize(String url, long downsize) {
        // Writes only download_size. The state column is left as it was.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("download_size", downsize);
            db.update("videodownloadinfo", values, "download_url=?", new String[]{url});
        }
    }


    /**
     * 更新下载文件的文件大小
     *
     * @param url
     * @param fileSize
     */

    public void updateFileSize(String url, long fileSize) {
        // Writes only file_size. createFileDownloadInfo reads it back as a long.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("file_size", fileSize);
            db.update("videodownloadinfo", values, "download_url=?", new String[]{url});
        }
    }


    /**
     * 获取下载大小，当前总是返回 0
     */


    public long getDownloadsize(String url1) {
        synchronized (this) {
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return 0;
            }
            long value = 0;
            try {
                throw new NullPointerException();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return value;
        }
    }

    /**
     * 根据下载文件地址获取该地址的已下载大小
     */
    public long getDownloadInfo(String url) {
        // Returns the download_size of the first row with this url. It returns 0 when no row
        // matches, when the database cannot be opened, or when the read throws, so 0 cannot be
        // told apart from a missing row.
        synchronized (this) {
            long value = 0;
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return 0;
            }

            try {
                cursor = db.query("videodownloadinfo", null, "download_url=?", new String[]{url}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    value = createFileDownloadInfo(cursor).download_size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return value;
        }
    }

    /**
     * 更新下载状态
     *
     * @param url
     * @param status
     */

    public void updateState(String url, int status) {
        // Changes only the state column of every row with this url. Progress is left untouched.
        synchronized (this) {
            Log.i("HHHH", "url is " + url + " " + " state is " + status);
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                Log.i("FFFF", "e is " + e.getMessage());
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("state", status);
            db.update("videodownloadinfo", values, "download_url=?", new String[]{url});

        }
    }

    /**
     * 更新vip状态
     *
     * @param url
     * @param state
     */

    public void updateVipstate(String url, int state) {
        // The state argument is written to the vipmovie column, not to the task state column.
        synchronized (this) {
            Log.i("LLLL", "url is " + url + " " + " state is " + state);
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                Log.i("FFFF", "e is " + e.getMessage());
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("vipmovie", state);
            db.update("videodownloadinfo", values, "download_url=?", new String[]{url});

        }
    }

    /**
     * 批量更新下载状态
     *
     * @param selection
     * @param status
     */

    public void updateListState(String selection, int status) {
        // Sets one state value on all urls in the quoted list. A malformed or empty list changes
        // nothing. The parsing rules are those of parseUrlList.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            List<String> urls = parseUrlList(selection);
            if (urls == null || urls.isEmpty())
                return;
            String where = buildUrlInClause(urls.size());
            ContentValues values = new ContentValues();
            values.put("state", status);
            db.update("videodownloadinfo", values, where, urls.toArray(new String[0]));
        }
    }

    /**
     * 获取等待下载的任务列表
     *
     * @return
     */

    public LinkedList<VideoDownloadInfo> getWaittingTaskList() {
        // Returns null when the database cannot be opened. Otherwise it returns the rows whose
        // state is 0, 1, 6 or 8.
        synchronized (this) {
            LinkedList<VideoDownloadInfo> waiterList = new LinkedList<>();
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            Cursor cursor = null;
            try {

                // The four states are bound as text arguments, one for each placeholder in the
                // in-list.
                cursor = db.query("videodownloadinfo", null, "state in(?,?,?,?)", new String[]{"1", "6", "0", "8"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        waiterList.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return waiterList;
        }

    }

    /**
     * 获取电影下指定下载文件信息
     *
     * @return VideoDownloadInfo
     */
    public VideoDownloadInfo getVideoDownloadInfo(int video_id) {
        // Looks rows up by video_id and returns the last one in cursor order. It returns null when
        // none match or the database cannot be opened.
        synchronized (this) {
            Log.e("VVVVV", "video_id:" + video_id);
            VideoDownloadInfo value = null;
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            try {
                StringBuilder sb = new StringBuilder();
                cursor = db.query("videodownloadinfo", null, "video_id=?", new String[]{(sb.append(video_id)).append("").toString()}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Each row replaces the previous one, so when several rows share a video_id
                    // the last row scanned wins. The query has no ORDER BY, so SQLite decides
                    // which row is last.
                    do {
                        VideoDownloadInfo tempInfo = createFileDownloadInfo(cursor);
                        value = tempInfo;
                    } while (cursor.moveToNext());
                } else {
                    Log.e("VVVVV", "cursor is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }

    }


    /**
     * 获取剧集下指定集数的下载文件信息
     *
     * @return VideoDownloadInfo
     */
    public VideoDownloadInfo getTeleplayDownloadInfo(String teleplay_id, String episode_index) {
        // Both arguments are strings and are bound as given, so they must match the stored
        // season_id and teleplayindex. Only the first matching row is returned.
        synchronized (this) {
            VideoDownloadInfo value = null;
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            try {
                cursor = db.query("videodownloadinfo", null, "season_id=? and teleplayindex=?",
                        new String[]{teleplay_id, episode_index}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    value = createFileDownloadInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }
    }


    /**
     * 根据分集id获取下载文件信息
     *
     * @return VideoDownloadInfo
     */
    public VideoDownloadInfo getTeleplayEpisodeDownloadInfo(int episode_id) {
        // Returns the first row whose teleplay_episode_id matches, or null.
        synchronized (this) {
            VideoDownloadInfo value = null;
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            try {
                StringBuilder sb = new StringBuilder();
                cursor = db.query("videodownloadinfo", null, "teleplay_episode_id=?", new String[]{(sb.append(episode_id)).append("").toString()}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    value = createFileDownloadInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }
    }


    /**
     * 获取剧集下的下载列表
     *
     * @return list<VideoDownloadInfo>
     */
    public List<VideoDownloadInfo> getTeleplayList(int teleplay_id) {
        // Returns every row for the season_id, whatever its state. getFinishedTeleplayList is the
        // variant that keeps only state 4.
        synchronized (this) {
            List<VideoDownloadInfo> teleplayList = new LinkedList<>();
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            try {
                StringBuilder sb = new StringBuilder();
                cursor = db.query("videodownloadinfo", null, "season_id=?", new String[]{(sb.append(teleplay_id)).append("").toString()}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        VideoDownloadInfo info = createFileDownloadInfo(cursor);
                        teleplayList.add(info);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return teleplayList;
        }
    }


    /**
     * 将电影标记为已观看
     *
     * @param video_id
     */

    public void updateMovieSaw(int video_id) {
        // Sets has_saw to 1 on every row with this video_id, so all rows sharing it are marked at
        // once.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }

            ContentValues values = new ContentValues();
            values.put("has_saw", 1);
            StringBuilder sb = new StringBuilder();
            db.update("videodownloadinfo", values, "video_id=?", new String[]{(sb.append(video_id)).append("").toString()});
        }
    }


    /**
     * 将分集标记为已观看
     *
     * @param episode_id
     */

    public void updateTeleplaySaw(int episode_id) {
        // Marks only the rows whose teleplay_episode_id matches.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }

            ContentValues values = new ContentValues();
            values.put("has_saw", 1);
            StringBuilder sb = new StringBuilder();
            db.update("videodownloadinfo", values, "teleplay_episode_id=?", new String[]{(sb.append(episode_id)).append("").toString()});
        }
    }


    /**
     * 更新电影url
     *
     * @param movie_id
     */

    public void updateMovieDownloadUrl(String newUrl, int movie_id) {
        // Writes the same newUrl into every row with this video_id. From then on, any method that
        // matches on download_url addresses all of those rows together.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("download_url", newUrl);
            StringBuilder sb = new StringBuilder();
            db.update("videodownloadinfo", values, "video_id=?", new String[]{(sb.append(movie_id)).append("").toString()});
        }
    }


    /**
     * 更新分集url
     *
     * @param episode_id
     */

    public void updateTeleplayDownloadUrl(String newUrl, int episode_id) {
        // Replaces the url of the rows whose teleplay_episode_id matches, so later url-keyed calls
        // must use newUrl.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }
            ContentValues values = new ContentValues();
            values.put("download_url", newUrl);
            StringBuilder sb = new StringBuilder();
            db.update("videodownloadinfo", values, "teleplay_episode_id=?", new String[]{(sb.append(episode_id)).append("").toString()});
        }
    }


    /**
     * 删除所有电影数据
     *
     */

    public void deleteAllInfo() {
        // Passing a null where clause deletes every row in the table.
        synchronized (this) {
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return;
            }

            db.delete("videodownloadinfo", null, null);
        }
    }

    /**
     * 获取当前电影下已下载的集数
     *
     * @param movie_id
     * @return
     */
    public int getFinishedCounts(int movie_id) {
        // Counts the state-4 rows for movie_id, through getFinishedList.
        synchronized (this) {
            List<VideoDownloadInfo> infos = getFinishedList(movie_id);
            return infos.size();
        }
    }


    /**
     * 判断是否已经看过该片
     *
     * @param movie_id
     * @return
     */
    public boolean getWatchState(int movie_id) {
        // True only when every finished row for movie_id has a non-zero has_saw. A null list gives
        // false. An empty list gives true, because nothing clears allWatched. Example: has_saw
        // values 1, 0 give false.
        synchronized (this) {
            boolean allWatched = true;
            List<VideoDownloadInfo> infos = getFinishedList(movie_id);
            if (infos != null)
                for (VideoDownloadInfo video : infos) {
                    if (video.has_saw == 0) {
                        allWatched = false;
                        break;
                    }
                }
            else allWatched = false;

            return allWatched;
        }
    }


    /**
     * 判断该文件是否已经在数据库存在
     *
     * @param full_dir
     * @return
     */
    public boolean hasDownloadFile(String full_dir) {
        // True when at least one row stores exactly this full_dir. A query failure gives false.
        synchronized (this) {
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return false;
            }

            int value = 0;
            try {
                cursor = db.query("videodownloadinfo", null, "full_dir=?", new String[]{full_dir}, null, null, null);
                // getCount counts the rows the query matched, so the cursor does not need to be
                // moved first.
                value = cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return value > 0 ? true : false;
        }
    }


    /**
     * 获取当前电影下已下载的总共的大小
     *
     * @param movie_id
     * @return
     */

    public long getFinishedSize(int movie_id) {
        // Sums file_size over the finished rows. The result is 0 when there are no rows or the
        // database cannot be opened.
        synchronized (this) {
            // Example: two finished rows with file_size 100 and 250 give 350.
            List<VideoDownloadInfo> infos = getFinishedList(movie_id);
            long size = 0;
            if (null != infos) {
                for (VideoDownloadInfo info : infos) {
                    size += info.file_size;
                }
                // An empty but non-null list returns 0 from here, the same value as the null case
                // below.
                return size;
            }
            return 0;
        }
    }


    /**
     * 根据下载地址获取下载文件信息
     *
     * @param url
     * @return
     */

    public VideoDownloadInfo getSingleDownloadInfo(String url) {
        // Returns the first row with this download_url. It returns null when none matches, when
        // the database cannot be opened, or when decoding the row throws.
        synchronized (this) {
            VideoDownloadInfo videoDownloadInfo = null;
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = LitePal.getDatabase();
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }

            try {
                cursor = db.query("videodownloadinfo", null, "download_url=?", new String[]{url}, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    videoDownloadInfo = createFileDownloadInfo(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return videoDownloadInfo;
        }
    }
}
