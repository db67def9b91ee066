/*
 * Shows the storage volumes a user can pick for the movie cache, and forces the choice back to
 * internal storage when only one usable volume exists. onCreate inflates the layout and calls
 * initViews. initViews counts the volumes that are mounted, non-USB and report a positive total
 * size. With exactly one such volume, it writes 0 to the MOVIE_CACHE_PATH preference and to
 * LoginUserManager.moviePathType, and hides the reminder. The adapter is then built with the
 * current moviePathType as its selection and filled with the storage list.
 */
package cn.belrafen.cinema.activity.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.setting.adapter.StoragePathRecyclerAdapter;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import com.belrafen.vcinemalibrary.entity.StorageBean;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieCachePathActivity extends PumpkinBaseActivity implements View.OnClickListener {

    ImageView leftButton;
    TextView titleText;

    TextView pathReminder;
    RecyclerView storageRecyclerView;

    private void initViews() {
        leftButton = (ImageView) findViewById(R.id.left_button);
        titleText = (TextView) findViewById(R.id.top_title_content);
        pathReminder = (TextView) findViewById(R.id.path_reminder);
        storageRecyclerView = (RecyclerView) findViewById(R.id.storage_recyclerView);
        leftButton.setOnClickListener(this);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.movie_cache_path);

        ArrayList<StorageBean> data = StorageUtils.getStorageData(this);

        List<StorageBean> realStorageBean = new ArrayList<>();//用来检测当前已经插入的可用的sd卡,若没有时缓存到内部存储

        // A volume counts only if its lowercased path contains no "usb", its mounted state is
        // exactly "mounted", and StorageUtils reports a total size above zero. For example, a
        // mounted internal volume plus a mounted path containing "USB" gives one entry.
        if (data != null && data.size() > 0)
            for (StorageBean storageBean : data)
                if (!storageBean.getPath().toLowerCase().contains("usb".toLowerCase()) && storageBean.getMounted().equals("mounted") && StorageUtils.getTotalSize(storageBean.getPath()) > 0) {
                    realStorageBean.add(storageBean);
                }

        // With exactly one usable volume there is nothing to choose, so the selection is reset to
        // 0 in both preferences and memory before the adapter reads it. Zero, two or more volumes
        // leave both values as they were.
        if (realStorageBean.size() == 1) {
            SPUtils.getInstance().saveInt("MOVIE_CACHE_PATH", 0);
            LoginUserManager.getInstance().moviePathType = 0;
            pathReminder.setVisibility(View.GONE);
        }

        // The adapter reads moviePathType after the reset above, so its initial selection matches
        // what was just saved.
        StoragePathRecyclerAdapter storagePathRecyclerAdapter = new StoragePathRecyclerAdapter(this, LoginUserManager.getInstance().moviePathType);
        storagePathRecyclerAdapter.refreshData(data);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        storageRecyclerView.setLayoutManager(manager);
        storageRecyclerView.setAdapter(storagePathRecyclerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_path);
        initViews();
    }
}
