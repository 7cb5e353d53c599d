package com.prirerex.xiaoyi.ext

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/** Wraps view in LoadSir's state views; a tap on the empty or error view runs callback. */
@Suppress("UNCHECKED_CAST")
fun LoadServiceInit(view: View, callback: () -> Unit): LoadService<Any> =
    LoadSir.getDefault().register(view, Callback.OnReloadListener { callback() }) as LoadService<Any>

/**
 * Both LoadServiceInit functions compile to the same static (View, Function0) signature. This
 * JvmName keeps them from clashing on the JVM.
 */
@JvmName("LoadServiceInitExt")
fun View.LoadServiceInit(callback: () -> Unit): LoadService<Any> = LoadServiceInit(this, callback)

/**
 * Returns the same view so calls can be chained; isScroll turns nested scrolling on or off.
 */
fun RecyclerView.init(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, isScroll: Boolean): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}

/** Lets a click through only when the last one it let through was at least a second ago. */
internal class ClickGate {
    /**
     * Starts at -1000 so the first click passes even soon after boot. For example, with
     * elapsedRealtime at 500, 500 - (-1000) = 1500, which is not under 1000.
     */
    private var last = -1000L

    fun pass(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime ignores wall-clock changes, so a clock reset cannot block or free
        // clicks.
        if (now - last < 1000) return false
        last = now
        return true
    }
}

/** An item click listener that ignores taps within a second of the last one it ran. */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(action: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    // Each listener gets its own gate, so item and child clicks are throttled apart.
    val gate = ClickGate()
    setOnItemClickListener { adapter, view, position -> if (gate.pass()) action(adapter, view, position) }
}

/** The child-view counterpart of setNbOnItemClickListener. */
fun BaseQuickAdapter<*, *>.setNbOnItemChildClickListener(action: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    val gate = ClickGate()
    setOnItemChildClickListener { adapter, view, position -> if (gate.pass()) action(adapter, view, position) }
}
