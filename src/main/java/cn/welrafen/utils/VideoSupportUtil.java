package cn.welrafen.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * Tells whether the device decodes a video codec in hardware.
 */
public class VideoSupportUtil {

    /**
     * Looks for a hardware decoder of the codec ("h264", or the subtype of a "video/" mime type
     * such as "hevc"); the answer goes to the listener before this returns.
     */
    public void isSupportCodec(String codec, OnFindResultListener listener) {
        // "hevc" becomes "video/hevc". "h264" becomes "video/avc", Android's mime for H.264.
        String mime = "h264".equalsIgnoreCase(codec) ? MediaFormat.MIMETYPE_VIDEO_AVC : "video/" + codec;
        boolean support = false;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Encoders and Android's own CPU decoders are skipped, so a codec that only software
            // handles gives false.
            if (info.isEncoder() || isSoftwareCodec(info.getName())) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    support = true;
                    break;
                }
            }
            if (support) {
                break;
            }
        }
        // The listener is called on the calling thread. Scanning the codec list can take a moment,
        // so keep it off the main thread.
        listener.onResult(support);
    }

    /**
     * Android's own decoders ("OMX.google.", "c2.android.") run on the CPU.
     */
    private boolean isSoftwareCodec(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    public interface OnFindResultListener {
        void onResult(boolean isSupport);
    }
}
