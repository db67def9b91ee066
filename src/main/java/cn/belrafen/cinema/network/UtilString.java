package cn.belrafen.cinema.network;

/**
 * String checks for the backend's answers.
 */
public class UtilString {

    /** True for null, "", and a text of only white space. */
    public static boolean isStringEmpty(String s) {
        // trim drops every character up to the space, so tabs and line breaks count as white space
        // too.
        return s == null || s.trim().length() == 0;
    }
}
