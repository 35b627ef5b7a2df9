/*
 * One topic row showing the topic name, either a coloured score or a no-comment layout, a play
 * button and a duration. setDetailInfo fills everything from an HwDetailItem. It uses
 * getScoreColor to pick the score's colour band and secToTime, with unitFormat, to turn a seconds
 * string into HH:MM:SS.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailItem;
import com.iflytek.elpmobile.utils.StringUtils;

public class TopicItemView extends LinearLayout {
	private Context mContext;
	private TextView mTopicName;
	private TextView mTopicScore;
	private ImageButton mBtnPlay;
	private TextView mTopicDuration;
	/**
	 * Index 0 is the disabled play icon and index 1 the hover icon. The choice depends on whether
	 * the item has a record file.
	 */
	private int[] mDrawables = { R.drawable.ic_play_disable,
			R.drawable.ic_play_hover };
	private HwDetailItem mDetailInfo;
	private LinearLayout mViewDivider;
	// 分数、没有点评布局
	private LinearLayout mScoreLayout, mNoComLayout;

	public interface MessageListener {
	}

	public TopicItemView(Context context) {
		super(context);
		mContext = context;
		inflate(context, R.layout.topic_item_view, this);
		initialize();

	}

	public void setDetailInfo(HwDetailItem hwInfo) {
		// A null item leaves the row unchanged.
		if (hwInfo != null) {
			mDetailInfo = hwInfo;
			// A record file counts as present only when it is non-empty and not the literal text
			// "null". Its path goes into the button's tag for click handling, and the tag is
			// cleared otherwise.
			if (!StringUtils.isEmpty(mDetailInfo.getRecordFile())
					&& !(mDetailInfo.getRecordFile().equals("null"))) {
				mBtnPlay.setBackgroundResource(mDrawables[1]);
				mBtnPlay.setTag(mDetailInfo.getRecordFile());
			} else {
				mBtnPlay.setBackgroundResource(mDrawables[0]);
				mBtnPlay.setTag(null);
			}
			mTopicName.setText(mDetailInfo.getTopicName());
			String score = mDetailInfo.getScore();
			// The literal text "null" means there is no score, so the no-comment layout is shown
			// instead. The score itself must be non-null because equals is called on it.
			if (score.equals("null")) {
				mScoreLayout.setVisibility(View.GONE);
				mNoComLayout.setVisibility(View.VISIBLE);
			} else {
				mScoreLayout.setVisibility(View.VISIBLE);
				mNoComLayout.setVisibility(View.GONE);
				mTopicScore.setText(score);
				mTopicScore.setTextColor(getScoreColor(score));
			}
			mTopicDuration.setText(secToTime(mDetailInfo.getTime()));
		}
	}

	/**
	 * 根据分数获取对应字体颜色：大于等于90绿色；[75，90)蓝色；[60，75)橙色；小于60红色
	 */
	public int getScoreColor(String score) {

		// StringUtils.parseInt is given 0 as its default. A score of "85" parses to 85 and lands
		// in the [75, 90) band.
		int s = StringUtils.parseInt(score, 0);
		return s >= 90 ? Color.parseColor("#5dc082")
				: s >= 75 && s < 90 ? Color.parseColor("#38b3f4")
						: s >= 60 && s < 75 ? Color.parseColor("#f89b13")
								: Color.parseColor("#ff634c");
	}

	/**
	 * Returns the record id of the item last passed to setDetailInfo.
	 */
	public String getSanId() {
		return mDetailInfo.getRecordId();
	}

	private void initialize() {
		mTopicName = (TextView) findViewById(R.id.txtTopicName);
		mTopicScore = (TextView) findViewById(R.id.txtTopicScore);
		mBtnPlay = (ImageButton) findViewById(R.id.btnPlay);
		mTopicDuration = (TextView) findViewById(R.id.txtTopicDuration);
		mScoreLayout = (LinearLayout) this.findViewById(R.id.score_middle);
		mNoComLayout = (LinearLayout) this.findViewById(R.id.nocom_layout);
		mViewDivider = (LinearLayout) this.findViewById(R.id.dividor_view);
	}

	public void setDividerVisibility(int visible) {
		mViewDivider.setVisibility(visible);
	}

	/**
	 * Examples: "125" gives 2 minutes, then "00:02:05". "3725" gives 62 minutes and 1 hour,
	 * leaving 2 minutes and 3725 − 3600 − 120 = 5 seconds, so "01:02:05". Unparsable or
	 * non-positive input gives "00:00:00". From 360000 seconds (hour 100) on, the result is capped
	 * at "99:59:59".
	 */
	public String secToTime(String time) {
		String timeStr = "00:00:00";
		int hour = 0;
		int minute = 0;
		int second = 0;
		try {
			second = Integer.parseInt(time);
		} catch (Exception e) {
			return timeStr;
		}
		if (second <= 0)
			return "00:00:00";
		else {
			minute = second / 60;
			if (minute < 60) {
				second = second % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				} else {
					minute = minute % 60;
					second = second - hour * 3600 - minute * 60;
					timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
							+ unitFormat(second);
				}
			}
		}
		return timeStr;
	}

	/**
	 * 个位数前补零.
	 * @param time
	 */
	public String unitFormat(int time) {
		String retStr = null;
		// 7 becomes "07" and 12 stays "12". Negative values are not padded. secToTime only passes
		// 0–99 here.
		if (time >= 0 && time < 10) {
			retStr = "0" + Integer.toString(time);
		} else {
			retStr = "" + time;
		}
		return retStr;
	}
}
