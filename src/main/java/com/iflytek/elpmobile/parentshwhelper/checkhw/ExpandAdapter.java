/*
 * Backs an expandable list in which each group is a student and each group has one child view
 * showing that student's homework history. Groups come from childList. The child looks up the
 * student's history in timeInfos by unique id and fills a nested ListView whose item clicks open
 * ShellDetailReport with the work id, the student id and the adapter's type; below it, a
 * seven-slot score strip is drawn. Group rows show the student's name, an expand arrow and an
 * avatar loaded through the shared ImageLoader, which the constructor configures and whose caches
 * it clears.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.HistoryInfo;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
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
import java.util.Map;

public class ExpandAdapter extends BaseExpandableListAdapter {
    private Context context;

    private LayoutInflater inflater;

    /**
     * One entry per group; the group position indexes this list directly.
     */
    private List<StudentInfo> childList;

    /**
     * Histories keyed by student unique id; a missing key means the student has no history rows.
     */
    private Map<String,List<HistoryInfo>> timeInfos;

    /**
     * Avatar display options shared by all group rows, with corners rounded by the px100
     * dimension.
     */
    DisplayImageOptions options;
    //作业类型
    private int mType ;
    /**
     * Configures the process-wide ImageLoader singleton and clears its memory and disc caches on
     * every construction, so avatars are fetched again.
     */
    public ExpandAdapter(Context context,List<StudentInfo> mChildList, Map<String,List<HistoryInfo>> mTimeInfos,int type){
        childList = mChildList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        timeInfos = mTimeInfos;
        mType = type;
        // Runs loads at lowered thread priority and in LIFO order, so the most recently requested
        // avatar loads first; the disc cache holds at most 10 files, named by the MD5 of the URL.
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .discCacheFileCount(10)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder()    
        .showStubImage(R.drawable.ic_launcher)          // 设置图片下载期间显示的图片  
        .showImageForEmptyUri(R.drawable.ic_launcher)  // 设置图片Uri为空或是错误的时候显示的图片  
        .showImageOnFail(R.drawable.ic_launcher)       // 设置图片加载或解码过程中发生错误显示的图片      
        .cacheInMemory()                        // 设置下载的图片是否缓存在内存中  
        .resetViewBeforeLoading() 
        .cacheOnDisc()                       // 设置下载的图片是否缓存在SD卡中  
        .displayer(new RoundedBitmapDisplayer((int) context.getResources().getDimension(R.dimen.px100)))  // 圆角显示图片
        .build();

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * Returns the group's whole history list whatever childPosition is, because each group has
     * exactly one child.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return
                timeInfos.get(childList.get(groupPosition).getUniqueId());

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 1;
    }
    class ChildViewHolder{
        ListView list;
        LinearLayout progressLayout ;
    }

    /**
     * Reuses the holder stored in the view's tag, but builds a new list adapter and a new click
     * listener on every bind.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final List<HistoryInfo> infos = timeInfos.get(childList.get(groupPosition).getUniqueId());
        ChildViewHolder childHolder;
        if(convertView == null){
            convertView =  inflater.inflate(R.layout.expand_item_detail_layout, null);
            childHolder = new ChildViewHolder();
            childHolder.list = (ListView)convertView.findViewById(R.id.listView1);
            childHolder.progressLayout = (LinearLayout) convertView.findViewById(R.id.grade_layout);

            convertView.setTag(childHolder);
        }
        childHolder = (ChildViewHolder) convertView.getTag();

        if(infos != null){
            MyListViewAdapter adapter = new MyListViewAdapter(context,infos);
            childHolder.list.setAdapter(adapter);
        } else {
            // A recycled view must not keep the previous student's rows.
            childHolder.list.setAdapter(null);
        }
        // The listener captures this bind's infos, so a click position indexes the current
        // student's rows and not the rows of a recycled view.
        childHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(context,ShellDetailReport.class);
                intent.putExtra("publishWorkId", infos.get(position).getPublishWorkId());
                intent.putExtra("studentId", infos.get(position).getStudentId());
                intent.putExtra("type", mType);
                context.startActivity(intent);
            }
        });
        // Recycled views would otherwise pile up strip items from earlier binds.
        childHolder.progressLayout.removeAllViews();
        // The strip always has seven items. With 3 history rows, 3 score items are added followed
        // by 4 placeholders showing the no-work marker; with 7 or more rows, only the first 7 are
        // shown.
        int size = infos == null ? 0 : infos.size();
        if(size >= 7){
            for (int i = 0; i < 7; i++) {
                ProgressItemLayout itemLayout = new ProgressItemLayout(context);
                itemLayout.setCodeTxt(infos.get(i).getAvgScore()+ "分");
                itemLayout.setCodeBar(infos.get(i).getAvgScore());
                itemLayout.setNoWorkVisible(View.INVISIBLE);
                itemLayout.setDateTxt(infos.get(i).getFinishTimeFormat().getMonth() + "月" + infos.get(i).getFinishTimeFormat().getDay()  + "日");
                childHolder.progressLayout.addView(itemLayout);
            }
        } else {
            for (int i = 0; i < size; i++) {
                ProgressItemLayout itemLayout = new ProgressItemLayout(context);
                itemLayout.setCodeTxt(infos.get(i).getAvgScore()+ "分");
                itemLayout.setCodeBar(infos.get(i).getAvgScore());
                itemLayout.setNoWorkVisible(View.INVISIBLE);
                itemLayout.setDateTxt(infos.get(i).getFinishTimeFormat().getMonth() + "月" + infos.get(i).getFinishTimeFormat().getDay()  + "日");
                childHolder.progressLayout.addView(itemLayout);
            }
            for (int i = 0; i < 7-size; i++) {
                ProgressItemLayout itemLayout = new ProgressItemLayout(context);
                itemLayout.setCodeTxt("");
                itemLayout.setCodeBar(0);
                itemLayout.setNoWorkVisible(View.VISIBLE);
                itemLayout.setDateTxt("");
                itemLayout.setColor(0);
                childHolder.progressLayout.addView(itemLayout);
            }
        }
        return convertView;  
    }

    /**
     * Always 1, even without history; in that case the child shows seven placeholders.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return childList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is consistent with hasStableIds returning false.
        return groupPosition;
    }



    /**
     * Binds the name and sets the arrow from isExpanded. The avatar URL appends the student's
     * unique id and role=2 to the server_url string, and resetViewBeforeLoading clears a recycled
     * row's old avatar before the new one arrives.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemViewHolder ivHolder ;

        if(convertView == null){
            convertView = inflater.inflate(R.layout.expand_list_item, null);
            ivHolder  = new ItemViewHolder();
            ivHolder.kidName = ((TextView)convertView.findViewById (R.id.childTxt));
            ivHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            ivHolder.headPhoto = (ImageView) convertView.findViewById(R.id.head_photo);
            convertView.setTag(ivHolder);
        }    

        ivHolder = (ItemViewHolder) convertView.getTag();
        ivHolder.kidName.setText(childList.get(groupPosition).getStudentName());
        if(isExpanded){//ture is Expanded or false is not isExpanded  
            ivHolder.icon.setImageResource(R.drawable.ic_drop_up);
        }
        else{
            ivHolder.icon.setImageResource(R.drawable.ic_drop_down);
        }
            String url = context.getString(R.string.server_url)+"getUserAvatar&userId="+ childList.get(groupPosition).getUniqueId() + "&role=2";
            ImageLoader.getInstance().displayImage(url,
                    ivHolder.headPhoto, options,new ImageLoadingListener(){

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    loadedImage = BitmapUtils.toRoundBitmap(loadedImage, 100);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    /**
     * Child rows are not selectable themselves; clicks are handled by the nested ListView's item
     * listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class ItemViewHolder{
        ImageView icon,headPhoto;
        TextView kidName;
    }

}
