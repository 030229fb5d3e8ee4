/*
 * Base class for dialogs. onCreate runs the platform setup, then the subclass's initDialog, then
 * initDialogLogic, so the logic step can rely on the layout being set and its views already found.
 */
package com.ralviria.maszhly.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 通用对话框基类：onCreate 中先调用 initDialog 设置布局与控件，再调用 initDialogLogic 设置逻辑。
 */
public abstract class GeneralDialog extends Dialog {

	public GeneralDialog(Activity activity, int theme) {
		super(activity, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog(savedInstanceState);
		initDialogLogic();
	}

	/** 设置布局、查找控件 */
	public abstract void initDialog(Bundle savedInstanceState);

	/** 设置控件的事件与逻辑 */
	public abstract void initDialogLogic();
}
