package com.prirerex.xiaoyi.utils

/** The video cloud is a stand-in here, so the user signature is only a label made from the user id, not a secret. */
object GenerateTestUserSig {
    /**
     * Built only from userId, so "42" gives "test-sig-42".
     */
    fun genTestUserSig(userId: String): String = "test-sig-$userId"
}
