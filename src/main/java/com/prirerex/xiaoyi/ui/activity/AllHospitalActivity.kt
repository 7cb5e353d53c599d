package com.prirerex.xiaoyi.ui.activity

import android.view.inputmethod.EditorInfo
import com.hwangjr.rxbus.annotation.Subscribe
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorTypeFragment
import kotlinx.android.synthetic.main.activity_all_hospital.*

/**
 * Hospital list with a search box: hosts DoctorTypeFragment (hospitals, then their departments,
 * leading to DoctorDepartmentActivity) with the launch extra "type".
 */
class AllHospitalActivity : BaseActivity() {

    /** Receives the search box text; the hosted list implements it. */
    interface SearchListener {
        fun onSearchClick(search: String)
    }

    private var mListener: SearchListener? = null

    override fun layoutId() = R.layout.activity_all_hospital
    override fun start() {}
    override fun initData() {}

    override fun initView() {
        mTopBar.setTitle("选择医院")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // type defaults to 1 when the launching intent gives none.
        val listFragment = DoctorTypeFragment.getInstance(intent.getIntExtra("type", 1))
        // Kept as the SearchListener so search text reaches the list fragment.
        mListener = listFragment
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, listFragment).commit()
        search_title.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) mListener?.onSearchClick(search_title.text.toString())
            // Returns false so the keyboard keeps its default handling of the action.
            false
        }
    }

    /** Closes with the rest of the prescription chain once the advice is sent. */
    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent) {
        finish()
    }
}
