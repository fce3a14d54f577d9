/*
 * A LoadSir Transport that makes a state view's retry button trigger that view's own click.
 */
package com.tornebex.common.ext

import android.content.Context
import android.view.View
import com.tornebex.common.R
import com.kingja.loadsir.core.Transport

/**
 * Lets the retry button of a LoadSir state view reload the page, as a tap on the view itself does.
 */
class ErrorRetryTransport : Transport {
    override fun order(context: Context, view: View) {
        // With ?. a state view lacking that id is left unchanged.
        view.findViewById<View>(R.id.common_loadsir_retry)?.setOnClickListener { view.performClick() }
    }
}
