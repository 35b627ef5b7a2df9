/*
 * Shows a student's homework detail report as a list of unit views and plays each question's audio
 * clips one after another. onCreateView reads the work id, student id and type from the hosting
 * activity's intent, sets up the audio engine and player, and then requests the report; the
 * success callback parses it and adds one UnitDetailView per unit. A play button's tag holds a
 * JSON array of audio ids; btnPlayClick loads them into mSanIds and plays from index 0,
 * downloading any clip that has no local file yet. Player completion and error events arrive in
 * onStatus and are forwarded to UiHandler, which advances to the next clip or resets the button.
 */
package com.iflytek.elpmobile.parentshwhelper.checkhw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.engines.aiet.impl.McsInputImpl;
import com.iflytek.elpmobile.framework.ui.impl.BaseViewWrapper;
import com.iflytek.elpmobile.hwcommonui.player.EngineHelper;
import com.iflytek.elpmobile.hwcommonui.player.MediaPlayerHandler;
import com.iflytek.elpmobile.hwcommonui.utils.MyProgressDialog;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.dao.Director;
import com.iflytek.elpmobile.parentshwhelper.dao.EbagHttpHandler;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailCollections;
import com.iflytek.elpmobile.parentshwhelper.utils.JSONUtil;
import com.iflytek.elpmobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActorDetailReport extends BaseViewWrapper implements MediaPlayerHandler.IPlayerCommand ,
        McsInputImpl.IDownloadComplete{
    private LinearLayout mUnitRootView;

    private MyProgressDialog myProgressDialog;
    private String mWorkId;
    private String mStudentId;
    private Context mContext;
    private EngineHelper mEngine;
    private MediaPlayerHandler mPlayHandler;
    private UiHandler mUiHandler;
    /**
     * The play button currently bound to audio: its tag supplies the id list and its background
     * shows the play or pause state, so setBtnPlayState needs it to be non-null.
     */
    private View mCurrPlayView;
    /**
     * Mirrors the current button's state and is written only by setBtnPlayState; stop and toggle
     * decisions read it.
     */
    private boolean mIsPlay = false;
    /**
     * Index 0 is the idle image and index 1 is the playing image; setBtnPlayState picks between
     * them.
     */
    private int []mBtnDrawable = new int[]{R.drawable.ic_play_hover,R.drawable.ic_suspended_hover};
    //当前播放的音频文件
    private int mCurrAudioIndex = 0;
    //当前题目的音频id集合
    private List<String> mSanIds = new ArrayList<String>();

    /**
     * Stays null until the report request succeeds; addUnitView renders nothing while it is null
     * or empty.
     */
    private List<HwDetailCollections> mDetailUnitList;
    //作业类型
    private int mType = 0;
    private RelativeLayout mCommentLayout;

    /**
     * The context is later cast to Activity to read intent extras and to finish, so it must be an
     * Activity.
     */
    public ActorDetailReport(Context context, int resourceId) {
        super(context, resourceId);
        mContext = context;
    }

    @Override
    public void onCreateView() {
        myProgressDialog  = new MyProgressDialog(mContext);
        // The extras are read before getDetailInfo runs, because the request is built from mWorkId
        // and mStudentId.
        mWorkId = ((Activity)mContext).getIntent().getStringExtra("publishWorkId");
        mStudentId = ((Activity)mContext).getIntent().getStringExtra("studentId");
        // Falls back to -1 when the intent carries no type.
        mType = ((Activity)mContext).getIntent().getIntExtra("type",-1);
        mUiHandler = new UiHandler();
        mEngine = new EngineHelper(mContext, "YOUR_APP_ID");
        mPlayHandler = new MediaPlayerHandler(mContext);
        // Registers this object so that playback events reach onStatus.
        mPlayHandler.setPlayerCommand(this);
        findViewById(R.id.detail_infos_back).setOnClickListener(this);
        getDetailInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.actor_detail_report;
    }

    @Override
    public void onLoadView() {

    }

    @Override
    public void onCloseView() {

    }

    /**
     * Frees the engine and the player; no play call should be made after this.
     */
    @Override
    public void onReleaseView() {
        mEngine.releaseEngine();
        mPlayHandler.playerRelease();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_infos_back:
                ((Activity)getContext()).finish();
                break;
        }
    }

    /**
     * The progress dialog is dismissed in both callbacks; on failure nothing else happens and the
     * unit list stays empty.
     */
    private void getDetailInfo() {
        myProgressDialog.show();
        Director.getInstance().getHttpHandler().gethwreportDetails(mWorkId, mStudentId, new     EbagHttpHandler.HttpCallBack() {
            @Override
            public void success(String result) {
                mDetailUnitList = JSONUtil.parseHwDetail(result);
                addUnitView();
                myProgressDialog.dismiss();
            }

            @Override
            public void fail(String result) {
                myProgressDialog.dismiss();
            }
        });
    }

    /**
     * Adds one UnitDetailView per parsed unit, in list order, under unit_root_view.
     */
    private void addUnitView() {
        if (mDetailUnitList != null && mDetailUnitList.size() > 0) {
            mUnitRootView = (LinearLayout) findViewById(R.id.unit_root_view);
            mCommentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
            if (mType == 2){
                mCommentLayout.setVisibility(View.GONE);
            } else {
                mCommentLayout.setVisibility(View.GONE);
            }
            int size = mDetailUnitList.size();
            for (int i = 0; i < size; i++) {
                UnitDetailView view = new UnitDetailView(mContext,mDetailUnitList.get(i));
                mUnitRootView.addView(view);
            }
        }
    }

    /**
     * For example, true selects mBtnDrawable[1] (ic_suspended_hover) and false selects
     * mBtnDrawable[0] (ic_play_hover).
     */
    @SuppressLint("NewApi")
    private void setBtnPlayState(boolean isPlay) {
        int resourceId = isPlay?mBtnDrawable[1]:mBtnDrawable[0];
        mCurrPlayView.setBackgroundResource(resourceId);
        mIsPlay = isPlay;
    }


    /**
     * Messages are dropped when the handler has not been created yet, which is the case before
     * onCreateView.
     */
    private void sendMessage(int msgNum ,Object param){
        if (mUiHandler != null) {
            Message msg = mUiHandler.obtainMessage(msgNum, param);
            mUiHandler.sendMessage(msg);
        }
    }

    /**
     * An id equal to the text null is skipped. When no local file exists the clip is downloaded,
     * and onEnd plays mSanIds.get(mCurrAudioIndex), so the index must still point at this id when
     * the download ends.
     */
    private void playAudio(String sanId) {
        if (!"null".equals(sanId)) {
            String filePath = mEngine.getPcmPath(sanId);
            if(StringUtils.isEmpty(filePath)){
                myProgressDialog.show("音频下载中...");
                mEngine.downloadAudio(this, sanId);
            } else {
                mPlayHandler.play(MediaPlayerHandler.PlayType.SdCard, filePath);
            }
        }
    }

    /**
     * Clears the list and then refills it; an empty value, the text null or malformed JSON leaves
     * it empty. A tag of ["a","b"] yields [a, b].
     */
    private void getSanIdArray(String sanIds) {
        mSanIds.clear();
        if (!StringUtils.isEmpty(sanIds) && !sanIds.equals("null")){
            JSONArray ja;
            try {
                ja = new JSONArray(sanIds);
                for (int i = 0; i < ja.length(); i++) {
                    mSanIds.add(ja.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //首次点击播放音频
    private void firstPlay(Boolean beforeIsNewtopic) {
        mCurrAudioIndex = 0;
        if (beforeIsNewtopic) {
            getSanIdArray(mCurrPlayView.getTag().toString());
        }
        if (mSanIds != null && mSanIds.size() > 0) {
            setBtnPlayState(true);
            playAudio(mSanIds.get(0));
        }
    }

    //自动播放接下来的音频
    private void continuePlay() {
        // The post-increment compares the old index. With 3 ids, index 0 gives 0 >= 2, which is
        // false, so it moves to 1 and plays id 1; index 2 gives 2 >= 2, which is true, so it
        // becomes 3 and the button resets. firstPlay sets it back to 0.
        if (mCurrAudioIndex++ >= (mSanIds.size()-1)) {
            setBtnPlayState(false);
        } else {
            playAudio(mSanIds.get(mCurrAudioIndex));
        }
    }
    /**
     * Does nothing when no button has been chosen yet or nothing is playing.
     */
    public void stopPlay( ) {
        if (mCurrPlayView == null)
            return;
        if (mIsPlay) {
            mPlayHandler.playerStop();
            setBtnPlayState(false);
        }
    }

    /**
     * Views with a null tag are ignored. A different button stops the current playback, takes over
     * and parses its own tag; the first click binds the button; a repeat click on the same button
     * either stops playback or replays from the first clip.
     */
    public void btnPlayClick( View view) {
        if (view.getTag() != null) {
            if (mCurrPlayView != null && mCurrPlayView != view) {
                if (mIsPlay) {
                    mPlayHandler.playerStop();
                    setBtnPlayState(false);
                }
                mCurrPlayView = view;
                firstPlay(true);
            } else {
                if(mCurrPlayView == null){
                    mCurrPlayView = view;
                    firstPlay(true);
                } else {
                    if (mIsPlay) {
                        mPlayHandler.playerStop();
                        setBtnPlayState(false);
                    } else {
                        firstPlay(false);
                    }
                }
            }
        }
    }


    /**
     * Each message code maps to a UI action; codes without a case, including MSG_DOWN_AUDIO_END,
     * are ignored.
     */
    private class UiHandler extends Handler{
        public final int MSG_SET_BTN_STATE = 1001;
        public final int MSG_DOWN_AUDIO_END = 1002;
        public final int MSG_CONTINUE_PLAY = 1003;
        public final int MSG_AUDIO_TOAST = 1004;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SET_BTN_STATE:
                // onStatus sends false as the object, and it is autoboxed here to a Boolean.
                boolean isplay = (Boolean)msg.obj ;
                setBtnPlayState(isplay);
                break;
            case MSG_CONTINUE_PLAY:
                continuePlay();
                break;
            case MSG_AUDIO_TOAST:
                Toast.makeText(mContext, "音频下载失败", Toast.LENGTH_SHORT).show();
                setBtnPlayState(false);
                break;
            }
        }
    }

    @Override
    public void onProgress(int v, long tm) {
    }

    /**
     * Completion moves on to the next clip and Error resets the button; both go through the
     * handler instead of touching views here. All other statuses are ignored.
     */
    @Override
    public void onStatus(MediaPlayerHandler.MediaPlayerStatus status, Object param) {
        switch (status) {
        case Completion:
            sendMessage(mUiHandler.MSG_CONTINUE_PLAY, null);
            break;
        case Error:
            sendMessage(mUiHandler.MSG_SET_BTN_STATE, false);
            break;
        default:
            break;
        }
    }

    /**
     * Receives the download result, where code 0 means success. On success the clip that triggered
     * the download, at mCurrAudioIndex, is played from its new local path.
     */
    @Override
    public void onEnd(int code, String errorMsg) {
        myProgressDialog.dismiss();
        if(code == 0){
            mEngine.getPcmFileCache().savePcmCache(1, "");
        } else {
            mEngine.getPcmFileCache().cleanPcmCache();
            // On failure the PCM cache is cleared, and the toast and button reset go through the
            // handler; nothing is played.
            mUiHandler.sendEmptyMessage(mUiHandler.MSG_AUDIO_TOAST);
            return;
        }
        String filePath = mEngine.getPcmPath(mSanIds.get(mCurrAudioIndex));
        mPlayHandler.play(MediaPlayerHandler.PlayType.SdCard, filePath);
    }

    @Override
    public void onDataCallBack(int code, byte[] data) {
    }

}
