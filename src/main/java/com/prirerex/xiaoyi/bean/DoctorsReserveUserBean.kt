/*
 * Reply type with no fields, so nothing from the reply is kept.
 */
package com.prirerex.xiaoyi.bean

class DoctorsReserveUserBean
