/*
 * Builds the view for one unit of homework details: the unit name goes into a title, and each
 * entry of the exercises map becomes a TopicGroupView added under the root layout. The map's keys
 * are copied once into an array so that a group index maps to a key, and groups appear in the
 * map's key iteration order.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailCollections;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailItem;

import java.util.List;
import java.util.Map;

public class UnitDetailView extends LinearLayout {

	private LinearLayout mUnitRoot;
	private TextView mUnitTitle;
	private ExpandableListView mExpandableView;
	private HwDetailCollections mUnitDetailInfo;
	private Map<String,List<HwDetailItem>> mExercisesMap;
	private Object[] mKeys;
	private Context mContext;
	
	public UnitDetailView(Context context,HwDetailCollections hwDetailCollections){
		super(context);
		mContext = context;
		inflate(context,R.layout.unit_detail_view, this);
		mUnitDetailInfo = hwDetailCollections;
		mExercisesMap = mUnitDetailInfo.getExercises();
		// When the map is null or empty, nothing runs past inflation: the title keeps its layout
		// text and no groups are added.
		if(mExercisesMap != null && mExercisesMap.size() > 0){
			mKeys = mExercisesMap.keySet().toArray();
			initialize();
		}
	
	}
	
	private void initialize(){
		mUnitTitle = (TextView)findViewById(R.id.txtUnit);
		mUnitTitle.setText(mUnitDetailInfo.getUnitName());
		mUnitRoot = (LinearLayout)findViewById(R.id.unit_root_view);
		addGroupView();
	}
	private void addGroupView(){
		int length = mKeys.length;
		for(int i = 0 ;i < length; i ++){
			TopicGroupView v = new TopicGroupView(mContext);
			v.setGroupInfo(mKeys[i].toString(),getGroup(i));
			mUnitRoot.addView(v);
		}
	}
	
	/**
	 * Looks up the key at groupPosition in the copied key array and returns its list, or null when
	 * the map no longer holds that key.
	 */
	public List<HwDetailItem> getGroup(int groupPosition) {
		if(mExercisesMap.containsKey(mKeys[groupPosition])){
			return mExercisesMap.get(mKeys[groupPosition]);
		}
		return null;
	}
}
