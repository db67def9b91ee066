/*
 * One suggested search: its words and a type string.
 */
package cn.belrafen.cinema.entity.search;

import java.io.Serializable;

public class WordsSearchEntity implements Serializable {
    public String type_str;
    public String words_str;
}
