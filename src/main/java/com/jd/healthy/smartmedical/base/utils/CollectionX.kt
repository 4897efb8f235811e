/*
 * Adds null-tolerant collection helpers for comparison, emptiness checks, shallow copies and
 * toggling membership.
 */
package com.jd.healthy.smartmedical.base.utils

import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * <pre>
 *     desc  : 集合扩展方法
 * </pre>
 */


/**
 * Returns `true` if both collections are `null`, or hold the same elements
 * (in the same order when [considerOrder] is set and both are lists).
 */
fun <E> Collection<E>?.sameElements(other: Collection<E>?, considerOrder: Boolean = false): Boolean {
    if (this == null && other == null) {
        return true
    }
    if (this == null || other == null) {
        return false
    }

    // Equal sizes are checked first, so the cheaper containsAll checks run only on same-size
    // input.
    if (this.size != other.size) {
        return false
    }
    if (this.isEmpty()) {
        return true
    }

    // Membership in both directions; when the order flag is set, lists are then compared by
    // position, so [a, b] and [b, a] pass unordered but fail ordered.
    if (this.containsAll(other) && other.containsAll(this)) {
        if (considerOrder && this is List && other is List) {
            var index = 0
            for (e in this) {
                if (other[index] != e) {
                    return false
                }
                index++
            }
        }
    } else {
        return false
    }
    return true
}

fun <E> Collection<E>?.isEmp(): Boolean {
    return this == null || this.isEmpty()
}

fun <E> Collection<E>?.isNotEmp(): Boolean {
    return this != null && !this.isEmpty()
}

/**
 * Runs the block with the collection as receiver only when it is non-null and non-empty.
 */
inline fun <E, K : Collection<E>> K?.ifNotEmp(block: K.() -> Unit) {
    if (this.isNotEmp()) {
        block(this!!)
    }
}

/**
 * Needs at least two elements; a single-element collection is skipped.
 */
inline fun <E, K : Collection<E>> K?.ifMoreThanOne(block: K.() -> Unit) {
    if (this != null && this.size > 1) {
        block(this)
    }
}

/** <p> 浅复制集合 */
fun <E> Collection<E>?.copy(): Collection<E>? {
    if (this == null) {
        return null
    }
    val collection: MutableCollection<E>
    // A Set becomes a LinkedHashSet, keeping iteration order; any other type than Set or List
    // throws.
    when (this) {
        is Set -> collection = LinkedHashSet()
        is List -> collection = ArrayList()
        else -> throw IllegalArgumentException("type not support!!")
    }
    collection.addAll(this)
    return collection
}

/**
 * Toggles membership: removes the element if present, otherwise adds it; null does nothing.
 */
fun <E> Collection<E>?.removeOrAdd(ele: E) {
    if (this == null) return
    if (this is MutableCollection) {
        if (this.contains(ele)) {
            this.remove(ele)
        } else {
            this.add(ele)
        }
    }
}

/**
 * Compares with equals, so every element equal to ele is skipped.
 */
inline fun <E> Collection<E>?.forEachExcept(ele: E, action: (E) -> Unit) {
    this?.forEach {
        if (it != ele) {
            action(it)
        }
    }
}

fun <E> Collection<E>?.addIfNotExist(ele: E) {
    if (this == null) return
    if (!this.contains(ele) && this is MutableCollection) {
        this.add(ele)
    }
}
