/*
 * Feeds an expandable list with one group per student and one child row per homework of that
 * student, both read from the list passed in. Group rows show the name, an up or down arrow for
 * the expansion state, and an avatar loaded through the global ImageLoader from a server URL.
 * Child rows show the question count, how many remain, a ring progress, the time left and a done
 * or not-done panel. The constructor initialises the ImageLoader and builds the options that
 * getGroupView uses, and row views are recycled through holder objects stored as view tags.
 */
package com.iflytek.elpmobile.parentshwhelper.hwlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.utils.CustomRingProgressView;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.ChildrenHomeworkInfo;
import com.iflytek.elpmobile.parentshwhelper.model.HomeworkInfo;
import com.iflytek.elpmobile.utils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 作业列表的可展开适配器
 * 按学生分组显示作业
 */
public class HWExListAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's list is kept by reference, not copied, so the group count, child count and
     * every row read it directly.
     */
    private List<ChildrenHomeworkInfo> mChildHWlist;
    private Context mContext;
    /**
     * A value of 1 makes each child row show the teacher's name; any other value shows "我"
     * instead.
     */
    private int mType = -1; //查询作业类型
    /**
     * Avatar display settings: the launcher icon as placeholder and as the empty-URI and failure
     * image, memory and disk caching, and rounded corners with a radius from the px100 dimension.
     */
    DisplayImageOptions options;

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param childHWlist 数据源
     * @param type        查询作业类型
     */
    public HWExListAdapter(Context context, List<ChildrenHomeworkInfo> childHWlist, int type) {
        mChildHWlist = childHWlist;
        mContext = context;
        mType = type;
        // Configures the shared ImageLoader singleton: at most 10 files in the disk cache, and
        // LIFO order so the most recently queued loads run first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)//降低线程优先权
                .denyCacheImageMultipleSizesInMemory()//防止在内存中缓存图像的多个尺寸
                .discCacheFileNameGenerator(new Md5FileNameGenerator())//设置用于硬盘缓存的文件名的类
                .discCacheFileCount(10)
                .tasksProcessingOrder(QueueProcessingType.LIFO)//任务的执行顺序
                .build();
        ImageLoader.getInstance().init(config);  //初始化 imageloader
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer((int) mContext.getResources().getDimension(R.dimen.px100))).build();
        //设置圆角图片
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child id is 0, and hasStableIds returns false, so the list does not rely on ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ViewHolderChild viewHolderChild;
        // A view is inflated only when nothing is recycled, and its looked-up children are kept in
        // a holder set as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.homework_item, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.txtTeacherName = (TextView) view.findViewById(R.id.teacher_name_txt);
            viewHolderChild.txtWorkNum = (TextView) view.findViewById(R.id.work_num);
            viewHolderChild.txtWorkType = (TextView) view.findViewById(R.id.work_type);
            viewHolderChild.txtNoOverNum = (TextView) view.findViewById(R.id.no_over_num);
            viewHolderChild.customProgress = (CustomRingProgressView) view.findViewById(R.id.hw_item_progressBar_blue);
            viewHolderChild.txtLastTime = (TextView) view.findViewById(R.id.last_time);
            viewHolderChild.linearNoComplete = (RelativeLayout) view.findViewById(R.id.linear_no_complete);
            viewHolderChild.linearAlreadyComplete = (LinearLayout) view.findViewById(R.id.linear_already_complete);
            viewHolderChild.txtTitleNum = (TextView) view.findViewById(R.id.txtTitleNum);
            viewHolderChild.txtAlreadyStart=(TextView) view.findViewById(R.id.txtAlreadyStart);
            viewHolderChild.dividerBottom = (LinearLayout)view.findViewById(R.id.dividor_bottom);
            view.setTag(viewHolderChild);
        } else {
            view = convertView;
            viewHolderChild = (ViewHolderChild) view.getTag();
        }

        // Type 1 shows the homework's teacher name; every other type shows "我".
        if (mType == 1) {
            viewHolderChild.txtTeacherName.setText(mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getTeacherName());
        } else {
            viewHolderChild.txtTeacherName.setText("我");
        }
        // Two-digit row number from the 1-based position: position 0 gives "01", 8 gives "09", 9
        // gives "10".
        viewHolderChild.txtTitleNum.setText((childPosition+1<10?"0"+(childPosition+1):(childPosition+1)+""));
        viewHolderChild.txtWorkNum.setText(mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getHomeworkcount() + "");
        // The remaining count is total minus completed, wrapped in coloured HTML; 10 questions
        // with 7 done reads "剩3题".
        viewHolderChild.txtNoOverNum.setText(Html.fromHtml("<font color='#777d85'>" + "剩" + "</font>"
                + "<font color='#e55e5d'>" + (mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getHomeworkcount()
                - mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getCompleteCount()) + "</font>"
                + "<font color='#777d85'>" + "题" + "</font>"));
        viewHolderChild.customProgress.setTextViewSize(mContext.getResources().getDimension(R.dimen.px16));
        viewHolderChild.customProgress.displayText(false);
        // Passes the completed count, zero and the remaining count; for 10 questions with 7 done
        // that is 7, 0, 3.
        viewHolderChild.customProgress.setProgress(mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getCompleteCount(), 0,
                mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getHomeworkcount() -
                        mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getCompleteCount());
        // The label after the time is "后结束" once the homework has started and "后开始" before that.
        viewHolderChild.txtAlreadyStart.setText((mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).isStart()?"后结束":"后开始"));
        // Time left joined from days, hours and minutes; 1, 2 and 30 give "1天2小时30分钟".
        viewHolderChild.txtLastTime.setText(mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getSurplusDay() + "天" +
                mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getSurplusHours() + "小时" +
                mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getSurplusMinute() + "分钟");
        // When nothing remains, the completed panel is shown and the pending one hidden. Both
        // visibilities are set on every call because a recycled view may still carry the other
        // state.
        if (mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getHomeworkcount() -
                mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getCompleteCount() == 0) {
            viewHolderChild.linearAlreadyComplete.setVisibility(View.VISIBLE);
            viewHolderChild.linearNoComplete.setVisibility(View.GONE);
        } else {
            viewHolderChild.linearAlreadyComplete.setVisibility(View.GONE);
            viewHolderChild.linearNoComplete.setVisibility(View.VISIBLE);
        }
        //下划线显示情况
        if(childPosition+1==mChildHWlist.get(groupPosition).getHomeworkList().size()){  //每组最后一项显示下划线
            viewHolderChild.dividerBottom.setVisibility(View.VISIBLE);
        }else{
            viewHolderChild.dividerBottom.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildHWlist.get(groupPosition).getHomeworkList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChildHWlist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mChildHWlist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        ViewHolderGroup viewHolderGroup;
        // Group rows use the same recycle-or-inflate pattern with their own holder.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.expand_list_item, null);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.txtName = (TextView) view.findViewById(R.id.childTxt);
            viewHolderGroup.imgIcon = (ImageView) view.findViewById(R.id.icon);
            viewHolderGroup.headPhoto = (ImageView) view.findViewById(R.id.head_photo);
            view.setTag(viewHolderGroup);
        } else {
            view = convertView;
            viewHolderGroup = (ViewHolderGroup) view.getTag();
        }
        viewHolderGroup.txtName.setText(mChildHWlist.get(groupPosition).getStuName());
        if (isExpanded) {
            viewHolderGroup.imgIcon.setImageResource(R.drawable.ic_drop_up);
        } else {
            viewHolderGroup.imgIcon.setImageResource(R.drawable.ic_drop_down);
        }

        // The avatar URL is the server_url string plus the student id of the group's first
        // homework and role=2, so each group needs at least one homework.
        String url = new StringBuilder(mContext.getString(R.string.server_url)).append("getUserAvatar&userId=").append(mChildHWlist.get(groupPosition).getHomeworkList().get(0).getStudentId())
                .append("&role=2").toString();
        // Loads into the head photo through the singleton set up in the constructor; only
        // onLoadingComplete has a body, and the other callbacks are empty.
        ImageLoader.getInstance().displayImage(url, viewHolderGroup.headPhoto, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        BitmapUtils.toRoundBitmap(bitmap, 100);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

        return view;
    }

    /**
     * 组元素在adapter中的id是否稳定.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // A row is selectable only when no questions remain, for example 10 total and 10 done;
        // rows with work left report false.
        return (mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getHomeworkcount() -
                mChildHWlist.get(groupPosition).getHomeworkList().get(childPosition).getCompleteCount())==0;
    }


    /**
     * Cached views of a group row, stored as that row's tag.
     */
    private class ViewHolderGroup {
        public TextView txtName;
        public ImageView imgIcon;
        public ImageView headPhoto;
    }

    /**
     * Cached views of a child row; txtWorkType is looked up but never set in getChildView.
     */
    private class ViewHolderChild {
        public TextView txtTeacherName;
        public TextView txtWorkNum;
        public TextView txtWorkType;
        public TextView txtNoOverNum;
        public CustomRingProgressView customProgress;
        public TextView txtLastTime;
        public RelativeLayout linearNoComplete;
        public LinearLayout linearAlreadyComplete;
        public TextView txtTitleNum;
        public TextView txtAlreadyStart;
        public LinearLayout dividerBottom;
    }
}
