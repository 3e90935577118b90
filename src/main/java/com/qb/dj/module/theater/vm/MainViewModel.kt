/*
 * Keeps one shared RecyclerView view pool for as long as this ViewModel lives, and empties it once
 * the ViewModel is cleared.
 */
package com.qb.dj.module.theater.vm

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

class MainViewModel : ViewModel() {
    val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCleared() {
        super.onCleared()
        recycledViewPool.clear()
    }
}
