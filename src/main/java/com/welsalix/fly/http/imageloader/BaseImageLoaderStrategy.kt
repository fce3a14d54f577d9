/*
 * Image backend contract; ImageLoader forwards every load and clear call here.
 */
package com.welsalix.fly.http.imageloader

/**
 * Image loading backend; [T] is its config type.
 */
interface BaseImageLoaderStrategy<T> {

    fun loadImage(ctx: ImageContextWrap, config: T)

    fun clear(ctx: ImageContextWrap, config: T)
}
