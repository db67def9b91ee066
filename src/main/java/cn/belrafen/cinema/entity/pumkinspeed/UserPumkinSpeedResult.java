/*
 * A BaseEntity reply whose content is a nested Serializable bean holding a single pumpkin_seed
 * count.
 */
package cn.belrafen.cinema.entity.pumkinspeed;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;

public class UserPumkinSpeedResult extends BaseEntity {
    public ContentBean content;

    public static class ContentBean implements Serializable {
        public int pumpkin_seed;
    }
}
