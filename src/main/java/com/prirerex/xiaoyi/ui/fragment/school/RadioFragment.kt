/*
 * Plays one audio stream inside a fragment. initView starts and binds the music service, and once
 * MyConn receives the binder, the play/pause button and the seek bar control playback through
 * iservice. Progress arrives as SitEvent objects in getSitEventResult, which posts them to the
 * handler so that it can update the seek bar and the two time labels. Playback stops when the
 * fragment is hidden from the user or destroyed, and onDestroy also unbinds the service.
 */
package com.prirerex.xiaoyi.ui.fragment.school

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.event.SitEvent
import com.prirerex.xiaoyi.service.Iservice
import com.prirerex.xiaoyi.service.MusicSevice
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.widget.MySeekBar
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.zj.singclick.SingleClick

class RadioFragment : BaseFragment(), View.OnClickListener {

    private var isVisibleShow = false
    /**
     * True after a press that started playback and false after a press that paused it; update
     * flips it on every press.
     */
    private var isStart=false
    private var iservice: Iservice? = null
    private lateinit var myConn: MyConn
    /**
     * Counts the progress messages the handler has processed; it is only written to the log.
     */
    private var currentSecond: Long = 0

    private var perType = 0



    private var thumImg = ""  // 动态背景音频封面

    private var radioUrl = ""


    companion object {
        fun getInstance(thumImg : String,radioUrl: String): RadioFragment {
            val fragment = RadioFragment()
            val args = Bundle()
            fragment.arguments = args
            // Both values are kept in the Bundle as well, so a fragment that is recreated from
            // saved state reads them back in initView.
            fragment.thumImg = thumImg
            fragment.radioUrl = radioUrl
            args.putString("thumImg", thumImg)
            args.putString("radioUrl", radioUrl)
            return fragment
        }
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            com.prirerex.user.R.id.bt_start_pause -> update()
        }
    }

    override fun initView() {
        thumImg = arguments!!.getString("thumImg", "")
        radioUrl = arguments!!.getString("radioUrl", "")
        val intent =
            Intent(activity,MusicSevice::class.java)
        activity!!.startService(intent)
        // The same MyConn instance is later passed to unbindService in onDestroy, so it must be
        // created here before any teardown.
        myConn = MyConn()
        activity!!.bindService(
            intent,
            myConn,
            Context.BIND_AUTO_CREATE
        )
        view!!.findViewById<MySeekBar>(R.id.sb_progress_seekbar).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The seek bar's max is set to the track duration in handleMessage, so the
                    // released progress value is a position in the same units as that duration.
                    iservice!!.callSeekTo(seekBar.progress)
                }
            })
        GlideUtils.showImageView(
            context,
            R.mipmap.ic_placeholder_1_1,
            thumImg,
            view!!.findViewById<QMUIRadiusImageView>(R.id.music_img)
        )
        view!!.findViewById<ImageView>(R.id.bt_start_pause).setOnClickListener(this@RadioFragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_radio
    }

    override fun lazyLoad() {

    }


    private fun update() {
        // The first press plays radioUrl and shows the pause icon; the next press pauses and
        // restores the play icon. Both branches use iservice, so they require the service to be
        // connected.
        if (!isStart) {
            isStart = !isStart
            view!!.findViewById<ImageView>(R.id.bt_start_pause).setImageResource(
                R.mipmap.ic_zanting
            )
            iservice!!.callPlayMusic(
               radioUrl,
                false
            )

        } else {
            isStart = !isStart
            view!!.findViewById<ImageView>(R.id.bt_start_pause).setImageResource(
                R.mipmap.ic_bofang
            )
            iservice!!.callPauseMusic()


        }

    }

    private inner class MyConn : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            // Every later playback call goes through this reference; it stays null until the bind
            // completes.
            iservice = service as Iservice
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }


    /**
     * Integer division drops the leftover milliseconds. For example, 3725000 ms is 3725 s, giving
     * hh=1, mm=2, ss=5 and the text "01:02:05". 65000 ms has hh=0, so it shows "01:05".
     */
    fun updateTime(textView: TextView, millisecond: Int) {
        val second = millisecond / 1000
        val hh: Int = second / 3600
        val mm: Int = second % 3600 / 60
        val ss: Int = second % 60
        textView.text = if (0 != hh) {
            String.format("%02d:%02d:%02d", hh, mm, ss)
        } else {
            String.format("%02d:%02d", mm, ss)
        }
    }


    @Subscribe
    fun getSitEventResult(sitEvent: SitEvent) {
        // The event's values are copied into a Bundle and sent as a Message, so the view updates
        // run in handleMessage on the handler's Looper thread.
        val message = Message()
        val bundle = Bundle()
        bundle.putInt(
            "duration",
            sitEvent.duration
        )
        bundle.putInt(
            "currentPosition",
            sitEvent.currentPosition
        )
        message.data = bundle
        handler.sendMessage(message)
    }


    private val handler: Handler =
        object : Handler() {
            override fun handleMessage(
                msg: Message
            ) {
                currentSecond++
                Log.d("currentSecond", currentSecond.toString() + "")
                val bundle = msg.data
                val duration =
                    bundle.getInt("duration")
                val currentPosition =
                    bundle.getInt("currentPosition")
                // Max is set before progress because a SeekBar clamps progress to its current max;
                // a stale, smaller max would cut the new position short.
                view!!.findViewById<MySeekBar>(R.id.sb_progress_seekbar).max = duration
                view!!.findViewById<MySeekBar>(R.id.sb_progress_seekbar).progress = currentPosition

                updateTime(view!!.findViewById(R.id.tv_time_current), currentPosition)
                updateTime(view!!.findViewById(R.id.tv_time_total), duration)

            }
        }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Moving the fragment out of view stops playback. The null check covers a visibility hint
        // that arrives before the service is bound.
        if (!isVisibleToUser) {
            isVisibleShow = false
            if (null != iservice) {
                iservice!!.callStopMusic()
            }
        } else {
            isVisibleShow = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != iservice) {
            iservice!!.callStopMusic()
        }
        // myConn is lateinit and assigned in initView, so this unbind depends on initView having
        // run.
        activity!!.unbindService(myConn)
    }


}
