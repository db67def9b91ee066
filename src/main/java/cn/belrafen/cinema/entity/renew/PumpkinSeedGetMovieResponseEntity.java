/*
 * Reply to a seed exchange, carrying just a boolean content read through isContent().
 */
package cn.belrafen.cinema.entity.renew;

import com.belrafen.vcinemalibrary.base.BaseEntity;

public class PumpkinSeedGetMovieResponseEntity extends BaseEntity {
    private boolean content;

    // true: exchanged
    public boolean isContent() {
        return content;
    }
}
