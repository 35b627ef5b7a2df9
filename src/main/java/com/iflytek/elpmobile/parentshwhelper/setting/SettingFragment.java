/*
 * Settings tab that shows the user's name and avatar and offers links to the info editor, the
 * Umeng feedback screen and logout. onCreateView starts a background thread that downloads the
 * avatar and decodes it into a field. When decoding succeeds it posts message 100 to a Handler
 * whose callback is this fragment, and handleMessage then rounds the bitmap and shows it. onResume
 * re-reads the name, so an edit made in ShellSetInfo appears on return.
 */
package com.iflytek.elpmobile.parentshwhelper.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.hwcommonui.impl.HwBaseFragment;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.main.ShellLogin;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.utils.BitmapUtils;
import com.iflytek.elpmobile.utils.IniUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SettingFragment extends HwBaseFragment implements View.OnClickListener,Handler.Callback{

	private TextView setInfoTxt;
	private TextView feedbackTxt;
	private Button exitBt;
	
	private TextView nameTxt;
	private ImageView teacherHeadImage;
	private String url;
	private Bitmap bitmap;
	private Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the avatar URL prefix here because onCreate runs before onCreateView, where the
		// download thread uses it.
		url = getActivity().getString(R.string.server_url)+"getUserAvatar&userId=";
	}

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settinglayout, null);
		// Created on the thread running onCreateView, before the download thread starts, so
		// handleMessage runs on that thread and not the worker.
		handler = new Handler(this);
		
		teacherHeadImage = (ImageView)view.findViewById(R.id.teacher_head_image);
		nameTxt = (TextView)view.findViewById(R.id.teacher_name_txt);
		nameTxt.setText(GlobalVariables.getCurrentUser().getRealname());
		setInfoTxt = (TextView)view.findViewById(R.id.setting_info_txt);
		feedbackTxt = (TextView)view.findViewById(R.id.setting_umeng_txt);
		exitBt = (Button)view.findViewById(R.id.btnExit);
		
		setInfoTxt.setOnClickListener(this);
		feedbackTxt.setOnClickListener(this);
		exitBt.setOnClickListener(this);
		// Load the avatar in the background, then show it via the handler
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// This url still refers to the field prefix, because the local URL below is not
				// yet in scope. For example, a unique id of "abc" gives prefix + "abc&role=3".
				String urlStr = url + GlobalVariables.getCurrentUser().getUniqueId()
						+"&role=3";
				System.out.println(urlStr);
				URL url;
				try {
					url = new URL(urlStr);
					InputStream in = url.openStream();
					try {
						// decodeStream gives null for data it cannot decode, and then no message
						// is sent and the image view is left as it is.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						// Closes the stream even when decoding throws.
						in.close();
					}
					System.out.println(bitmap);
					if(bitmap!=null){
						handler.sendEmptyMessage(100);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}).start() ;
		return view;
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.setting_info_txt:
			Intent intent = new Intent(getActivity(), ShellSetInfo.class);
			startActivity(intent);
			break;
			
		case R.id.setting_umeng_txt:
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
			break;
		case R.id.btnExit:
			// Clears the saved credentials before opening the login screen and finishing this
			// activity.
			IniUtils.clear("username");
			IniUtils.clear("password");
			Intent exitIntent = new Intent(getActivity(), ShellLogin.class);
			startActivity(exitIntent);
            getActivity().finish();
			break;
		}
	}

	@Override
	public void refresh(Object... params) {
	}
	
	@Override
	public void onResume() {
		// Refreshes the name each time the tab resumes, picking up changes saved by the info
		// editor.
		nameTxt.setText(GlobalVariables.getCurrentUser().getRealname());
		super.onResume();
	}
	@Override
	public boolean handleMessage(Message msg) {
		// 100 is the code the download thread sends once a bitmap was decoded.
		if(msg.what==100){
			Log.d("set  image", "show image");
			bitmap = BitmapUtils.toRoundBitmap(bitmap, 150);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			teacherHeadImage.setImageDrawable(bd);
			
		}
		// Returning false also lets the Handler's own handleMessage run.
		return false;
	}
}
