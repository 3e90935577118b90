/*
 * Holds a user's login and membership details as an immutable data class that Android components
 * can pass to each other through a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must always change together.
 */
package com.qb.dj.module.home.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.qb.dj.module.base.BaseEntity

/**
 * desc   : 用户基础信息
 */

data class UserEntity(
    //用户基础信息
    val token: String?,
    val userId: String?,
    val showRefundBtn: Boolean,
    val currentTimeMillis: Long,
    val isExpired: Boolean,
    val startDateTime: String?,
    val endDateTime: String?,
    val member0517Group: Int,
    val vipCheck0523Group: Int,
    val loginType: Int,
    val phone: String?,
    val isPermanent: Boolean
) : BaseEntity(),
    Parcelable {
    /**
     * Rebuilds an instance from a Parcel. Each boolean comes back from one byte, where any nonzero
     * value means true, and each string may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Writes each boolean as one byte, 1 or 0, and each nullable string as it is. Adding or
     * reordering a field here without the same change in the Parcel constructor shifts every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(userId)
        parcel.writeByte(if (showRefundBtn) 1 else 0)
        parcel.writeLong(currentTimeMillis)
        parcel.writeByte(if (isExpired) 1 else 0)
        parcel.writeString(startDateTime)
        parcel.writeString(endDateTime)
        parcel.writeInt(member0517Group)
        parcel.writeInt(vipCheck0523Group)
        parcel.writeInt(loginType)
        parcel.writeString(phone)
        parcel.writeByte(if (isPermanent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field when it rebuilds instances.
     * newArray returns an array of the requested size, filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<UserEntity> {
        override fun createFromParcel(parcel: Parcel): UserEntity {
            return UserEntity(parcel)
        }

        override fun newArray(size: Int): Array<UserEntity?> {
            return arrayOfNulls(size)
        }
    }
}
