package com.ad.android.sdk.core;

import android.view.View;

class DialogImageClickListener implements View.OnClickListener
{
	
	final AdDialogView owner;

	DialogImageClickListener(AdDialogView view)
	{
		owner = view;
	}

	/**
	 * Closes first, then reports the click.
	 */
	public void onClick(View v)
	{
		owner.removeAllViews();
		owner.setVisibility(View.GONE);
		owner.callback.onClose();
		owner.reportEvent(true);
	}

}
