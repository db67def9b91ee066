/*
 * Builds JSON message strings, each with a fixed envelope around a per-action payload. Each public
 * static method first checks its required string arguments and returns an empty string if any is
 * null or zero-length. Otherwise it puts the action's fields into a nested content map. It then
 * wraps that map with msg_type, timestamp, device_id, app_version and app_type, and serializes the
 * whole map with fastjson. The class keeps no state, so calls are independent and may happen in
 * any order. Two methods, scanQRLogin and startTvScreen, skip the argument checks.
 */
package cn.belrafen.terminal.basic;

import cn.belrafen.terminal.Version;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MqttMessageFormat {
    /**
     * Needs all four arguments; they are checked in parameter order, and the first null or empty
     * one makes the method return "" before any map is built. The state value is copied into
     * content unchanged, with no check of what it holds.
     */
    public static String collectionMovie(String userId, String fromDeviceId, String movieId, String state) {
        // equalsIgnoreCase against "" is true only for a zero-length string, so a value of a
        // single space passes and is sent as is. Callers must treat a returned "" as "nothing to
        // send".
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (movieId == null || "".equalsIgnoreCase(movieId)) {
            return "";
        }
        if (state == null || "".equalsIgnoreCase(state)) {
            return "";
        }
        // Raw Map types are used, so the values (strings here, a nested map later) are stored as
        // plain Objects.
        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("movie_id", movieId);
        content.put("state", state);
        Map retMap = new HashMap();
        retMap.put("msg_type", "collection_movie");
        // Concatenating with "" turns the long millisecond clock into decimal text, so 1500
        // becomes "1500". The JSON therefore carries the timestamp as a quoted string, not a
        // number.
        retMap.put("timestamp", "" + System.currentTimeMillis());
        // The top-level device_id is the caller's fromDeviceId. The user id lives only inside
        // content.
        retMap.put("device_id", fromDeviceId);
        // Version is read on every call, so the version fields reflect whatever Version returns at
        // build time.
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        // fastjson writes the nested content map as a nested JSON object under the "content" key.
        return JSON.toJSONString(retMap);
    }

    /**
     * The user id goes into content under receive_message_user_id, not user_id. Both arguments are
     * required.
     */
    public static String commentMessageReadReceipt(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("receive_message_user_id", userId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "comment_message_read_receipt");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Has the same shape and checks as commentMessageReadReceipt; only the msg_type string
     * differs.
     */
    public static String customerMessageReadReceipt(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("receive_message_user_id", userId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "customer_message_read_receipt");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * The payload carries only user_id, with no movie id, so the message names every collected
     * movie of that user rather than one.
     */
    public static String deleteAllCollectionMovie(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        Map content = new HashMap();
        content.put("user_id", userId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "delete_all_collection_movie");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Needs the user and device ids only. Its msg_type is delete_all_play_record, which differs
     * from deletePlayMovieRecord's delete_play_record by the "all" part.
     */
    public static String deleteAllPlayMovieRecord(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("user_id", userId);

        Map retMap = new HashMap();
        retMap.put("msg_type", "delete_all_play_record");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Needs user, device and movie ids. Content adds movie_id next to user_id to name the single
     * record.
     */
    public static String deletePlayMovieRecord(String userId, String fromDeviceId, String movieId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (movieId == null || "".equalsIgnoreCase(movieId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("movie_id", movieId);

        Map retMap = new HashMap();
        retMap.put("msg_type", "delete_play_record");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * A read receipt in the same form as the other receipts: the user id under
     * receive_message_user_id, plus the common envelope.
     */
    public static String likeCommentMessageReadReceipt(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("receive_message_user_id", userId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "like_comment_message_read_receipt");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Built the same way as collectionMovie, with user_id, movie_id and state in content; only the
     * msg_type differs.
     */
    public static String likeMovie(String userId, String fromDeviceId, String movieId, String state) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (movieId == null || "".equalsIgnoreCase(movieId)) {
            return "";
        }
        if (state == null || "".equalsIgnoreCase(state)) {
            return "";
        }
        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("movie_id", movieId);
        content.put("state", state);
        Map retMap = new HashMap();
        retMap.put("msg_type", "like_movie");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * The payload names the target through movie_comment_id instead of movie_id. The msg_type is
     * the same string likeMovie writes, so the content keys are what set this message apart from
     * likeMovie's.
     */
    public static String likeMovieComment(String userId, String fromDeviceId, String movieCommentId, String state) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (movieCommentId == null || "".equalsIgnoreCase(movieCommentId)) {
            return "";
        }
        if (state == null || "".equalsIgnoreCase(state)) {
            return "";
        }
        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("movie_comment_id", movieCommentId);
        content.put("state", state);
        Map retMap = new HashMap();
        retMap.put("msg_type", "like_movie");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * The target is comment_reply_id. The msg_type string again matches likeMovie's, so only the
     * content keys tell these messages apart.
     */
    public static String likeMovieCommentReply(String userId, String fromDeviceId, String commentReplyId, String state) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (commentReplyId == null || "".equalsIgnoreCase(commentReplyId)) {
            return "";
        }
        if (state == null || "".equalsIgnoreCase(state)) {
            return "";
        }
        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("comment_reply_id", commentReplyId);
        content.put("state", state);
        Map retMap = new HashMap();
        retMap.put("msg_type", "like_movie");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * All eleven arguments are required and checked one after another. Numeric-looking values such
     * as startTime and playLength stay strings and are never parsed, so "0" passes the check but
     * "" does not.
     */
    public static String playMovieRecord(String userId, String fromDeviceId, String movieId, String movieSeasonId, String movieSeasonIndex, String movieSeasonSeriesId,
                                         String movieSeasonSeriesIndex, String movieUrl, String startTime, String playLength, String state) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (movieId == null || "".equalsIgnoreCase(movieId)) {
            return "";
        }
        if (movieSeasonId == null || "".equalsIgnoreCase(movieSeasonId)) {
            return "";
        }
        if (movieSeasonIndex == null || "".equalsIgnoreCase(movieSeasonIndex)) {
            return "";
        }
        if (movieSeasonSeriesId == null || "".equalsIgnoreCase(movieSeasonSeriesId)) {
            return "";
        }
        if (movieSeasonSeriesIndex == null || "".equalsIgnoreCase(movieSeasonSeriesIndex)) {
            return "";
        }
        if (movieUrl == null || "".equalsIgnoreCase(movieUrl)) {
            return "";
        }
        if (startTime == null || "".equalsIgnoreCase(startTime)) {
            return "";
        }
        if (playLength == null || "".equalsIgnoreCase(playLength)) {
            return "";
        }
        if (state == null || "".equalsIgnoreCase(state)) {
            return "";
        }
        Map content = new HashMap();
        content.put("user_id", userId);
        content.put("movie_id", movieId);
        content.put("movie_season_id", movieSeasonId);
        content.put("movie_season_index", movieSeasonIndex);
        content.put("movie_season_series_id", movieSeasonSeriesId);
        // The key is spelled movie_seasonSeries_index, mixing camel case into the snake-case
        // names. startTvScreen writes the same spelling, so anything reading these messages must
        // match it exactly.
        content.put("movie_seasonSeries_index", movieSeasonSeriesIndex);
        content.put("movie_url", movieUrl);
        content.put("start_time", startTime);
        content.put("play_length", playLength);
        // state is the last content field and is passed through unchecked, as in the other
        // methods.
        content.put("state", state);
        Map retMap = new HashMap();
        retMap.put("msg_type", "play_record");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * userId is the user who read the message, stored as receive_message_user_id. sendUserId is
     * the user who sent it, stored as send_message_user_id. All three arguments must be non-empty.
     */
    public static String pointToPointMessageReadReceipt(String userId, String fromDeviceId, String sendUserId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }
        if (sendUserId == null || "".equalsIgnoreCase(sendUserId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("receive_message_user_id", userId);
        content.put("send_message_user_id", sendUserId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "message_read_receipt");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Performs no argument checks, so nulls go straight into the maps; with its default settings
     * fastjson leaves null-valued map entries out of the output. userInfo may be any object, and
     * fastjson serializes it according to its runtime type. The device id appears both in content
     * and in the envelope.
     */
    public static String scanQRLogin(String fromUserId, String fromDeviceId, Object userInfo) {
        Map content = new HashMap();
        content.put("user_id", fromUserId);
        content.put("device_id", fromDeviceId);
        content.put("user_info", userInfo);
        Map retMap = new HashMap();
        retMap.put("msg_type", "scan_login");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Performs no argument checks, so any null field is simply absent from the output under
     * fastjson's defaults. Content repeats the device id and adds the device name and the season
     * and episode fields, so the payload carries the sending device's identity on its own.
     */
    public static String startTvScreen(String fromUserId, String fromDeviceId, String fromDeviceName, String movieId, String movieSeasonId, String movieSeasonIndex,
                                       String movieSeasonSeriesId, String movieSeasonSeriesIndex, String playLength) {
        Map content = new HashMap();
        content.put("user_id", fromUserId);
        content.put("movie_id", movieId);
        content.put("movie_season_id", movieSeasonId);
        content.put("movie_season_index", movieSeasonIndex);
        content.put("movie_season_series_id", movieSeasonSeriesId);
        content.put("movie_seasonSeries_index", movieSeasonSeriesIndex);
        content.put("device_id", fromDeviceId);
        content.put("device_name", fromDeviceName);
        // playLength is sent as the caller's string, with no conversion.
        content.put("play_length", playLength);
        Map retMap = new HashMap();
        retMap.put("msg_type", "start_tv_screen");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

    /**
     * Builds a system-message read receipt the same way as the other single-user receipts: both
     * ids required, and the user id under receive_message_user_id.
     */
    public static String systemMessageReadReceipt(String userId, String fromDeviceId) {
        if (userId == null || "".equalsIgnoreCase(userId)) {
            return "";
        }
        if (fromDeviceId == null || "".equalsIgnoreCase(fromDeviceId)) {
            return "";
        }

        Map content = new HashMap();
        content.put("receive_message_user_id", userId);
        Map retMap = new HashMap();
        retMap.put("msg_type", "system_message_read_receipt");
        retMap.put("timestamp", "" + System.currentTimeMillis());
        retMap.put("device_id", fromDeviceId);
        retMap.put("app_version", Version.getVersion());
        retMap.put("app_type", Version.getAppType());
        retMap.put("content", content);
        return JSON.toJSONString(retMap);
    }

}
