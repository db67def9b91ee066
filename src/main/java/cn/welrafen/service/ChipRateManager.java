package cn.welrafen.service;

import com.belrafen.vcinemalibrary.utils.SPUtils;

/**
 * The chip rate (definition, such as "720P") the user last chose, kept in the settings so the
 * next movie starts with it.
 */
public class ChipRateManager {

    private static final String KEY_DEFAULT_CHIP_RATE = "DEFAULT_CHIP_RATE";

    /**
     * @return the saved rate name, or "" when none was saved yet
     */
    public String getDefaultChipRate() {
        // One rate is kept for all movies, not one per movie.
        return SPUtils.getInstance().getString(KEY_DEFAULT_CHIP_RATE);
    }

    public void updateDefaultChipRate(String chipRate) {
        // Overwrites the previous choice.
        SPUtils.getInstance().saveString(KEY_DEFAULT_CHIP_RATE, chipRate);
    }
}
