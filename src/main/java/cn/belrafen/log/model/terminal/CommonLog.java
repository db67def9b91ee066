package cn.belrafen.log.model.terminal;

/**
 * The header of a log frame: the device and user the frame's actions come from. Each field is
 * named as its column of CommonInfo (t_1 ... t_12), with the setter the operator calls by
 * reflection.
 */
public class CommonLog {

    /**
     * Gson reads these fields by name, so renaming a field also renames its JSON key and breaks
     * the setter name the operator looks up.
     */
    private String t_1;
    private String t_2;
    private String t_3;
    private String t_4;
    private String t_5;
    private String t_6;
    private String t_7;
    private String t_8;
    private String t_9;
    private String t_10;
    private String t_11;
    private String t_12;

    public void setT_1(String t_1) { this.t_1 = t_1; }
    public void setT_2(String t_2) { this.t_2 = t_2; }
    public void setT_3(String t_3) { this.t_3 = t_3; }
    public void setT_4(String t_4) { this.t_4 = t_4; }
    public void setT_5(String t_5) { this.t_5 = t_5; }
    public void setT_6(String t_6) { this.t_6 = t_6; }
    public void setT_7(String t_7) { this.t_7 = t_7; }
    public void setT_8(String t_8) { this.t_8 = t_8; }
    public void setT_9(String t_9) { this.t_9 = t_9; }
    public void setT_10(String t_10) { this.t_10 = t_10; }
    public void setT_11(String t_11) { this.t_11 = t_11; }
    public void setT_12(String t_12) { this.t_12 = t_12; }
}
