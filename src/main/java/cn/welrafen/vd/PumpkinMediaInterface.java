/*
 * Abstract playback back end that PumpkinMediaManager creates by name and drives. A source is set,
 * prepare reports through OnPrepareListener, and then surface, start, pause, seek, speed, volume
 * and the position and duration queries act on the prepared player.
 */
package cn.welrafen.vd;

import android.view.Surface;

import java.util.Map;

/**
 * 播放器
 */

public abstract class PumpkinMediaInterface {


    public abstract long getCurrentPosition();

    public abstract String getDataSource();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepare(OnPrepareListener listener);

    public abstract void release();

    public abstract void seekTo(long time);

    public abstract void setDataSource(String dataSource);

    public abstract void setDataSource(String url, Map<String, String> headers);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void start();
}
