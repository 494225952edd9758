/*
 * Callback that receives one string value through accept.
 */
package com.zenlaria.callback;

public interface ValueCallback {
	void accept(String value);
}
