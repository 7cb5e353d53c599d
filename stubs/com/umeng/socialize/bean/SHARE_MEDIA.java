// Stand-in for Umeng share's SHARE_MEDIA (share/sign-in service, not served): the platforms, with their board names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    final String showWord;

    SHARE_MEDIA(String showWord) { this.showWord = showWord; }

    public String getShowWord() { return showWord; }
}
