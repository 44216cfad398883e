// Stand-in for the feedback service SDK (com.umeng.fb): the feedback server can't be reached
// here, so opening it tells the user so in a plain dialog.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;

public class UMFeedbackService {
	/**
	 * Does nothing in this stub, unlike the SDK, which enables reply notifications.
	 */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		new AlertDialog.Builder(context).setTitle("用户反馈")
				.setMessage("反馈服务暂时无法连接，请稍候再试。")
				.setPositiveButton("确定", null).show();
	}
}
