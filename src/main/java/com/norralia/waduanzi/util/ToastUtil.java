/*
 * Shows a short toast with the given text in the given context.
 */
package com.norralia.waduanzi.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
