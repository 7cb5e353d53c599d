/*
 * Search entry screen. It reads a type from the launch extras, and when the keyboard's search
 * action fires with non-blank text it opens SearchDetailsActivity with that text and the type. The
 * cancel button just closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.widget.BaseEditText

/**
 * 搜索
 */
class SearchActivity : BaseActivity() {

    companion object {
        fun startSearchActivity(context: Context?, bundle: Bundle?) {
            if (context != null) {
                // A null bundle is replaced by an empty one, so type then reads as 0.
                context.startActivity(Intent(context, SearchActivity::class.java).putExtras(bundle ?: Bundle()))
            }
        }
    }

    private var type: Int = 0
    private var content: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {

        intent.extras?.apply {
            type = this.getInt("type")
        }

        findViewById<BaseEditText>(R.id.search_title).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled. Returning false lets the editor keep its
                // default handling for every other action.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false
                // Text that is empty or only whitespace does not start a search.
                if (StringUtils.isTrimEmpty(findViewById<BaseEditText>(R.id.search_title).text.toString()))
                    return false
                val bundle = Bundle()
                bundle.putString("search", findViewById<BaseEditText>(R.id.search_title).text.toString())
                bundle.putInt("type", type)
                // The raw untrimmed text is passed along with the type taken from the extras.
                SearchDetailsActivity.startSearchDetailsActivity(this@SearchActivity,findViewById<BaseEditText>(R.id.search_title).text.toString(),type)
                return false
            }
        })

        findViewById<TextView>(R.id.cancel).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun start() {
    }
}
