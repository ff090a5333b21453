/*
 * Binds the activity's ad list to the ad wall rows, showing each ad's name, one or two description
 * lines, score and a download button. getView reads each ad's status through
 * getDownloadStatusText, which writes the result back into the Ad. It then tags the detail area
 * and the button area with that Ad. OpenDetailListener and DownloadButtonListener read those tags
 * on click, so the status they switch on is the one set during the last bind.
 */
package com.ad.android.sdk.api;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.android.sdk.core.ImageLoadListener;
import com.ad.android.sdk.core.PackageUtils;
import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdStatus;
import com.ad.android.sdk.core.util.DrawableUtils;
import com.ad.android.sdk.core.util.ImageLoader;
import com.ad.android.sdk.core.util.Logger;
import com.ad.android.sdk.core.util.ResourceUtils;

import java.io.File;

/**
 * Reads the list directly from the activity, so the activity has to call notifyDataSetChanged
 * after changing it for rows to refresh.
 */
class AdListAdapter extends BaseAdapter {
    final AdWallActivity activity;

    public AdListAdapter(AdWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The Ad is looked up before the view is prepared so both the new-row and recycled-row
        // paths bind the same item.
        Ad ad = this.activity.list.get(position);
        // A row is inflated and its child views looked up only once; recycled rows take the holder
        // back from the tag set at the end of this method.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = this.activity.mInflater.inflate(ResourceUtils.getLayoutId(this.activity, "adwall_item"), null);
            holder.title = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "title"));
            holder.desc1 = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "desc1"));
            holder.desc2 = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "desc2"));
            holder.icon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "icon"));
            holder.value = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "value"));
            holder.adDetail = convertView.findViewById(ResourceUtils.getViewId(this.activity, "addetail"));
            holder.downLayout = convertView.findViewById(ResourceUtils.getViewId(this.activity, "down_layout"));
            holder.download = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "download"));
            holder.unit = (TextView) convertView.findViewById(ResourceUtils.getViewId(this.activity, "unit"));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Logger.debug(ad.toString());
        holder.title.setText(ad.getName());
        // The unit text is only written when the wall supplies a non-empty unit, so otherwise a
        // recycled row keeps its previous text.
        if (this.activity.adWall != null && !TextUtils.isEmpty(this.activity.adWall.getUnit())) {
            holder.unit.setText(this.activity.adWall.getUnit());
        }
        String present = ad.getPresent();
        // The description holds up to two lines separated by '|'
        String[] lines = present.trim().split("\\|");
        // For example "Fast|Free" gives desc1 "Fast" and desc2 "Free"; "Fast" gives one line and
        // hides desc2; segments after the second are dropped.
        holder.desc1.setText(lines[0]);
        if (lines.length < 2) {
            holder.desc2.setVisibility(View.GONE);
        } else {
            holder.desc2.setText(lines[1]);
            holder.desc2.setVisibility(View.VISIBLE);
        }
        // This has to run before the status checks below, because it is what updates ad.status for
        // this bind.
        holder.download.setText(getDownloadStatusText(ad));
        holder.download.setBackgroundDrawable(DrawableUtils.createStateDrawable(this.activity.getApplicationContext(), "ad_download_normal.png", "ad_download_click.png"));
        // A downloading row ignores taps, so pressing again cannot start a second download of the
        // same ad.
        if (ad.status == AdStatus.DOWNLOADING) {
            holder.downLayout.setClickable(false);
        } else {
            holder.downLayout.setClickable(true);
        }
        // An installed ad shows a score of 0 rather than its own score.
        if (ad.status == AdStatus.INSTALLED) {
            holder.value.setText("0");
        } else {
            holder.value.setText(String.valueOf(ad.getScore()));
        }
        ImageLoader.getInstance(this.activity).load(holder.icon, ad.getIconUrl(), new ImageLoadListener());
        // Both tags carry the Ad so the click listeners can read it back from the clicked view.
        holder.downLayout.setTag(ad);
        holder.adDetail.setTag(ad);
        holder.adDetail.setOnClickListener(new OpenDetailListener(this));
        holder.downLayout.setOnClickListener(new DownloadButtonListener(this));
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Checks run in a fixed order and the first match wins: an existing APK file means downloaded,
     * even if the package is already installed. Next comes an installed package, then not
     * downloading. Downloading is the fallback. Each branch stores the status in the Ad and
     * returns that status's label.
     */
    public String getDownloadStatusText(Ad ad) {
        // Same path DownloadButtonListener builds when it opens the downloaded APK for install.
        File file = new File(PathConfig.rootDir + "/" + this.activity.getPackageName() + "/ad/" + ad.getPackageName() + ".apk");
        if (file.exists()) {
            ad.status = AdStatus.DOWNLOADED;
            return "安装";
        } else if (PackageUtils.isPackageInstalled(this.activity.getApplicationContext(), ad.getPackageName())) {
            ad.status = AdStatus.INSTALLED;
            return "打开";
        } else if (!(ad.status == AdStatus.DOWNLOADING || this.activity.isDownloading(ad))) {
            ad.status = AdStatus.UN_DOWNLOAD;
            return "下载";
        } else {
            ad.status = AdStatus.DOWNLOADING;
            return "下载中";
        }
    }
}
