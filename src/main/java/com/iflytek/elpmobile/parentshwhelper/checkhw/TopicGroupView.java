/*
 * A titled group of topic rows. setGroupInfo sets the title and adds one TopicItemView per
 * HwDetailItem to the group root, hiding the divider on the last row. It then sizes the right-side
 * column to match the number of rows. Rows are only appended, so calling setGroupInfo a second
 * time adds the items again.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailItem;

import java.util.List;

public class TopicGroupView extends LinearLayout {
    private Context mContext;
    private TextView mGroupTitle;
    private LinearLayout mGroupRoot;
    private List<HwDetailItem> mListItem;
    private LinearLayout mRightLayout;

    public TopicGroupView(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.topic_group_view, this);
        initialize();
    }

    public void setGroupInfo(String title, List<HwDetailItem> listItem) {
        mGroupTitle.setText(title);
        mListItem = listItem;
        addItemView();
    }

    private void initialize() {
        mGroupTitle = (TextView) findViewById(R.id.txtGroupTitle);
        mGroupRoot = (LinearLayout) this.findViewById(R.id.topic_group_root_view);
        mRightLayout = (LinearLayout)findViewById(R.id.right_layout);
    }

    /**
     * A null list adds nothing and leaves the right layout's size unchanged. An empty list adds no
     * rows but still sets the height, to 0 × px100 + 1 = 1 pixel.
     */
    private void addItemView() {
        if (mListItem != null) {
            int length = mListItem.size();
            for (int i = 0; i < length; i++) {
                TopicItemView v = new TopicItemView(mContext);
                v.setDetailInfo(getChild(i));
                if (i + 1 == length) {
                    v.setDividerVisibility(View.GONE);
                }
                mGroupRoot.addView(v);
            }
            // Width is px92 + 1 and height is item count × px100 + 1, truncated to int. For
            // example, 3 items with px100 resolving to 100 pixels give a height of 301. These are
            // RelativeLayout parameters, so ALIGN_PARENT_RIGHT applies only inside a
            // RelativeLayout parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(getContext().getResources().getDimension(
                    R.dimen.px92)+1),(int)(mListItem.size()*getContext().getResources().getDimension(R.dimen.px100)+1));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRightLayout.setLayoutParams(lp);
        }
    }

    private HwDetailItem getChild(int childPosition) {
        return mListItem.get(childPosition);
    }
}
