package cn.belrafen.cinema.entity;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public int isForceUpdate;
    public String species;
}
