/*
 * Extras of a push: its type, title and info, all strings.
 */
package cn.belrafen.cinema.entity.jpush;

import java.io.Serializable;

public class JpushEntity implements Serializable {
    public String extend_info;
    public String extend_title;
    public String extend_type;
}
