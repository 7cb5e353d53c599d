/*
 * Declares music playback controls: play a URL (optionally restarting), pause, stop and seek.
 */
package com.prirerex.xiaoyi.service;

import org.jetbrains.annotations.Nullable;

public interface Iservice {

    void callPlayMusic(@Nullable String url, Boolean restart);  //播放URL

    void callPauseMusic();  //暂停

    void callStopMusic();   //停止

    void callSeekTo(int position); //跳转

}
