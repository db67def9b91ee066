/*
 * A jump target of a push: a type and its value, as strings.
 */
package cn.belrafen.cinema.entity.jpush;

import java.io.Serializable;

public class JpushResult implements Serializable {
    public String jump_type;
    public String jump_value;
}
