package com.jd.healthy.smartmedical.base.utils

object CollectionUtils {

    /**
     * Runs block with the collection unless it is null.
     */
    fun <C : Collection<*>> ifNotNull(collection: C?, block: (C) -> Unit) {
        // An empty collection still runs the block; only null skips it.
        if (collection != null) block(collection)
    }
}
