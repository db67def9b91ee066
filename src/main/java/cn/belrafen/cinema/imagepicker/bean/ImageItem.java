package cn.belrafen.cinema.imagepicker.bean;

import java.io.Serializable;

/**
 * A picture picked from the device.
 */
public class ImageItem implements Serializable {
    /**
     * The picture's file path on the device.
     */
    public String path;
}
