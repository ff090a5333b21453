/*
 * A full-screen offer wall that lists ads and follows their downloads. onCreate builds the screen
 * from layout names and asset images, registers a receiver for the download, downloaded and
 * installed broadcasts, and starts AdDownloadService. onResume loads ads through AdWallLoadThread
 * whenever the list is empty, with a progress dialog shown meanwhile. Helper objects such as the
 * handler, receiver, adapter and scroll listener are each built with this activity and act on its
 * package-visible fields. isDownloading matches an ad against mDownloadingList by package name.
 */
package com.ad.android.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdWall;
import com.ad.android.sdk.model.App;
import com.ad.android.sdk.core.util.DrawableUtils;
import com.ad.android.sdk.core.util.Logger;
import com.ad.android.sdk.core.util.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分墙广告展示窗口
 *
 */
public class AdWallActivity extends Activity {

    AdWall adWall;
    AdListAdapter adapter = new AdListAdapter(this);
    Context context;
    List<Ad> list = new ArrayList<Ad>();
    ListView listView;
    /**
     * isDownloading compares each entry's package name and download URL with an ad's package name
     * and click URL.
     */
    List<App> mDownloadingList = new ArrayList<App>();
    static final int DISMISS_DIALOG = 1;
    static final int GETAD_OVER = 2;
    static final int REFRESH_LIST = 3;
    Handler handler = new AdWallHandler(this);
    LayoutInflater mInflater;
    private BroadcastReceiver mReceiver = new AppDownloadedReceiver(this);
    private ProgressDialog progressDialog;
    int nextPage = 1;
    private AbsListView.OnScrollListener onScrollListener = new ScrollListener(this);
    boolean hasNext;
    int mFirstVisibleItem;
    int mVisibleItemCount;
    int mTotalItemCount;
    int lastSize;
    long lastTime;
    long updateTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        Logger.debug(ResourceUtils.getLayoutId(context, "ad_wall_layout") + "");
        setContentView(ResourceUtils.getLayoutId(context, "ad_wall_layout"));
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initDatas runs after setContentView because its findViewById calls need the inflated
        // layout.
        initDatas();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.ad.appdownload");
        filter.addAction("com.android.ad.appdownloaded");
        filter.addAction("com.android.ad.appinstalled");
        registerReceiver(mReceiver, filter);
        // A fresh start on every onCreate is harmless because the service's preDownload ignores
        // starts while a download is running.
        startService(new Intent().setClass(getApplicationContext(), AdDownloadService.class));
    }

    @Override
    protected void onResume() {
        // Ads load only when the list is empty, so returning to the screen keeps what was loaded;
        // the adapter is still refreshed so rows can show changed download state.
        if (list == null || list.size() == 0) {
            showProgressDialog("正在获取数据...", true);
            getAd();
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.clear();
        // list is set to null here, so the null check in onResume matters.
        list = null;
        super.onDestroy();
    }

    final void getAd() {
        // Each call starts a new AdWallLoadThread; the refresh button, onResume and any other
        // caller each trigger their own load.
        new AdWallLoadThread(this).start();
    }

    private void initDatas() {
        Button back = (Button) findViewById(ResourceUtils.getViewId(this, "back"));
        // The button background is built from a normal and a pressed image, named as asset files.
        back.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(), "ad_back_normal.png",
                "ad_back_click.png"));
        back.setOnClickListener(new AdWallBackListener(this));
        Button refresh = (Button) findViewById(ResourceUtils.getViewId(this, "refresh"));
        refresh.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(), "ad_refresh_normal.png",
                "ad_refresh_click.png"));
        refresh.setOnClickListener(new RefreshListener(this));

        View tBar = findViewById(ResourceUtils.getViewId(this, "topbar"));
        // getDrawable returns null for a missing asset, which leaves the bar without a background
        // instead of failing.
        tBar.setBackgroundDrawable(getDrawable("ad_title_bar_bg.png"));
        View bottom = findViewById(ResourceUtils.getViewId(this, "bottom"));
        bottom.setBackgroundDrawable(getDrawable("ad_bottom_gray.jpg"));
        TextView rewardInstruction = (TextView) findViewById(ResourceUtils.getViewId(this, "rewardinstruction"));
        rewardInstruction.setOnClickListener(new ShowTextDialogListener(this));
        rewardInstruction.setText("奖励说明");
        rewardInstruction.setTextColor(Color.WHITE);
        rewardInstruction.setBackgroundDrawable(getDrawable("ad_bottom_blue.jpg"));

        ImageView logo = (ImageView) findViewById(ResourceUtils.getViewId(this, "logo"));
        logo.setAdjustViewBounds(true);
        logo.setScaleType(ImageView.ScaleType.FIT_XY);
        logo.setImageDrawable(getDrawable("ad_yingyan_logo.png"));
        listView = (ListView) findViewById(ResourceUtils.getViewId(this, "listview"));
        listView.setAdapter(adapter);
        listView.setDivider(DrawableUtils.loadDrawable(getApplicationContext(), "ad_list_divider.png"));
        listView.setOnScrollListener(onScrollListener);
    }

    /**
     * 展示奖励说明
     */
    protected void showTextDialog() {
        Dialog dialog = new Dialog(this);
        // The title feature is requested on the dialog's window before setContentView, which
        // Android requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setCancelable(true);
        // Inflating with a null parent means the root's own layout params are not applied until
        // the dialog sets the view.
        View dialogView = mInflater.inflate(ResourceUtils.getLayoutId(getApplicationContext(), "rewardintro"), null);
        Button close = (Button) dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(), "close"));
        close.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(),
                "ad_dialog_close.png", "ad_dialog_close_click.png"));
        // 点击关闭按钮，取消dialog
        close.setOnClickListener(new DismissDialogListener(this, dialog));
        dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(), "title")).setBackgroundDrawable(
                getDrawable("dialog_title_bg.png"));
        dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(), "content")).setBackgroundDrawable(
                getDrawable("dialog_bg.png"));

        ImageView point1 = (ImageView) dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(),
                "point1"));
        ImageView point2 = (ImageView) dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(),
                "point2"));
        ImageView point3 = (ImageView) dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(),
                "point3"));
        point1.setImageDrawable(DrawableUtils.loadDrawable(getApplicationContext(), "ad_smallpoint.png"));
        point2.setImageDrawable(DrawableUtils.loadDrawable(getApplicationContext(), "ad_smallpoint.png"));
        point3.setImageDrawable(DrawableUtils.loadDrawable(getApplicationContext(), "ad_smallpoint.png"));

        ImageView title_line = (ImageView) dialogView.findViewById(ResourceUtils.getViewId(getApplicationContext(),
                "title_line"));
        title_line.setImageDrawable(DrawableUtils.loadDrawable(getApplicationContext(), "ad_dialog_title_line.png"));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    private Drawable getDrawable(final String name) {
        // try-with-resources closes the asset stream whether or not decoding succeeds; an
        // IOException falls through to the null return.
        try (InputStream in = getAssets().open(name)) {
            return new BitmapDrawable(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    final void showProgressDialog(final String msg, final boolean canCancel) {
        // One ProgressDialog is created and reused; each call updates its message and
        // cancelability before showing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(canCancel);
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        // Only a showing dialog is dismissed, so calling this with no dialog or a hidden one does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final boolean isDownloading(final Ad ad) {
        if (mDownloadingList != null) {
            for (App app : mDownloadingList) {
                // An ad without a package name never matches, so it never counts as downloading.
                if (ad.getPackageName() != null && ad.getPackageName().equals(app.getPackageName())) {
                    // A matching package with a different URL still returns true, but also starts
                    // a DownloadCheckThread; ad "a.b" with click URL U2 against app "a.b" with
                    // download URL U1 starts the check and returns true.
                    if (!app.getDownloadUrl().equals(ad.getClickUrl())) {
                        new DownloadCheckThread(this, app, ad).start();
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
