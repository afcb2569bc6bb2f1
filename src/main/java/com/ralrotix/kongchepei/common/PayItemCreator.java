/*
 * Parcelable creator that rebuilds PayItem objects through PayItem's Parcel constructor; the
 * untyped interface methods delegate to helpers that return PayItem and PayItem[].
 */
package com.ralrotix.kongchepei.common;

import android.os.Parcel;
import android.os.Parcelable;

final class PayItemCreator implements Parcelable.Creator
{
    public PayItem createPayItem(Parcel source) {
        return new PayItem(source);
    }

    public PayItem[] newPayItemArray(int size) {
        return new PayItem[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
        return createPayItem(source);
	}

	@Override
	public Object[] newArray(int size) {
        return newPayItemArray(size);
	}
}
