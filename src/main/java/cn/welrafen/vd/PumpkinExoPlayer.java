package cn.welrafen.vd;

/**
 * The back end PumpkinMediaManager picks by default. ExoPlayer is not available to this build, so
 * it plays through Android's MediaPlayer like PumpkinMediaSystem.
 */
public class PumpkinExoPlayer extends PumpkinMediaSystem {
}
