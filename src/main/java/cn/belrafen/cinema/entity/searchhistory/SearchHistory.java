/*
 * A search saved as a LitePal row, holding the searched text and its type.
 */
package cn.belrafen.cinema.entity.searchhistory;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A search the user made.
 */
public class SearchHistory extends LitePalSupport implements Serializable {
    public String searchText;
    public String searchType;
}
