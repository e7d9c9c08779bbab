/* Stand-in for the QQ open SDK's token: the signed-in account and its access token. */
package com.tencent.connect.auth;

public class QQToken {
	public final String openId;
	public final String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}
}
