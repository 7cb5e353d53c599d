package com.prirerex.xiaoyi.bean

/**
 * Pairs a title string with an Int, both set through the constructor.
 */
class HomeMenuEntity(var title: String, var res: Int)
