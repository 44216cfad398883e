// Stand-in for the WeChat SDK: only the type is used by the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
