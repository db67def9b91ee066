/*
 * Holds a user's pumpkin balance and the pumpkin cost of a paid-for title, and turns them into a
 * play decision and a button label resource id.
 */
package cn.belrafen.cinema.pumpkinplayer.entity;

import cn.welrafen.entity.BaseTipMessage;
import cn.belrafen.cinema.R;

/**
 * Describe: 因为版权等原因需要付款才可以看的提示信息
 */
public class CopyrightTipMessage extends BaseTipMessage {

    //当前拥有的南瓜数量:0代表 没有
    private int pumpkinCount;
    //需要花费的南瓜数量
    private int pumpkinNeedCount;

    /**
     * A zero balance never plays, even when the cost is also 0, while a balance of 5 against a
     * cost of 3 does play.
     */
    public boolean canPlay() {
        return pumpkinCount >= pumpkinNeedCount && pumpkinCount != 0;
    }

    public int getBtnText() {
        return canPlay() ? R.string.pumpkin_dot_vod : R.string.get_pumpkin;
    }

    public int getPumpkinCount() {
        return pumpkinCount;
    }

    public int getPumpkinNeedCount() {
        return pumpkinNeedCount;
    }

    public void setPumpkinCount(int pumpkinCount) {
        this.pumpkinCount = pumpkinCount;
    }

    public void setPumpkinNeedCount(int pumpkinNeedCount) {
        this.pumpkinNeedCount = pumpkinNeedCount;
    }

}
