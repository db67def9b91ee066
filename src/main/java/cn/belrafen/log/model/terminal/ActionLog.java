package cn.belrafen.log.model.terminal;

import java.util.ArrayList;

/**
 * One action of a log frame, as the log server reads it. Each field is named as the column it is
 * read from (a_t, a_0 ... a_14 of the a_ tables), and each has the public setter the operators
 * call by reflection: "set" + the field name with its first letter in upper case, taking the
 * field's own type. A movie play action carries its player actions in p.
 */
public class ActionLog {

    private String a_t;
    private String a_0;
    private String a_1;
    private String a_2;
    private String a_3;
    private String a_4;
    private String a_5;
    private String a_6;
    private String a_7;
    private String a_8;
    private String a_9;
    private String a_10;
    private String a_11;
    private String a_12;
    private String a_13;
    private String a_14;
    /**
     * This stays null on actions that are not movie plays, so the key p is not written for them.
     */
    private ArrayList<PlayLog> p;

    public void setA_t(String a_t) { this.a_t = a_t; }
    public void setA_0(String a_0) { this.a_0 = a_0; }
    public void setA_1(String a_1) { this.a_1 = a_1; }
    public void setA_2(String a_2) { this.a_2 = a_2; }
    public void setA_3(String a_3) { this.a_3 = a_3; }
    public void setA_4(String a_4) { this.a_4 = a_4; }
    public void setA_5(String a_5) { this.a_5 = a_5; }
    public void setA_6(String a_6) { this.a_6 = a_6; }
    public void setA_7(String a_7) { this.a_7 = a_7; }
    public void setA_8(String a_8) { this.a_8 = a_8; }
    public void setA_9(String a_9) { this.a_9 = a_9; }
    public void setA_10(String a_10) { this.a_10 = a_10; }
    public void setA_11(String a_11) { this.a_11 = a_11; }
    public void setA_12(String a_12) { this.a_12 = a_12; }
    public void setA_13(String a_13) { this.a_13 = a_13; }
    public void setA_14(String a_14) { this.a_14 = a_14; }
    public void setP(ArrayList<PlayLog> p) { this.p = p; }

    @Override
    public String toString() {
        // It uses the same Gson as LogJSON, so an action prints as it would inside a frame.
        return LogJSON.GSON.toJson(this);
    }
}
