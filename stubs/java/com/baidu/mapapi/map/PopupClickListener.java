/* Stand-in for the Baidu map SDK (a renderer): a click on a PopupOverlay; the shown view takes its own clicks here. */
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
