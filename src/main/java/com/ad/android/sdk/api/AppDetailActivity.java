/*
 * Shows the detail screen for one ad passed in the launching intent: icon, name, size, reward, a
 * bulleted feature list, a description and a horizontal row of screenshots. Two download buttons
 * reflect the ad's status. onResume recomputes that status from the installed packages and the APK
 * on disk, and down() acts on it by launching the app, opening the installer or starting a
 * download. A receiver for the SDK's downloaded and installed broadcasts is registered at the end
 * of onCreate and unregistered in onDestroy. Asset images become drawables through getDrawable,
 * and remote images load through ImageLoader.
 */
package com.ad.android.sdk.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ad.android.sdk.core.AdDownloader;
import com.ad.android.sdk.core.ImageLoadListener;
import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.core.PackageUtils;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdStatus;
import com.ad.android.sdk.core.util.AdKeyValidator;
import com.ad.android.sdk.core.util.DrawableUtils;
import com.ad.android.sdk.core.util.ImageLoader;
import com.ad.android.sdk.core.util.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppDetailActivity extends Activity
{   
	/**
	 * The ad shown on this screen, read from the intent; its status field drives the button labels
	 * and the action down() takes.
	 */
	Ad mAd;
	private String[] imgs;
	private TextView mDownload1;
	private Button mDownload2;
	private TextView mValue;
	

	/**
	 * Height in pixels of each screenshot; onCreate replaces this default with a value derived
	 * from the screen height.
	 */
	private int height = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtils.getLayoutId(this, "ad_detail_layout"));
		// Screenshot height is a quarter of the screen, or a third minus 50 above 854 pixels, with
		// a floor of 160. A 1920-pixel screen gives 590 and 800 gives 200; for 480 the quarter,
		// 120, is raised to 160.
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		height = getResources().getDisplayMetrics().heightPixels / 4;
		if(screenHeight > 854){
			height = screenHeight / 3 - 50;
		}else if(height < 160){
			height = 160;
		}
		if (getIntent() != null)
		{
			// All of onCreate below reads mAd, so the intent must carry a serialized Ad under the
			// key AD.
			mAd = (Ad) (getIntent().getSerializableExtra("AD"));			
		}
		
		ImageView icon = ((ImageView) findViewById(ResourceUtils.getViewId(this, "icon")));
		ImageLoader.getInstance(this).load(icon, mAd.getIconUrl(), new ImageLoadListener());			
		
		View topbar = findViewById(ResourceUtils.getViewId(this, "topbar"));
		topbar.setBackgroundDrawable(getDrawable("ad_title_bar_bg.png"));
		
		View bottomlayout = findViewById(ResourceUtils.getViewId(this, "bottom_layout"));
		bottomlayout.setBackgroundDrawable(getDrawable("ad_download_bg.png"));
		TextView title = (TextView) findViewById(ResourceUtils.getViewId(this, "title"));
		TextView size = (TextView) findViewById(ResourceUtils.getViewId(this, "size"));
		
		size.setText(mAd.getSize() + "M");
		mValue = (TextView) findViewById(ResourceUtils.getViewId(this, "value"));

		title.setText(mAd.getName());

		
		mDownload1 = (TextView) findViewById(ResourceUtils.getViewId(this, "download1"));
		mDownload2 = (Button) findViewById(ResourceUtils.getViewId(this, "download2"));
		mDownload1.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(), "ad_download_small.png", "ad_download_small_click.png"));
		mDownload2.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(), "ad_download_big.png", "ad_download_big_click.png"));
		// Labels the buttons from the status the ad arrived with; onResume recomputes the status
		// and labels them again.
		updateDownloadStatus();
		Button back = (Button) findViewById(ResourceUtils.getViewId(this, "back"));
		back.setBackgroundDrawable(DrawableUtils.createStateDrawable(getApplicationContext(), "ad_back_normal.png", "ad_back_click.png"));
		back.setOnClickListener(new DetailBackListener(this));
		((ImageView) findViewById(ResourceUtils.getViewId(this, "introduction_img"))).setImageDrawable(getDrawable("ad_introduction.png"));
		
		ViewGroup taskdesc = (ViewGroup) findViewById(ResourceUtils.getViewId(this, "taskdesc"));
		taskdesc.setBackgroundDrawable(getDrawable("detail_bg.png"));
		showAdPresent(taskdesc);
		
		TextView introduction = (TextView) findViewById(ResourceUtils.getViewId(this, "introduction"));
		// The detail text may carry the "&gt;" entity, which is turned back into ">".
		introduction.setText(mAd.getDesdetail().replaceAll("&gt;", ">"));
		introduction.setBackgroundDrawable(getDrawable("ad_introduction_text_bg.png"));
		
		View refresh = findViewById(ResourceUtils.getViewId(this, "refresh"));
		refresh.setVisibility(View.GONE);
		findViewById(ResourceUtils.getViewId(this, "img_layout")).setBackgroundDrawable(getDrawable("ad_introduction_img_bg.png"));
		
		// Screenshot URLs are comma separated, and empty entries are skipped below, so
		// a.jpg,,b.jpg gives two images.
		imgs = mAd.getDetailimgs().split(",");
		
		LinearLayout gridTableLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "linearLayout_gridtableLayout"));
		for(String img : imgs){
			if(AdKeyValidator.isEmpty(img)){
				continue;
			}
			ImageView imageView = getImageView();
			ImageLoader.getInstance(this).load(imageView, img, new ImageLoadListener());
			gridTableLayout.addView(imageView);
		}
		// Listens for the SDK's downloaded and installed broadcasts; the receiver is removed in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.ad.appdownloaded");
		intentFilter.addAction("com.android.ad.appinstalled");
		registerReceiver(mReceiver, intentFilter);
	}

	private void showAdPresent(ViewGroup taskdesc) {
		// The feature text is split on the pipe character, escaped because split takes a regular
		// expression. a|b gives two rows, each a 6 dp bullet followed by its text.
		String[] presents = mAd.getPresent().trim().split("\\|");
		for(String present : presents){
			LinearLayout linearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(0, 5, 0, 0);
			linearLayout.setLayoutParams(linearLayoutParams);
			
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(DrawableUtils.loadDrawable(getApplicationContext(), "ad_smallpoint.png"));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(this, 6), dip2px(this, 6));
			layoutParams.setMargins(0, dip2px(this, 5), 0, 0);
			imageView.setLayoutParams(layoutParams);
			linearLayout.addView(imageView);
			
			TextView textView = new TextView(this);
			textView.setText(present);
			textView.setTextColor(0xff333333);
			LinearLayout.LayoutParams present_text_LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			present_text_LayoutParams.setMargins(dip2px(this, 5), 0, 0, 0);
			textView.setLayoutParams(present_text_LayoutParams);
			linearLayout.addView(textView);
			
			taskdesc.addView(linearLayout);
		}
	}

	final void updateDownloadStatus()
	{
		try
		{
			// Both buttons are made clickable first, so any state other than DOWNLOADING
			// re-enables them.
			mDownload1.setClickable(true);
			mDownload2.setClickable(true);
			switch (mAd.status)
			{
				case UN_DOWNLOAD:
					mDownload1.setText("下载");
					mDownload2.setText("下载");
					break;
				case DOWNLOADED:
					mDownload1.setText("安装");
					mDownload2.setText("安装");
					break;
				case INSTALLED:
					mDownload1.setText("打开");
					mDownload2.setText("打开");
					// An installed app shows a reward of 0 in the line built below.
					mAd.setScore(0);
					break;
				case DOWNLOADING:
					mDownload1.setText("下载中");
					mDownload2.setText("下载中");
					mDownload1.setClickable(false);
					mDownload2.setClickable(false);
				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		// Colours only the score red, because the span skips the two-character prefix and suffix.
		// A score of 30 gives 奖励30金币, six characters long, with the span running from 2 to 4.
		ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
		String content = "奖励" + mAd.getScore() + "金币";
		SpannableStringBuilder ss = new SpannableStringBuilder(content); 
		ss.setSpan(red, 2, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mValue.setText(ss);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Status priority: an installed package wins, then an APK inside the download folder, then
		// a running download is kept; anything else becomes UN_DOWNLOAD.
		if (PackageUtils.isPackageInstalled(getApplicationContext(), mAd.getPackageName()))
		{
			mAd.status = AdStatus.INSTALLED;
		}
		else if(getApkFile() != null && getApkFile().exists())
		{
			mAd.status = AdStatus.DOWNLOADED;
		}
		else if(mAd.status != AdStatus.DOWNLOADING){
			mAd.status = AdStatus.UN_DOWNLOAD;
		}
		updateDownloadStatus();
	}

	/**
	 * Created along with the activity, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver mReceiver = new DownloadStatusReceiver(this);

	@Override
	protected void onDestroy()
	{
		try
		{
			// Unregistering sits inside a try block so that a failure there still lets
			// super.onDestroy run.
			unregisterReceiver(mReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		super.onDestroy();
	}

	/**
	 * Acts on the current status: it launches an installed app, opens the system installer on the
	 * downloaded APK, or starts a download. While the status is DOWNLOADING it does nothing.
	 */
	public void down(View view)
	{
		try
		{
			switch (mAd.status)
			{
				case INSTALLED:
					try
					{
						Intent it = getPackageManager().getLaunchIntentForPackage(mAd.getPackageName());
						// If the package has no launch activity, falls back to a home-category
						// main intent limited to that package.
						if (it == null)
						{
							it = new Intent(Intent.ACTION_MAIN, null);
							it.addCategory(Intent.CATEGORY_HOME);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							it.setPackage(mAd.getPackageName());
						}
						startActivity(it);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case DOWNLOADED:
					try
					{
						File apkFile = getApkFile();
						// A package name that would place the APK outside the download folder
						// gives null, so nothing is opened.
						if (apkFile == null)
						{
							break;
						}
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
						startActivity(intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();

					}
					break;
				case UN_DOWNLOAD:
					// The status changes and the buttons become unclickable before the download
					// starts, so a second tap falls to the default case and does nothing.
					mAd.status = AdStatus.DOWNLOADING;
					updateDownloadStatus();
					AdDownloader.download(getApplicationContext(), mAd.getPackageName(), mAd.getClickUrl(), "", mAd.getCpapostkey());
					// The broadcast is limited to this app's package and names the ad's package in
					// the packagename extra. The ad wall's receiver uses that extra to mark the
					// same ad as downloading.
					Intent intent = new Intent("com.android.ad.appdownload");
					intent.setPackage(getPackageName());
					intent.putExtra("packagename", mAd.getPackageName());
					sendBroadcast(intent);
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds root/host package/ad/ad package.apk and returns it only when its canonical path lies
	 * inside that folder. Otherwise, or when resolving the path fails, it returns null.
	 */
	private File getApkFile()
	{
		File dir = new File(PathConfig.rootDir + "/" + getPackageName() + "/ad/");
		File apk = new File(dir, mAd.getPackageName() + ".apk");
		try
		{
			if (apk.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
			{
				return apk;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private ImageView getImageView()
	{
		ImageView imageView = new ImageView(getApplicationContext());
		// Each screenshot is two thirds as wide as it is tall, so a height of 590 gives a width of
		// 393.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height * 2 / 3, height);
		layoutParams.setMargins(5, 0, 5, 0);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		imageView.setLayoutParams(layoutParams);
		imageView.setAdjustViewBounds(true);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	/**
	 * Decodes an image from the app's assets and returns null when the asset cannot be opened.
	 */
	private Drawable getDrawable(String fileName)
	{
		try (InputStream in = getAssets().open(fileName))
		{
			return new BitmapDrawable(BitmapFactory.decodeStream(in));
		}
		catch(IOException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Converts dp to pixels, rounding to the nearest whole pixel: 6 dp at density 1.5 gives 9.5
	 * before truncation, so 9 pixels.
	 */
	public static int dip2px(Context context, float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	} 
}
