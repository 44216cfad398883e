// Stand-in for the feedback service SDK (com.umeng.fb).
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
