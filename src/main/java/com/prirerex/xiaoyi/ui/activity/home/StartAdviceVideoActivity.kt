/*
 * Opens a video consultation for one reservation passed in the launching Intent. initView reads
 * the reservation, shows the doctor's avatar, and adds a top-bar button that opens its medical
 * advice details. The enter button first asks for storage, camera and audio permissions; only when
 * they are granted does getRoomNum fetch the room and start SpecialVideoActivity. Before that
 * launch it writes the doctor's name into Constants.VIDEO_NICK_NAME.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetUserReservationList
import com.prirerex.xiaoyi.bean.UserReservationBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuDetailsActivity
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_start_advice_video.*

class StartAdviceVideoActivity : BaseActivity() {

    // Reservation read from the "GetUserReservationList" extra; later code dereferences it with !!
    // in the click handlers and in getRoomNum.
    var mItem: GetUserReservationList.DataBean? = null

    override fun initView() {
        val extras = intent.extras
        extras?.let {
            mItem =  it.getSerializable("GetUserReservationList") as GetUserReservationList.DataBean?
            if (mItem == null) {
                // Returning here ends initView before the top bar, avatar and enter button are set
                // up, when the extras hold no reservation.
                return
            }
        }
        mTopBar.setTitle("问诊")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Opens the advice details with the reservation id and type 1.
        mTopBar.addRightTextButton("医嘱", R.id.right).setOnClickListener {
            startActivity(Intent(this, MyYiZhuDetailsActivity::class.java)
                .putExtra("id", mItem!!.id)
                .putExtra("type", 1)
            )
        }
        GlideUtils.showImageView(baseContext,
            R.mipmap.ic_default_head,
            mItem!!.doctors.avatar,doctor_img)

        btn_in.setOnClickListener {
            RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO).subscribe {
                // RxPermissions emits a single true only if every requested permission is granted;
                // a denial of any one shows the toast instead.
                if (it!!) {
                    getRoomNum(mItem!!.id)
                }else{
                    Toast.makeText(this, "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_start_advice_video
    }

    // Asks the server for the video room of reservationId and passes that room id, the reservation
    // id as user_case_advisory_id, and the doctor's user id as use_id in the bundle for
    // SpecialVideoActivity.
    fun getRoomNum(reservationId: Int) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["id"] = reservationId
        ApiServerResponse.getInstence().userReservation(map,
            object :
                RetrofitObserver<BaseResponse<UserReservationBean>>(this) {
                override fun onSuccess(response: BaseResponse<UserReservationBean>) {
                    dismissLoading()
                    val bundle = Bundle()
                    bundle.putInt("room_id", response.data.room_id)
                    bundle.putInt("user_case_advisory_id", reservationId)
                    bundle.putInt("use_id", mItem!!.doctors.user_id)
                    // A null or empty doctor username is stored as an empty string, so the global
                    // nickname is never null.
                    Constants.VIDEO_NICK_NAME = if(mItem?.doctors?.username.isNullOrEmpty()) "" else
                        mItem?.doctors?.username!!
                    startActivity(
                        Intent(
                            this@StartAdviceVideoActivity,
                            SpecialVideoActivity::class.java
                        ).putExtras(bundle)
                    )
                }

                override fun onServiceError(response: BaseResponse<UserReservationBean>) {
                    this@StartAdviceVideoActivity.showToast(response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }
}
