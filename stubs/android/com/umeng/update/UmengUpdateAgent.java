// Stand-in for the update service SDK (com.umeng.update): there is no update server, so update()
// answers "no update" (status 1) later, on the UI thread, through the listener set by then.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, new UpdateResponse());
				}
			}
		});
	}

	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Shows nothing in this stub, unlike the SDK's update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
