/*
 * Loads the next ad wall page when scrolling stops at the end of the list. onScroll records the
 * visible range in the activity, and onScrollStateChanged reads it back.
 */
package com.ad.android.sdk.api;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ad.android.sdk.core.util.Logger;

class ScrollListener implements OnScrollListener{
		
	final AdWallActivity adWallActivity;
	ScrollListener(AdWallActivity adWallActivity) {
		this.adWallActivity = adWallActivity;
	}

	@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Logger.debug("onScrollStateChanged" + scrollState);
			long time = System.currentTimeMillis() - adWallActivity.lastTime;
			// A load needs more than 1000 ms since the last one and hasNext set. For example, with
			// first 10, visible 8 and total 18, 10 + 8 >= 18 fetches the next page.
			if(time > 1000 && adWallActivity.hasNext){
				if((adWallActivity.mFirstVisibleItem + adWallActivity.mVisibleItemCount >= adWallActivity.mTotalItemCount)){
					adWallActivity.nextPage++;
					adWallActivity.getAd();
					adWallActivity.lastTime = System.currentTimeMillis();
				}
				
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Logger.debug("onScroll");
			adWallActivity.mFirstVisibleItem = firstVisibleItem;
			adWallActivity.mVisibleItemCount = visibleItemCount;
			adWallActivity.mTotalItemCount = totalItemCount;
		}
		
	}
