/*
 * Holds the server endpoint URLs and the role constants for the parent app. Each URL is the
 * server_url string resource with an endpoint name appended. These fields are set once when the
 * class loads, so NetworkUtils.getApplicationContext() must already return a context at the first
 * use of ConstDef. The URL fields are not final, so code can reassign them at runtime.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.utils.NetworkUtils;

public class ConstDef {
	/**
	 * Role name string for the parent user.
	 */
	public static final String ROLE_PARENT = "parent";

	/**
	 * 登陆 LOGIN
	 */
	public static String LOGIN = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "login";

	/**
	 * 获取儿童列表
	 */
	public static String CHILDLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getChildrenAndClassList";

	/**
	 * 根据儿童ID获取学科列表
	 */
	public static String SUBJECTLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getChildrenSubjectList";

	/**
	 * 根据年级班级学科查询教材列表
	 */
	public static String BOOKLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getClassBookList";

	/**
	 * 根据书籍ID获取书籍单元列表
	 */
	public static String UNITLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getBookUnitList";

	/**
	 * 根据单元ID及学科ID获取单元练习列表
	 */
	public static String PACKAGELIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getPackageList";

	/**
	 * 根据练习包包ID获取资源题型列表
	 */
	public static String TYPELIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getResTypeList";

	/**
	 * 根据老师ID获取录播课顶部展示详情
	 */
	public static String REPORT_HEAD = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getOverView";

	/**
	 * 根据老师ID获取录播课统计详情Item
	 */
	public static String REPORT_MIDDLE = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getScoreCount";

	public static String CREATE_HOMEWORK = NetworkUtils.getApplicationContext().getString(R.string.server_url)	+ "createHomework";

	/**
	 * 老师删除作业 DELETE_HW
	 */
	public static String DELETE_HW = NetworkUtils.getApplicationContext().getString(R.string.server_url)	+ "deleteHomework";

	/**
	 * 获取学生答案详情 STUDENTREPORT
	 */
	public static String STUDENTREPORT = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getHomeworkReport";
	
	/**
	 * 上传用户名
	 */
	public static String UPDATE_USERNAME = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "updateUserName";

	/**
	 * 获取家长作业列表
	 */
	public static String GETHWLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getParentCurrentHWList";
	
	/**
	 * 获取家长历史作业列表
	 */
	public static String GETHISTORYHWLIST = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getHWHistoryLists";
	
	/**
	 * 获取家长作业细节
	 */
	public static String GETREPORTDETAIL = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "gethwreportDetails";
	
	/**
	 * 获取首页消息
	 */
	public static String getMessage = NetworkUtils.getApplicationContext().getString(R.string.server_url) + "getMessage";

	/**
	 * These are compile-time constants, unlike the URL fields, so their values are copied into the
	 * code that uses them.
	 */
	public final static int PARENTS_TYPE = 2;
	public final static int TEACHER_TYPE = 1;
}
