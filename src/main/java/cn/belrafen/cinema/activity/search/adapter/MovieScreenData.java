package cn.belrafen.cinema.activity.search.adapter;

/**
 * The movie filter's data: a chosen condition names its filter (parent type) and its value (screen
 * type).
 */
public interface MovieScreenData {
    interface ScreenSingleCondition {
        int getScreenId();
        String getScreenText();
        String getParentType();
        String getScreenType();
    }
}
