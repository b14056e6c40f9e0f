/*
 * Debug panel for switching the server base address: it inflates a layout, adds one tappable row
 * per entry of environments, and shows the current address along with the debug environment flag.
 * Choosing an address goes through applyBaseUrl, which stores the address and the flag in Prefs,
 * shows a toast and posts a RestartRunnable one second later. Restarting goes to the
 * RestartHandler given to setRestartHandler, and clearAppData runs the package manager clear
 * command in a shell process.
 */
package com.talvavia.ivy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.core.net.api.ApiClient;
import common.core.app.util.EnvSettings;
import lib.app.core.util.prefs.Prefs;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.profile.setting.RestartHandler;
import com.talvavia.ivy.widget.toast.Toast2;

import java.io.IOException;

/**
 * 基础地址视图
 * <p>
 * 切换服务器地址
 */
public class BaseUrlView extends LinearLayout {
    Context context;

    // url编辑器
    TextView urlEdit;

    // 应用基础地址修改按钮
    TextView urlButton;

    // 当前基础地址显示
    private TextView curUrlText;

    // 常用的两个开发环境地址，放到固定的容器里显示
    LinearLayout urlContainer;

    // 清理数据按钮
    TextView clearDataButton;
    /**
     * Receives restartApp calls, so setRestartHandler must be called before restartApp runs.
     */
    private RestartHandler restartHandler;

    /**
     * One listener instance is shared by the apply button and the clear-data button. It is built
     * in the field initializer, so it already exists when the constructors reach refreshUrlInfo.
     */
    private View.OnClickListener clickListener = new UrlClickListener(this);

    /**
     * 环境配置，供按钮点击和长按使用
     */
    public static final String[][] environments = {
            {
                    "线上",
                    ApiClient.ONLINE_URL
            },
            {
                    "测试",
                    ApiClient.TEST_URL
            },
    };


    public BaseUrlView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BaseUrlView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.debug_base_url_view, this);
        curUrlText = findViewById(R.id.other_cur_url_tx);
        urlButton = findViewById(R.id.other_url_bt);
        urlEdit = findViewById(R.id.other_url_edit);
        urlContainer = findViewById(R.id.debug_url_container_layout);
        clearDataButton = findViewById(R.id.clear_app_data_tv);

        addEnvironmentButtons();

        refreshUrlInfo();
    }

    /**
     * 环境按钮(线上地址，测试地址)
     */
    private void addEnvironmentButtons() {
        for (int i = 0; i < environments.length; i++) {
            final String[] url = environments[i];
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.shape_corner10_6bc2d4);
            // Each row shows the label, then the address. For example, the second entry reads 测试 :
            // followed by ApiClient.TEST_URL. Column 0 is the label and column 1 is the address
            // passed to both listeners.
            tv.setText(String.format("%s : %s", url[0], url[1]));
            tv.setOnClickListener(new EnvClickListener(this, url));
            tv.setOnLongClickListener(new EnvLongClickListener(this, url));
            ViewAutoTracker.track(tv);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padding = getResources().getDimensionPixelOffset(R.dimen.qb_px_10);
            tv.setPadding(padding, padding, padding, padding);
            urlContainer.addView(tv, param);
        }
    }

    /**
     * 刷新url信息
     */
    public void refreshUrlInfo() {
        // The address and flag are read on every call, so calling this again after a change shows
        // the new values. Setting the same listener instance again has no further effect.
        curUrlText.setText("当前地址: " + ApiClient.getBaseUrl() + "  是否测试环境：" + EnvSettings.isDebugEnv());
        urlButton.setOnClickListener(clickListener);
        clearDataButton.setOnClickListener(clickListener);
    }

    /**
     * 应用基础地址
     */
    void applyBaseUrl(String baseUrl) {
        // 更新基础地址
        Prefs.getInstance().putString("base_url", baseUrl);
        // Only ApiClient.ONLINE_URL counts as production. The test address, or any other string
        // such as one typed into urlEdit, stores is_debug_env as true.
        boolean debugEnv = false;

        // 判断是否正式环境
        if (!baseUrl.equals(ApiClient.ONLINE_URL)) {
            debugEnv = true;
        }
        Prefs.getInstance().put("is_debug_env", debugEnv);

        Toast2.show("应用即将自动重启");

        // 1秒后，重启
        postDelayed(new RestartRunnable(this), 1000L);
    }

    public void setRestartHandler(RestartHandler handler) {
        restartHandler = handler;
    }

    /**
     * 重启应用
     */
    public void restartApp() {
        restartHandler.restartApp();
    }

    /**
     * 清除应用数据
     */
    public static Process clearAppData(String packageName) {
        // A null result means exec threw IOException.
        Process process = execCommand("pm clear " + packageName);
        // A non-null Process only means the command was started. Its exit code is not read, so the
        // SUCCESS log does not confirm that the data was cleared.
        if (process == null) {
            Log.e("ssssss", "Clear app data packageName:" + packageName + ", FAILED !");
        } else {
            Log.e("ssssss", "Clear app data packageName:" + packageName + ", SUCCESS !");
        }
        return process;
    }

    /**
     * 执行命令，失败时返回null
     */
    public static Process execCommand(String command) {
        // Stays null when exec throws, and that null is the failure signal callers check. The
        // final log line runs in both cases.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.e("ssssss", "exec Runtime commond:" + command + ", IOException" + e);
            e.printStackTrace();
        }
        Log.e("ssssss", "exec Runtime commond:" + command + ", Process:" + process);
        return process;
    }

}
