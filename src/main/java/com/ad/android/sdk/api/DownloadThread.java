/*
 * Runs one download for the download service. It makes sure the APK folder exists, takes the first
 * record with status downloading, and fetches it into a .apk.downloading file. A non-empty result
 * goes to the service's handler as DOWNLOAD_OVER. Otherwise the busy flag mIsDownloading is
 * cleared and, if a network is connected, preDownload is called again.
 */
package com.ad.android.sdk.api;

import android.os.Message;

import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.model.App;
import com.ad.android.sdk.core.util.AdKeyValidator;
import com.ad.android.sdk.core.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class DownloadThread extends Thread {
	final AdDownloadService downloadService;
	DownloadThread(AdDownloadService downloadService) {
		this.downloadService = downloadService;
	}
	@Override
	public void run() {
		try{
			String filePath = PathConfig.rootDir + "/" + downloadService.getPackageName() + "/ad/";
			File file = new File(filePath);
			if((file == null || !file.exists() || !file.isDirectory())){
				file.mkdirs();
			}
			
			List<App> list = downloadService.dbManager.findByStatus("downloading");
			if(list == null || list.size() == 0){
				downloadService.mIsDownloading = false;
				return;
			}
			App app = list.get(0);
			String path = filePath + app.getPackageName() + ".apk.downloading";
			File apk = new File(path);
			// A package name such as ../x resolves outside the folder and is rejected before any
			// file is created.
			if(!apk.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)){
				throw new IOException("invalid package name: " + app.getPackageName());
			}
			
			if(!apk.exists()){
				apk.createNewFile();
			}
			String result = downloadService.download(path, app);
			if(!AdKeyValidator.isEmpty(result)){
				Message msg = downloadService.mHandler.obtainMessage(AdDownloadService.DOWNLOAD_OVER);
				msg.obj = result; 
				downloadService.mHandler.sendMessage(msg);
			}else{
				downloadService.mIsDownloading = false;
				if(NetworkUtils.isConnected(downloadService.getApplicationContext())){
					downloadService.preDownload();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// Clears the busy flag on any failure, as on the other exit paths.
			downloadService.mIsDownloading = false;
		}
	}
}
