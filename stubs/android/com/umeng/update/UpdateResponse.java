// Stand-in for the update service SDK (com.umeng.update): what an update check found.
package com.umeng.update;

public class UpdateResponse {
}
