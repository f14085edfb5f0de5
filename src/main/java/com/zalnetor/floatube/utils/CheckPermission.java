/*
 * Guards the permission to draw over other apps on Android 6.0 and later. askForPermission shows a
 * dialog that cannot be cancelled: its positive button opens the system overlay settings through
 * requestDrawPermission, and its negative button ends the process. canDrawOverlays runs the same
 * check without any UI. One static dialog reference is shared across calls, so a repeated check
 * replaces the visible prompt instead of stacking a second one.
 */
package com.zalnetor.floatube.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zalnetor.floatube.R;

public class CheckPermission {

	/**
	 * Holds the last dialog shown, so that a later call can dismiss it.
	 */
	private static AlertDialog alertDiag = null;

	/**
	 * check and request user grant permission for drawing over other apps when SDK_INT of device >= API 23.
	 */

	public static void askForPermission(final Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (!Settings.canDrawOverlays(context)) {

				// A prompt still on screen is dismissed first, so only one is visible at a time.
				if (alertDiag != null && alertDiag.isShowing()) {

					alertDiag.dismiss();
					alertDiag = null;
				}

				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.draw_over_permission)
						.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								requestDrawPermission(context);
							}
						})
						.setNegativeButton(R.string.cancle_draw_over_permission, new cancelListener());
				alertDiag = builder.create();
				// Back presses and outside taps cannot close it, which leaves the user to choose
				// settings or quit.
				alertDiag.setCancelable(false);
				alertDiag.show();
			} else {

				if (alertDiag != null) {

					alertDiag.dismiss();
				}
			}
		}

	}

	static class cancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Declining the permission terminates the whole process.
			System.exit(0);
		}
	}

	/**
	 * request the permission
	 */
	public static void requestDrawPermission(final Context context) {

		//Start the system draw permission setting activity.
		final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		// Required because the context may not be an Activity, and starting an activity from a
		// non-Activity context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);


	}

	/**
	 * check the permission if SDK_INT of device >= 23
	 */
	public static boolean canDrawOverlays(final Context context) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

			// Before API 23 this permission is granted at install, so there is no runtime check.
			return true;
		} else {

			return Settings.canDrawOverlays(context);
		}
	}

}
