/*
 * A BaseEntity reply whose content lists lobby comments with their movies.
 */
package cn.belrafen.cinema.entity.lobbylist;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class LobbyListResult extends BaseEntity {
    public List<LobbyListEntity> content;
}
