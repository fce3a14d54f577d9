package com.welsalix.databinding.page

import androidx.annotation.LayoutRes

/**
 * @param layout the page layout; it must be a data-binding layout
 */
class DataBindingConfig(@param:LayoutRes val layout: Int)
