package cn.belrafen.log.model.terminal;

import java.util.ArrayList;

/**
 * What one upload carries for one tag: the common header t and the actions a recorded under it.
 */
public class LogFrame {

    /**
     * These are written under the keys t and a; a field left unset is not written.
     */
    private CommonLog t;
    private ArrayList<ActionLog> a;

    public void setT(CommonLog t) {
        this.t = t;
    }

    public void setA(ArrayList<ActionLog> a) {
        this.a = a;
    }
}
