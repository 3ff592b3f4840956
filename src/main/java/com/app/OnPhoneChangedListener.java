/*
 * Callback that receives the phone number text each time it changes.
 */
package com.app;

public interface OnPhoneChangedListener {

	public void onPhoneChanged(String phone);

}
