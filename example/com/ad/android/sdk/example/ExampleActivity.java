/*
 * Sets up the SDK with an account and three ad ids, builds its whole screen in code and offers one
 * button per SDK call, with score replies shown in a single text line. The screen stacks the
 * result line, four buttons, a stretching spacer and a 150-pixel banner container. An empty
 * full-screen frame lies on top of that stack and receives the insert ad. The activity passes
 * itself as the callback for both the score query and the spend, so both write into the same text
 * line.
 */
package com.ad.android.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.android.sdk.api.AdSdk;
import com.ad.android.sdk.api.GetScoreCallback;
import com.ad.android.sdk.api.SubScoreCallback;

/**
 * A host app's screen: it configures the SDK, shows the banner at the bottom and has a button for
 * each of the other calls; the score callbacks write into a TextView.
 */
public class ExampleActivity extends Activity implements GetScoreCallback, SubScoreCallback {
    AdSdk sdk;
    TextView result;
    RelativeLayout banner;
    FrameLayout insert;
    Button showInsert, showWall, getScore, subScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = AdSdk.getInstace(getApplicationContext());
        sdk.setAccount("demo-player");
        sdk.setBannerAdPid("banner-demo");
        sdk.setAdWallAdPid("wall-demo");
        sdk.setInsertAdPid("insert-demo");

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        result = new TextView(this);
        column.addView(result);
        showInsert = button(column, "插页广告");
        showWall = button(column, "积分墙");
        getScore = button(column, "查询积分");
        subScore = button(column, "消耗10积分");
        // The zero height with weight 1 makes this spacer take all spare height, which pushes the
        // banner container to the bottom.
        column.addView(new View(this), new LinearLayout.LayoutParams(-1, 0, 1f));
        banner = new RelativeLayout(this);
        column.addView(banner, new LinearLayout.LayoutParams(-1, 150));
        insert = new FrameLayout(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(column);
        // Added after the column, so this frame draws over it and the insert ad covers the whole
        // screen.
        root.addView(insert, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        // After the first layout: the banner draws only into a container that is on screen.
        banner.post(new Runnable() {
            public void run() {
                sdk.showBannerAd(banner);
            }
        });
    }

    private Button button(LinearLayout column, String label) {
        Button button = new Button(this);
        button.setText(label);
        column.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            // The fields are compared when the click happens, after every button() call has
            // returned and its button has been stored.
            public void onClick(View v) {
                // When the insert ad is shown, the call returns true and none of the later
                // branches match, so nothing else happens.
                if (v == showInsert && !sdk.showInsertAd(ExampleActivity.this, insert)) {
                    result.setText("插页广告尚未就绪");
                } else if (v == showWall) {
                    sdk.showAdWall();
                } else if (v == getScore) {
                    sdk.getScore(ExampleActivity.this);
                } else if (v == subScore) {
                    sdk.subScore(10, ExampleActivity.this);
                }
            }
        });
        return button;
    }

    public void onSuccess(int score) {
        result.setText("积分: " + score);
    }

    public void onException(String msg) {
        result.setText("错误: " + msg);
    }
}
