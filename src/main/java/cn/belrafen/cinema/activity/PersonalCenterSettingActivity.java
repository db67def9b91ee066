/*
 * Lets the user switch three settings, collection, history and like, each shown as a checkbox.
 * initData loads the current statuses from the server, caches them in three int fields and checks
 * each box whose status is 1. Every checkbox change sends an update with status 1 for checked or 2
 * for unchecked, and logs a first-enable action when the cached status for that setting is 0.
 */
package cn.belrafen.cinema.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.user.bean.GetSettingStatus;
import cn.belrafen.cinema.user.bean.SetSettingStatus;
import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * 个人中心设置界面
 */
public class PersonalCenterSettingActivity extends BaseTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These box ids are the cases handled in onCheckedChanged.
     */
    CheckBox collectionCheckBox;
    CheckBox historyCheckBox;
    CheckBox likeCheckBox;

    /**
     * Cached server statuses; 1 means checked, and 0 lets the first-enable log fire. They stay 0
     * if loading fails.
     */
    private int collectionStatus = 0;
    private int historyStatus = 0;
    private int likeStatus = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center_setting;
    }

    @Override
    public void initView() {
        setTitle(R.string.personal_setting);
        collectionCheckBox = (CheckBox) findViewById(R.id.cb_is_show_collect);
        historyCheckBox = (CheckBox) findViewById(R.id.cb_is_show_history);
        likeCheckBox = (CheckBox) findViewById(R.id.cb_is_show_like);
        // Check changes, not clicks, drive the server updates; the click listener on the
        // collection box has an empty handler.
        collectionCheckBox.setOnCheckedChangeListener(this);
        historyCheckBox.setOnCheckedChangeListener(this);
        likeCheckBox.setOnCheckedChangeListener(this);
        collectionCheckBox.setOnClickListener(this);

    }

    @Override
    public void initData() {
        loadSettings();
    }

    @Override
    public void onClick(View v) {

    }


    //----------------------------------------------------------------------------------------------
    // ▶ 加载或者设置用户的设置
    //----------------------------------------------------------------------------------------------
    // 获取用户设置状态
    private void loadSettings() {
        // A failed load leaves the fields at 0 and the boxes in their layout state.
        RequestManager.get_user_setting(new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity response) {
                GetSettingStatus getSettingStatus = (GetSettingStatus) response;
                // Statuses are cached before the setChecked calls below, because setChecked
                // notifies onCheckedChanged when it changes a box, and that handler reads these
                // fields to decide whether to log.
                collectionStatus = getSettingStatus.getContent().getCollection_status();
                historyStatus = getSettingStatus.getContent().getHistory_status();
                likeStatus = getSettingStatus.getContent().getLike_status();
                collectionCheckBox.setChecked(getSettingStatus.getContent().getCollection_status() == 1);
                historyCheckBox.setChecked(getSettingStatus.getContent().getHistory_status() == 1);
                likeCheckBox.setChecked(getSettingStatus.getContent().getLike_status() == 1);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    // 用户设置状态的更改
    private void updateSetting(String relation, int status) {
        // Sends the signed-in user's id, the relation key and the status; the response is not
        // applied to the UI, so each box keeps the state it was given.
        RequestManager.add_or_remove_user_setting(UserInfoGlobal.getInstance().getUserId(), relation, status, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity response) {
                SetSettingStatus setSettingStatus = (SetSettingStatus) response;

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            //打开 我收藏的选择框
            case R.id.cb_is_show_collect:
                // Checked maps to 1 and unchecked to 2; the value 0 only ever comes from the
                // loaded status.
                if (isChecked) {
                    updateSetting("collection", 1);

                    // The log code is written only while the cached status is still 0, e.g. a
                    // setting loaded as 1 or 2 logs nothing when checked.
                    if (collectionStatus == 0)
                        VCLogGlobal.getInstance().setActionLog("GS1");

                } else {
                    updateSetting("collection", 2);

                }
                break;
            //打开 我看过的选择框
            case R.id.cb_is_show_history:
                if (isChecked) {
                    updateSetting("history", 1);

                    // Same rule as the collection box, keyed on the cached history status.
                    if (historyStatus == 0)
                        VCLogGlobal.getInstance().setActionLog("GS2");

                } else {
                    updateSetting("history", 2);
                }
                break;
            //打开 我喜欢的选择框
            case R.id.cb_is_show_like:
                if (isChecked) {
                    updateSetting("like", 1);

                    // Same rule again, keyed on the cached like status.
                    if (likeStatus == 0)
                        VCLogGlobal.getInstance().setActionLog("GS3");

                } else {
                    updateSetting("like", 2);
                }
                break;
            // Any other box id is ignored.
            default:
                break;
        }

    }


}
