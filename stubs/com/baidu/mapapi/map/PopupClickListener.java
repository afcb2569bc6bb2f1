// Stand-in for PopupClickListener of the Baidu Map SDK v2: a tap on a shown popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
