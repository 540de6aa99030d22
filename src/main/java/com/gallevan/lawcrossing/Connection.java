package com.gallevan.lawcrossing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before each request, and the dialog shown when there is no network.
 */
public class Connection {

	/**
	 * True when there is an active network that is connected or connecting.
	 */
	public boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Shows the message with an OK button that only closes the dialog. Nothing is shown while the
	 * activity is finishing.
	 */
	public void showDialog(Activity activity, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle("No Internet Connection");
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.show();
	}
}
