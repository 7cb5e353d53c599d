/*
 * Declares an empty class with no fields, so an instance carries no data.
 */
package com.prirerex.xiaoyi.bean

class WXLoginBean
