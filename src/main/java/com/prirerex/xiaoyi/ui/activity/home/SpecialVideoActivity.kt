/*
 * Runs a one-to-one video consultation screen. initView reads the room, advisory and user ids from
 * the launching intent, gets the shared TRTCMeeting, starts local microphone and camera preview,
 * and tries to create the meeting; if creation fails it enters the existing one. Once either
 * succeeds, initChat binds the IM chat layout to the group whose id is the room number. SDK events
 * arrive through the TRTCMeetingDelegate callbacks, which bind remote video to the second video
 * view and append room messages to a RecyclerView list. Buttons toggle devices or open other
 * screens, and finish and onDestroy leave the meeting and stop the call timer.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.Im.model.MeetingVideoView
import com.prirerex.xiaoyi.Im.model.TRTCMeeting
import com.prirerex.xiaoyi.Im.model.TRTCMeetingCallback
import com.prirerex.xiaoyi.Im.model.TRTCMeetingDef
import com.prirerex.xiaoyi.Im.model.TRTCMeetingDelegate
import com.prirerex.xiaoyi.Im.model.impl.base.TXCallback
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.activity.ConsultationActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.home.ChartContentAdapter
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.trtc.TRTCCloudDef

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_physician_visits.*

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class SpecialVideoActivity : BaseActivity(), TRTCMeetingDelegate, View.OnClickListener {
    /**
     * Filled in initView from intent extras; Bundle.getInt returns 0 for a missing key, so these
     * stay null only when the intent carries no extras at all.
     */
    private var mRoomId: Int? = null
    private var mUserId: Int? = null
    private var advisoryId: Int? = null
    /**
     * Assigned in initView; later methods dereference it with !!, so initView must run before any
     * of them.
     */
    private var mTRTCMeeting: TRTCMeeting? = null
    /**
     * Local preview view (tvv1); video below is the single remote view (tvv2).
     */
    private var mViewVideo: MeetingVideoView? = null
    private var video: MeetingVideoView? = null

    //视频相关配置
    private val mOpenCamera = true
    private val mOpenAudio = true
    private val mAudioQuality = 3
    private val isFrontCamera = true
    private val isUseSpeaker = true
    private var mIsUserEnterMuteAudio = false
    private var mUserName: String? = "null"
    private var mUserAvatar: String? = "null"
    /**
     * Toggle states flipped by onClick; they start true to match the microphone, front camera
     * preview and speaker that startCreateOrEnterMeeting switches on.
     */
    private var isCameraPreview = true
    private var isFront = true
    private var isMicrophone = true
    private var iSSpeaker = true
    /**
     * Set to true once createMeeting or the enterMeeting fallback reports success.
     */
    var isSuser = false
    /**
     * Id of the most recent remote user seen by onUserVideoAvailable.
     */
    private var userID = ""
    /**
     * Backing list shared with mAdapter, so the message callbacks add here and then call
     * notifyDataSetChanged to refresh the RecyclerView.
     */
    private val baseList = ArrayList<String>()
    private val mAdapter: ChartContentAdapter by lazy {
        ChartContentAdapter(baseList)
    }
    var mInputMoreView: View? = null


    var inputLayout: InputLayout? = null
    /**
     * Zero-padded time parts rebuilt on every timer tick and joined into time_tv.
     */
    var Minute: String? = ""
    var seconds: String? = ""
    var mHour: String? = ""
    private var subscription: Subscription? = null
    private var elapsedSeconds = 0


    /**
     * Shared by both video views; the click handlers do nothing.
     */
    private val mMeetingViewClick = object : MeetingVideoView.Listener {
        override fun onSingleClick(view: View?) {
        }

        override fun onDoubleClick(view: View?) {
        }
    }

    override fun layoutId(): Int = com.prirerex.xiaoyi.R.layout.activity_physician_visits


    override fun initData() {
    }

    override fun start() {
    }


    /**
     * The order matters: mViewVideo must be found before startCreateOrEnterMeeting, which passes
     * its playVideoView to the camera preview with !!.
     */
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            mRoomId = bundle.getInt("room_id")
            advisoryId = bundle.getInt("user_case_advisory_id")
            mUserId = bundle.getInt("use_id")
        }
        consultation.text = "处方"
        medical_advice.text = "会诊"
        medical_record_tv.visibility = View.GONE
        remark_tv.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        recycler.layoutManager = mLayoutManager
        recycler.adapter = mAdapter
        mBaseLayout!!.setVisibility(View.GONE)
        mTRTCMeeting = TRTCMeeting.sharedInstance(this)
        // Exit result code 2 stops the call timer and replaces the duration text; other codes
        // leave the screen unchanged.
        mTRTCMeeting?.setExitRoomCallback(object : TXCallback {
            override fun onCallback(code: Int, msg: String?) {
                if (code == 2) {
                    subscription?.unsubscribe()
                    time_tv.text = "问诊已结束"
                }
            }
        })
        mViewVideo = findViewById(com.prirerex.xiaoyi.R.id.tvv1)
        if (mViewVideo != null) {
            mViewVideo!!.setSelfView(true)
        }
        if (mViewVideo != null) {
            // The stored token string serves as the local meeting user id; a null from
            // decodeString becomes the text "null" through toString.
            mViewVideo!!.setMeetingUserId(MMKVUtil.decodeString("SP_KEY_TOKEN").toString())
        }
        if (mViewVideo != null) {
            mViewVideo!!.setListener(mMeetingViewClick)
        }
        if (mViewVideo != null) {
            mViewVideo!!.setNeedAttach(true)
        }

        video = findViewById(com.prirerex.xiaoyi.R.id.tvv2)

        // Starts the meeting before the click listeners and timer are wired, so the timer begins
        // here whether or not create or enter later succeeds.
        startCreateOrEnterMeeting()
        camera.setOnClickListener(this)
        mute.setOnClickListener(this)
        speaker.setOnClickListener(this)
        conversion.setOnClickListener(this)
        end_of_the.setOnClickListener(this)
        medical_advice_tv.setOnClickListener(this)
        consultation_tv.setOnClickListener(this)
        startTimer()
    }

    private fun startTimer() {
        // Ticks once a second after a one-second delay. elapsedSeconds counts elapsed seconds, not
        // milliseconds, and is only changed on the main thread.
        subscription = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long?> {
                override fun call(t: Long?) {
                    elapsedSeconds++
                    val minute = elapsedSeconds / 60
                    val second = elapsedSeconds % 60
                    // Hour is derived from the total minute count.
                    val hour = minute / 60
                    if (second < 10) {
                        seconds = "0$second"
                    } else {
                        seconds = second.toString() + ""
                    }
                    if (minute < 10) {
                        Minute = "0$minute"
                    } else {
                        Minute = minute.toString() + ""
                    }
                    // With zero hours the hour field is dropped, so calls under an hour show only
                    // two fields.
                    if (hour == 0) {
                        mHour = ""
                    } else {
                        if (hour < 10) {
                            mHour = "0$hour"
                        } else {
                            mHour = hour.toString() + ""
                        }
                    }
                    if (TextUtils.isEmpty(mHour)) {
                        time_tv.text = "通话时长：" + Minute + " : " + seconds
                    } else {
                        time_tv.text = "通话时长：" + mHour + " : " + Minute + " : " + seconds
                    }
                }
            })
    }

    /**
     * Called only from the create or enter success callbacks; the chat group id is the room number
     * as text.
     */
    fun initChat() {
        val chatInfo = ChatInfo()
        chatInfo.type = 2
        // 房间号
        chatInfo.id = mRoomId.toString()
        chat_layout.initDefault()
        chat_layout.setChatInfo(chatInfo)
        val titleBar = chat_layout.getTitleBar()
        titleBar!!.visibility = View.GONE
        inputLayout = chat_layout.inputLayout
        // Removes video recording, file sending and voice input from the input bar.
        inputLayout?.disableVideoRecordAction(true)
        inputLayout?.disableSendFileAction(true)
        inputLayout?.disableAudioInput(true)
        mInputMoreView = inputLayout?.findViewById(com.prirerex.xiaoyi.R.id.more_groups)
        val messageLayout = chat_layout.getMessageLayout()
        messageLayout.setOnCustomMessageDrawListener(object : IOnCustomMessageDrawListener {
            override fun onDraw(viewHolder: ICustomMessageViewGroup, info: MessageInfo) {
                val timMessage = info.getTimMessage()
                // 只处理自定义消息
                if (timMessage.elemType != 2) {
                    return
                }
                // The custom element's raw bytes are decoded as UTF-8 and shown verbatim in an
                // inflated custom_message_layout.
                val customMessage = info.getTimMessage()
                val customElem = customMessage.customElem
                val data = customElem.data
                val customString = String(data, Charsets.UTF_8)
                val view = LayoutInflater.from(this@SpecialVideoActivity).inflate(com.prirerex.xiaoyi.R.layout.custom_message_layout, null, false)
                viewHolder.addMessageContentView(view)
                val tv = view.findViewById<TextView>(com.prirerex.xiaoyi.R.id.custom_message_tv)
                tv.text = customString
            }
        })
    }


    /**
     * Sets the delegate before createMeeting so that SDK events reach this activity; the
     * microphone and camera are started right after the create request, without waiting for its
     * callback.
     */
    private fun startCreateOrEnterMeeting() {
        mUserName = MMKVUtil.decodeString("SP_KEY_USERNAME")
        mUserAvatar = MMKVUtil.decodeString("SP_KEY_AVATAR")
        // Name and avatar were read above and are applied with setSelfProfile once create or enter
        // succeeds.
        mTRTCMeeting!!.setDelegate(this)
        createMeeting()
        mTRTCMeeting!!.setAudioQuality(mAudioQuality)
        if (mOpenAudio) {
            mTRTCMeeting!!.startMicrophone()
        } else {
            mTRTCMeeting!!.stopMicrophone()
        }
        if (mOpenCamera) {
            // The local preview renders into the inner playVideoView of the tvv1 view.
            mTRTCMeeting!!.startCameraPreview(isFrontCamera, mViewVideo!!.playVideoView)
        }
        mTRTCMeeting!!.setSpeaker(isUseSpeaker)
        mTRTCMeeting!!.enableAudioEvaluation(false)
    }

    private fun createMeeting() {
        // Only true when the intent had no extras; a missing room_id key yields 0 and passes this
        // check.
        if (mRoomId == null) {
            showToast(this, "获取视频会议房间失败, 请稍后重试")
            finish()
            return
        }
        if (mTRTCMeeting != null) {
            mTRTCMeeting!!.createMeeting(mRoomId!!, object : TRTCMeetingCallback.ActionCallback {
                override fun onCallback(code: Int, msg: String?) {
                    if (code == 0) {
                        // Creator path: profile is set, then mUserId (which must be non-null here)
                        // is invited to the IM group named by the room id, then the chat is wired.
                        isSuser = true
                        mTRTCMeeting!!.setSelfProfile(mUserName, mUserAvatar, null)
                        val list = ArrayList<String>()
                        list.add(mUserId!!.toString())
                        V2TIMManager.getGroupManager()
                            .inviteUserToGroup(mRoomId!!.toString(), list, null)
                        initChat()
                    } else {
                        // 房间已存在时改为进入房间
                        if (mTRTCMeeting != null) {
                            // On enter success the chat is wired before the profile is set; no
                            // invite is sent, and an enter failure leaves the screen as it is with
                            // no message.
                            mTRTCMeeting!!.enterMeeting(
                                mRoomId!!,
                                object : TRTCMeetingCallback.ActionCallback {
                                    override fun onCallback(code: Int, msg: String?) {
                                        if (code == 0) {
                                            initChat()
                                            mTRTCMeeting!!.setSelfProfile(
                                                mUserName,
                                                mUserAvatar,
                                                null
                                            )
                                            isSuser = true
                                        }
                                    }
                                })
                        }
                    }
                }
            })
        }
    }


    /**
     * Each device branch flips its flag, then updates the icon and the matching SDK call from the
     * new value.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.prirerex.user.R.id.camera -> {
                isCameraPreview = !isCameraPreview
                camera_tv.text = if (isCameraPreview) "关闭摄像头" else "开启摄像头"

                if (isCameraPreview) {
                    camera.setImageResource(com.prirerex.xiaoyi.R.drawable.guanbi)
                    // Restarting the preview looks tvv1 up by id again and passes that view
                    // directly.
                    mTRTCMeeting?.startCameraPreview(
                        isFront,
                        findViewById<MeetingVideoView>(com.prirerex.xiaoyi.R.id.tvv1)
                    )
                } else {
                    camera.setImageResource(com.prirerex.xiaoyi.R.drawable.guanbii)
                    mTRTCMeeting?.stopCameraPreview()
                }
            }
            com.prirerex.user.R.id.mute -> {
                isMicrophone = !isMicrophone
                if (isMicrophone) {
                    mute.setImageResource(com.prirerex.xiaoyi.R.drawable.jingyinyin)
                    mTRTCMeeting?.startMicrophone()
                } else {
                    mute.setImageResource(com.prirerex.xiaoyi.R.drawable.jingyin)
                    mTRTCMeeting?.stopMicrophone()
                }

            }
            com.prirerex.user.R.id.speaker -> {
                iSSpeaker = !iSSpeaker
                if (iSSpeaker) {
                    speaker.setImageResource(com.prirerex.xiaoyi.R.drawable.yangshengqi)
                } else {
                    speaker.setImageResource(com.prirerex.xiaoyi.R.drawable.kaimainti)
                }
                mTRTCMeeting?.setSpeaker(iSSpeaker)
            }
            com.prirerex.user.R.id.conversion -> {
                // Flips the tracked facing so a later camera restart uses the same side as
                // switchCamera.
                isFront = !isFront
                mTRTCMeeting?.switchCamera(isFront)

            }
            com.prirerex.user.R.id.end_of_the -> {
                // finish also calls leaveMeeting, so this path requests leaving twice.
                mTRTCMeeting?.leaveMeeting(null)
                finish()
            }
            com.prirerex.user.R.id.medical_advice_tv -> {
                val intent = Intent(this, ConsultationActivity::class.java)
                // advisoryId is passed as a nullable Int extra here, while the branch below
                // requires it non-null.
                intent.putExtra("user_case_advisory_id", advisoryId)
                intent.putExtra("isShow", true)
                startActivity(intent)
            }
            com.prirerex.user.R.id.consultation_tv -> {
                startActivity(
                    Intent(this, MyYiZhuDetailsActivity::class.java).putExtra(
                        "id",
                        advisoryId!!
                    )
                )
            }
        }
    }

    /**
     * The available flag is not checked; every call rebinds the single remote view to the given
     * user, so the latest user replaces any earlier one.
     */
    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
        userID = userId.toString()
        video?.setPlaying(true)
        video?.setSelfView(true)
        video?.setMeetingUserId(userId)
        video?.setListener(mMeetingViewClick)
        video?.setNeedAttach(true)
        mTRTCMeeting?.startRemoteView(userId, video, null)

    }

    override fun onUserVolumeUpdate(userId: String?, volume: Int) {

    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
    }

    override fun onNetworkQuality(
        localQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: MutableList<TRTCCloudDef.TRTCQuality>?
    ) {
    }

    override fun onScreenCaptureStarted() {
    }

    override fun onScreenCapturePaused() {
    }

    override fun onScreenCaptureResumed() {
    }

    override fun onScreenCaptureStopped(reason: Int) {
    }

    override fun onUserEnterRoom(userId: String?) {
    }

    override fun onUserLeaveRoom(userId: String?) {
    }

    override fun onRoomDestroy(roomId: String?) {
    }

    override fun onRecvRoomTextMsg(message: String?, userInfo: TRTCMeetingDef.UserInfo?) {
        // The sender's userInfo is ignored; every line is prefixed with the same constant nickname
        // and a colon.
        baseList.add(Constants.VIDEO_NICK_NAME + ": " + message)
        mAdapter.notifyDataSetChanged()
    }


    override fun onRecvRoomCustomMsg(
        cmd: String?,
        message: String?,
        userInfo: TRTCMeetingDef.UserInfo?
    ) {
        // Only custom messages with cmd "result" are listed, appended to the nickname with no
        // separator.
        if ("result" == cmd) {
            baseList.add(Constants.VIDEO_NICK_NAME + message)
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun onError(code: Int, message: String?) {
    }

    override fun onDestroy() {
        // The delegate is cleared first so that SDK events that arrive late do not reach a
        // destroyed activity. The call timer, capture and preview are stopped before super.onDestroy.
        mTRTCMeeting!!.setDelegate(null)
        subscription?.unsubscribe()
        mTRTCMeeting!!.stopScreenCapture()
        mTRTCMeeting!!.stopCameraPreview()
        super.onDestroy()
    }

    /**
     * Overridden so every way of closing the screen, including the missing-room case in
     * createMeeting, asks the SDK to leave the meeting.
     */
    override fun finish() {
        mTRTCMeeting?.leaveMeeting(null)
        super.finish()
    }
}
