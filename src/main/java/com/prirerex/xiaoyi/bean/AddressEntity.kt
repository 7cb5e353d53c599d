/*
 * Holds address data from a paged response, plus one address's fields at the top level. DataBean
 * is the list item and can be passed in a Parcel. Its Parcel constructor reads fields in the same
 * order that writeToParcel writes them: id, user_id, name, phone, country, province, city,
 * address, is_default, create_time, status. Only DataBean is Parcelable. The outer fields, such as
 * port and the *_id strings, are never parcelled.
 */
package com.prirerex.xiaoyi.bean

import android.os.Parcel
import android.os.Parcelable

class AddressEntity {
    /**
     * total : 1
     * per_page : 10
     * current_page : 1
     * last_page : 1
     * data : [{"id":1,"user_id":2,"country":"中国","province":"北京市","city":"北京市","address":"软件园","is_default":2,"create_time":1551669029,"status":1}]
     */

    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null
    var name: String? = null
    var id: Int = 0
    var user_id: Int = 0
    var phone: String? = null
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var address: String? = null
    var is_default: Int = 0
    var create_time: Int = 0
    var port: String? = null
    var status: Int = 0
    /**
     * These region ids are Strings here, while AddressListEntity holds them as Ints.
     */
    var city_id: String? = null
    var area_id: String? = null
    var country_id: String? = null
    var area: String? = null
    var province_id: String? = null


    /**
     * The no-argument primary constructor leaves every field at its default. The Parcel
     * constructor then overwrites the fields from the stream.
     */
    class DataBean() : Parcelable {
        /**
         * The reads must match writeToParcel's order and types exactly. Swapping any two would
         * shift every later field, so an Int could be read where a String was written.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            user_id = parcel.readInt()
            name = parcel.readString()
            phone = parcel.readString()
            country = parcel.readString()
            province = parcel.readString()
            city = parcel.readString()
            address = parcel.readString()
            is_default = parcel.readInt()
            create_time = parcel.readInt()
            status = parcel.readInt()
        }

        /**
         * id : 1
         * user_id : 2
         * country : 中国
         * province : 北京市
         * city : 北京市
         * address : 软件园
         * is_default : 2
         * create_time : 1551669029
         * status : 1
         */
        var id: Int = 0
        var user_id: Int = 0
        var name: String? = null
        var phone: String? = null
        var country: String? = null
        var province: String? = null
        var city: String? = null
        var address: String? = null
        var is_default: Int = 0
        var create_time: Int = 0
        var status: Int = 0

        /**
         * Writes eleven values, ints and strings interleaved. Any field added here needs a
         * matching read at the same position in the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(user_id)
            parcel.writeString(name)
            parcel.writeString(phone)
            parcel.writeString(country)
            parcel.writeString(province)
            parcel.writeString(city)
            parcel.writeString(address)
            parcel.writeInt(is_default)
            parcel.writeInt(create_time)
            parcel.writeInt(status)
        }

        /**
         * Returns 0 because DataBean holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field. The Parcelable framework
         * uses that field to rebuild DataBean instances.
         */
        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                return DataBean(parcel)
            }

            /**
             * Returns an array of nulls of the requested size, used when an array of DataBean is
             * unparcelled.
             */
            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
