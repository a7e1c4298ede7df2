/*
 * Shows a given bitmap full screen in a dialog with no title bar, and tapping the image closes it.
 * showDetailPhoto can be called again; each call builds a new dialog and image view around the
 * same bitmap.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ShowBigPhoto {
	private Context context;
	private String path;
	private Bitmap bitmap;

	public ShowBigPhoto(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	public void showDetailPhoto() {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// The image view is both the dialog's whole content and the tap target that dismisses it.
		ImageView view=getView();
		dialog.setContentView(view);
		dialog.show();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	private ImageView getView() {
		ImageView view = new ImageView(context);
		// MATCH_PARENT in both directions makes the image, and therefore the area that closes the
		// dialog, cover the whole screen.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		Log.e("TAG", "getView: "+bitmap );
        view.setImageBitmap(bitmap);
		return view;
	}
}
