// Stand-in for the Tencent X5 WebChromeClient: the system's android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
