/*
 * ViewModel factory that picks a constructor by the runtime types of fixed arguments and calls it
 * reflectively.
 */
package com.welsalix.fly.integration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates a ViewModel through the public constructor whose parameters accept [arguments] in order.
 */
class ViewModelProviderFactory(private vararg val arguments: Any) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // When several constructors fit, the first in reflection order wins.
        val constructor = modelClass.constructors.firstOrNull { constructor ->
            val types = constructor.parameterTypes
            // Primitive parameters are compared as boxed types: an Int parameter becomes Integer,
            // so an argument 5 matches a constructor taking Int.
            types.size == arguments.size &&
                types.indices.all { types[it].kotlin.javaObjectType.isInstance(arguments[it]) }
        } ?: throw IllegalArgumentException("No constructor of ${modelClass.name} takes the given arguments")
        return modelClass.cast(constructor.newInstance(*arguments))
    }
}
