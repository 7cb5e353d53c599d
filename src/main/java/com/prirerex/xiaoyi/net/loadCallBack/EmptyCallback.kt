/*
 * LoadSir state whose view is layout_empty; a LoadService shows it when switched to this callback.
 */
package com.prirerex.xiaoyi.net.loadCallBack

import com.kingja.loadsir.callback.Callback
import com.prirerex.xiaoyi.R

class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty
}
