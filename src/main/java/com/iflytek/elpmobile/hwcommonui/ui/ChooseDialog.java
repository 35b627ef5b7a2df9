/*
 * Builds an AlertDialog that lists book or unit names under a custom title and reports the tapped
 * row to one listener. showBooks and showUnits turn their items into display strings and pass
 * them, with a fixed title, to show. show wires up the tap and dismiss handlers. mIsChosen is
 * shared by those handlers and decides whether closing the dialog also reports -1.
 */
package com.iflytek.elpmobile.hwcommonui.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.R;
import com.iflytek.elpmobile.hwcommonui.model.BookInfo;
import com.iflytek.elpmobile.hwcommonui.model.UnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog to choose one book or one unit. The call-back gets the chosen position, or -1 when
 * the dialog is closed without a choice.
 */
public class ChooseDialog {

	private Context mContext;
	private OnCallBackListener mOnCallBackListener;
	/**
	 * Reset by every call to show and set by a tap, so each dialog reports at most one real
	 * choice.
	 */
	private boolean mIsChosen = false;

	public interface OnCallBackListener {
		void callBack(int position);
	}

	public ChooseDialog(Context context) {
		mContext = context;
	}

	public void setOnCallBackListener(OnCallBackListener listener) {
		mOnCallBackListener = listener;
	}

	public void showBooks(List<BookInfo> books) {
		List<String> names = new ArrayList<String>();
		// A null list gives a dialog with only the title instead of failing.
		if (books != null) {
			for (BookInfo book : books) {
				// Names keep the order of the list passed in, so the position given to the
				// callback indexes that list directly.
				names.add(book.getBookName());
			}
		}
		show("选择教材", names);
	}

	public void showUnits(List<UnitInfo> units) {
		List<String> names = new ArrayList<String>();
		if (units != null) {
			for (UnitInfo unit : units) {
				names.add(unit.getUnitName());
			}
		}
		show("选择单元", names);
	}

	private void show(String title, List<String> names) {
		mIsChosen = false;
		// The root of the layout must be a TextView, because it is cast to one to hold the title.
		TextView txtTitle = (TextView) View.inflate(mContext, R.layout.choose_dialog, null);
		txtTitle.setText(title);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.choose_dialog_item, names);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCustomTitle(txtTitle);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set before the callback because tapping an item also dismisses the dialog, and
				// onDismiss must then see the choice and not report -1.
				mIsChosen = true;
				if (mOnCallBackListener != null) {
					mOnCallBackListener.callBack(which);
				}
			}
		});
		AlertDialog dialog = builder.create();
		// Every way of closing, including back, a tap outside and an item tap, ends here, so this
		// is where a close without a choice sends -1.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!mIsChosen && mOnCallBackListener != null) {
					mOnCallBackListener.callBack(-1);
				}
			}
		});
		dialog.show();
	}
}
