/* Stand-in for the UMeng OAID callback (com.umeng.commonsdk.listener); see UMConfigure. */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
