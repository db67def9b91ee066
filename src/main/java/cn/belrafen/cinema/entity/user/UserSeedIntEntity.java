/*
 * A BaseEntity reply whose content is a single int, read through getContent().
 */
package cn.belrafen.cinema.entity.user;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class UserSeedIntEntity extends BaseEntity {
    private int content;

    // the user's pumpkin seeds
    public int getContent() {
        return content;
    }
}
