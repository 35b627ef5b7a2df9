/*
 * Receives the chosen book, unit and package ids, plus that package's subject items, when a
 * package item is clicked.
 */
package com.iflytek.elpmobile.parentshwhelper.sethw;

import com.iflytek.elpmobile.hwcommonui.model.SubjectItemInfo;

import java.util.List;

public interface ISelectBookUnitCallBack {

	public void onSelectedCallBack(String bookId, String unitId,
			String itemId, List<SubjectItemInfo> subjectItemInfoList);
}
