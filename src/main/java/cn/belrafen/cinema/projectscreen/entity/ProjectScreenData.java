package cn.belrafen.cinema.projectscreen.entity;

import cn.belrafen.cinema.pumpkinplayer.service.DataTransferStation;

/**
 * What is being cast: the same play data that DataTransferStation holds for local playback
 * (detail, play urls, season and episode), kept apart from it so that casting does not disturb
 * the local player.
 */
public class ProjectScreenData extends DataTransferStation {
}
