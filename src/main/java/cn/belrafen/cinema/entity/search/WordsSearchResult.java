/*
 * A BaseEntity reply listing WordsSearchEntity suggestions in content.
 */
package cn.belrafen.cinema.entity.search;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

public class WordsSearchResult extends BaseEntity {
    public List<WordsSearchEntity> content;
}
