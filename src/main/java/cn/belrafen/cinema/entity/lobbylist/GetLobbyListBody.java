/*
 * Serializable body with paging numbers, a tab type and a user id.
 */
package cn.belrafen.cinema.entity.lobbylist;

import java.io.Serializable;

public class GetLobbyListBody implements Serializable {
    public int page_count;
    public int page_number;
    public String tab_type;
    public int user_id;
}
