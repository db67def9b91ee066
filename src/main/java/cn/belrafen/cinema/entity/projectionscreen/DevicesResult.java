package cn.belrafen.cinema.entity.projectionscreen;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.util.List;

/**
 * The answer listing the TVs a cast can go to.
 */
public class DevicesResult extends BaseEntity {
    /** The TVs signed in to the user's account. */
    public List<DeviceEntity> content;
}
