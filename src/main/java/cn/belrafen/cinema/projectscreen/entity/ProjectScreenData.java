package cn.belrafen.cinema.projectscreen.entity;

import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.pumpkinplayer.service.DataTransferStation;

/**
 * What is being cast: the same play data that DataTransferStation holds for local playback
 * (detail, play urls, season and episode), kept apart from it so that casting does not disturb
 * the local player. A movie has no episode: the cast's episode is then cleared (set to null),
 * which the station's own setter, made for episodes, does not take.
 */
public class ProjectScreenData extends DataTransferStation {

    /** Whether the cast's episode was cleared since one was last set. */
    private boolean seriesCleared;

    @Override
    public void setNowServicePlaySeries(MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries) {
        // Null is never passed to the station. It keeps the last episode it got, and only this
        // flag makes that episode read as null.
        seriesCleared = nowServicePlaySeries == null;
        if (!seriesCleared) {
            super.setNowServicePlaySeries(nowServicePlaySeries);
        }
    }

    @Override
    public MovieDetailEntity.MovieSeriesEntity getNowServicePlaySeries() {
        // Reads null after a clear until the next non-null episode is set.
        return seriesCleared ? null : super.getNowServicePlaySeries();
    }
}
