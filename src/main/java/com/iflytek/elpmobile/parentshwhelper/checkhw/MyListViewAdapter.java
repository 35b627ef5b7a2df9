/*
 * Adapts a list of HistoryInfo entries to rows built from work_time_item, using a view holder
 * cached in each row's tag. Each row shows a two-digit sequence number on a green or gray label,
 * the finish time or "未完成", the average score, and a "begin - end" time range.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.HistoryInfo;

import java.util.List;

public class MyListViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is stored as given. getCount reads its size directly, so it must be non-null.
	 */
	private List<HistoryInfo> historyInfos;
	private LayoutInflater inflater;
	
	class ListItemViewHolder {
		TextView overTimeTxt;
		TextView timeTxt;
		TextView codeTxt;
		TextView numTxt;
		LinearLayout numLly;
	}

	public MyListViewAdapter(Context context, List<HistoryInfo> mHistoryInfos) {
		mContext = context;
		historyInfos = mHistoryInfos;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return this.historyInfos.size();
	}

	public Object getItem(int position) {
		return this.historyInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is reused when supplied, and a holder is inflated and cached only for new rows.
	 * Every field is rewritten on each call because a recycled row still shows its previous entry.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.work_time_item, null);
			ListItemViewHolder livHolder = new ListItemViewHolder();
			livHolder.overTimeTxt = (TextView) convertView.findViewById(R.id.over_time_text);
			livHolder.timeTxt = (TextView) convertView.findViewById(R.id.time_text);
			livHolder.codeTxt = (TextView) convertView.findViewById(R.id.code_text);
			livHolder.numLly = (LinearLayout)convertView.findViewById(R.id.num);
			livHolder.numTxt = (TextView)convertView.findViewById(R.id.hw_num);
			convertView.setTag(livHolder);
		}
		// Numbers are one-based and padded to two digits: position 0 gives "01", 9 gives "10", and
		// 11 gives "12".
		String numTxt = position+1+"";
		if(position+1<10){
			numTxt = "0"+(position+1);
		}
		ListItemViewHolder livHolder = (ListItemViewHolder)convertView.getTag();
		livHolder.numTxt.setText(numTxt);
		// The first four rows get the green label and later rows get gray. Position 3 (label "04")
		// is green and position 4 ("05") is gray.
		if(position+1 <= 4){
			livHolder.numLly.setBackgroundResource(R.drawable.label_green);
		} else{
			livHolder.numLly.setBackgroundResource(R.drawable.label_gray);
		}
		// A finish type of exactly "0" shows "未完成". Because "0".equals is used, a null finish type
		// falls through to the finish-time branch.
		if("0".equals(historyInfos.get(position).getFinishType())){
			livHolder.overTimeTxt.setText("未完成");
		} else {
			// Builds month + "月" + day + "日" + time. For example, month 3, day 5 and time "14:20"
			// give "3月5日14:20".
			livHolder.overTimeTxt.setText(historyInfos.get(position).getFinishTimeFormat().getMonth() + "月" + historyInfos.get(position).getFinishTimeFormat().getDay() +"日"+ historyInfos.get(position).getFinishTimeFormat().getTime());
		}
		// Appending "" turns the score into text whatever its type.
		livHolder.codeTxt.setText(historyInfos.get(position).getAvgScore()+"");
		StringBuilder startTime = new StringBuilder();
		startTime.append(historyInfos.get(position).getBeginTimeFormat().getMonth()).append("月").append(historyInfos.get(position).getBeginTimeFormat().getDay()).append("日").append(historyInfos.get(position).getBeginTimeFormat().getTime());
		StringBuilder endTime = new StringBuilder();
		endTime.append(historyInfos.get(position).getEndTimeFormat().getMonth()).append("月").append(historyInfos.get(position).getEndTimeFormat().getDay()).append("日").append(historyInfos.get(position).getEndTimeFormat().getTime());
		// Start and end use the same month/day/time pattern and are joined by " - ".
		livHolder.timeTxt.setText(startTime+" - "+endTime);
		return convertView;
	}
}
