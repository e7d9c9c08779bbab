/* Stand-in for the QQ open SDK's listener: how a sign-in or share answers. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
