package com.belrafen.vcinemalibrary.entity;

/**
 * One storage volume of the device: where it is, whether it can be taken out, and its state as
 * Environment names it ("mounted", "unmounted", ...).
 */
public class StorageBean {

    private final String path;
    private final boolean removable;
    private final String mounted;

    public StorageBean(String path, boolean removable, String mounted) {
        this.path = path;
        this.removable = removable;
        this.mounted = mounted;
    }

    public String getPath() {
        return path;
    }

    public boolean getRemovable() {
        return removable;
    }

    public String getMounted() {
        return mounted;
    }
}
