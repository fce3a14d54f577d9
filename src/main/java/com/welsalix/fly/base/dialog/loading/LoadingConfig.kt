package com.welsalix.fly.base.dialog.loading

/**
 * @param delayMillis the loading dialog shows only if it is still wanted after this delay
 */
class LoadingConfig(val delayMillis: Long = 0)
