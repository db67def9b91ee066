/*
 * Intro screen for play repair. It reads the play URL, definition and source page code from its
 * launching Intent, and the start button hands those same three values on to
 * DiagnosisProcessActivity. onCreate calls readIntentExtras before initViews registers any
 * listener, so onClick always finds the fields filled. Starting the diagnosis needs a network
 * connection; without one a toast is shown and the screen stays. Both back controls log ND8 and
 * close the screen.
 */
package cn.belrafen.cinema.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.unfluencyrepair.DiagnosisProcessActivity;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.vclog.VCLogGlobal;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;

/**
 * 播放修复界面
 */
public class PlayRepairActivity extends PumpkinBaseActivity implements View.OnClickListener {
    private static final String TAG = "cn.belrafen.cinema.activity.setting.PlayRepairActivity";

    /**
     * 开始修复按钮
     */
    private Button mBtnStart;

    /**
     * 返回按钮
     */
    private ImageView leftButton;
    /**
     * topbar 内容
     */
    private TextView titleText;
    /**
     * 修复内容布局
     */
    private RelativeLayout repairContent;

    /**
     * 播放url
     */
    private String playUrl;
    /**
     * 分辨率
     */
    private String definition;

    private String fromPageCode;

    /**
     * getStringExtra yields null for an absent key, and nulls are forwarded unchanged. When this
     * screen is opened from the settings screen only FROM_PAGE_CODE is set, so playUrl and
     * definition stay null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        playUrl = intent.getStringExtra("playUrl");
        definition = intent.getStringExtra("definition");
        fromPageCode = intent.getStringExtra("FROM_PAGE_CODE");
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        mBtnStart = (Button) findViewById(R.id.btn_play_repair_start);
        mBtnStart.setOnClickListener(this);

        leftButton = (ImageView) findViewById(R.id.left_button);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_title_content);
        titleText.setText(R.string.play_repair_title);
        repairContent = (RelativeLayout) findViewById(R.id.repair_content);

        // The repair content layout is set visible each time the screen is created.
        repairContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play_repair_start://开始修复
                // ND7 is logged on every press of start, before the network check, so it is
                // recorded even when no diagnosis begins.
                VCLogGlobal.getInstance().setActionLog("ND7");
                if (NetworkUtil.isNetworkAvailable(PlayRepairActivity.this)) {
                    Intent intent = new Intent(PlayRepairActivity.this, DiagnosisProcessActivity.class);
                    intent.putExtra("playUrl", playUrl);
                    intent.putExtra("definition", definition);
                    intent.putExtra("FROM_PAGE_CODE", fromPageCode);
                    startActivity(intent);
                    // This screen finishes after launching the diagnosis, so backing out of the
                    // diagnosis does not return here.
                    finish();
                } else {
                    ToastUtil.showToast(R.string.net_error_check_net, 2000);
                }

                break;
            case R.id.left_button:
                VCLogGlobal.getInstance().setActionLog("ND8");
                finish();
                break;
            // Same log code and close as the top-bar back button.
            case R.id.back_btn:
                VCLogGlobal.getInstance().setActionLog("ND8");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_repair);
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
