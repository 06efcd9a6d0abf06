/* Stand-in for the QQ open SDK (not served by any registry): lets the app's code run; no QQ app is reached. */
package com.tencent.tauth;

public class UiError {
}
