/* Stand-in for LoadSir's Transport (com.kingja.loadsir.core): adjusts a callback's view, see LoadService.setCallBack. */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
