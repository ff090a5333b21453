package com.ad.android.sdk.core;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener
{
	
	final AdDialogView owner;

	DialogCloseClickListener(AdDialogView view)
	{
		owner = view;
	}

	/**
	 * Closes without reporting a click.
	 */
	public void onClick(View v)
	{
		owner.removeAllViews();
		owner.setVisibility(View.GONE);
		owner.callback.onClose();
	}

}
