/*
 * Client calls for the homework server: each public method turns its arguments into JSON text and
 * hands it, with a fixed ConstDef address, to a new inner HttpHandler. That handler owns its own
 * HttpDataHelper, which parses the text into form parameters and posts them. On success the
 * handler reads the body the helper stored and gives it to the caller's HttpCallBack; on failure
 * it passes on only the error text. Every call creates new handler and helper objects, so
 * concurrent requests share no result state.
 */
package com.iflytek.elpmobile.parentshwhelper.dao;

import com.iflytek.elpmobile.parentshwhelper.model.ConstDef;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.utils.asynhttp.IAsyncCallback;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Each call builds a flat JSON object by appending strings, with every value quoted as a string,
 * and sends it through a new HttpHandler. Values are appended as given, but for the user's own
 * text (user name, password, real name), which JSONObject.quote escapes. The answer arrives later
 * through the HttpCallBack.
 */
public class EbagHttpHandler {

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 * @param mHttpCallBack
	 */

	public void login(String username, String password,
			HttpCallBack mHttpCallBack) {
		// For example, the user name a"b becomes "a\"b" through JSONObject.quote, so the body
		// stays valid JSON. Role and type are fixed at "3" and "1" for every login.
		HttpHandler handler = new HttpHandler();
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"userName\"").append(":").append(JSONObject.quote(username))
				.append(",");
		bf.append("\"password\"").append(":").append(JSONObject.quote(password))
				.append(",");
		bf.append("\"role\":\"3\",");
		bf.append("\"type\":\"1\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.LOGIN;
		
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/**
	 * 根据家长id获取学生列表
	 * 
	 * @param userid
	 * @param subjectId
	 * @param mHttpCallBack
	 */
	public void getChildrenAndClassList(String userid, String subjectId,
			HttpCallBack mHttpCallBack) {
		HttpHandler handler = new HttpHandler();
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// For example, parentId p1 and subjectId s2 give {"parentId":"p1","subjectId":"s2"}.
		bf.append("\"parentId\"").append(":").append("\"").append(userid)
				.append("\",");
		bf.append("\"subjectId\"").append(":").append("\"")
				.append(subjectId).append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.CHILDLIST;
		
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/**
	 * 根据班级id和科目id获取教材列表
	 * 
	 * @param classid
	 * @param subjectid
	 * @param mHttpCallBack
	 */

	public void getClassBookList(String classid, String subjectid,
			HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"classId\"").append(":").append("\"").append(classid)
				.append("\",");
		bf.append("\"subjectId\"").append(":").append("\"").append(subjectid)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.BOOKLIST;
		// The handler is created after the body here, unlike in login; the order makes no
		// difference, because sending only starts in request().
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

		/**
	 * 根据教材id获取单元列表
	 * 
	 * @param bookid
	 * @param mHttpCallBack
	 */
	public void getUnitList(String bookid,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"bookId\"").append(":").append("\"").append(bookid)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.UNITLIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/*
	 * 单元详情
	 */
	public void getPackageList(String unitid,
			HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"unitId\"").append(":").append("\"").append(unitid)
				.append("\"");
		bf.append("}");
		
		String content = bf.toString();
		String url = ConstDef.PACKAGELIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}
	
	
	/*
	 * 获取学生报告单
	 */
	public void getHomeworkReport(String publishWorkId,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// type is always "0".
		bf.append("\"publishWorkId\"").append(":").append("\"").append(publishWorkId)
				.append("\",");
		bf.append("\"type\"").append(":").append("\"").append("0").append("\"");
		bf.append("}");
		
		String content = bf.toString();
		String url = ConstDef.STUDENTREPORT;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/**
	 * getOverView and getScoreCount send the same one-field body {"publishWorkId":"..."}; they
	 * differ only in the target address, REPORT_HEAD or REPORT_MIDDLE.
	 */
	public void getOverView(String publishWorkId,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"publishWorkId\"").append(":").append("\"").append(publishWorkId)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.REPORT_HEAD;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}
	public void getScoreCount(String publishWorkId,HttpCallBack mHttpCallBack ) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"publishWorkId\"").append(":").append("\"").append(publishWorkId)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.REPORT_MIDDLE;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/*
	 * 创建作业
	 */
	public void createHomework(String value,HttpCallBack mHttpCallBack) {
		// The value is sent as given, with no wrapping, so the caller must pass complete JSON text
		// that HttpDataHelper can parse into parameters.
		String url = ConstDef.CREATE_HOMEWORK;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(value, url);
	}

	/*
	 * 删除作业
	 */
	public void deleteHomeWork(String publishWorkId,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// The id passed as publishWorkId is sent under the key homeworkId.
		bf.append("\"homeworkId\"").append(":").append("\"").append(publishWorkId)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.DELETE_HW;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/*
	 * 组卷模板
	 */
	public void getTypeList(String courseid,HttpCallBack mHttpCallBack) {
		// For example, courseid c7 gives {"courseId":"c7"}, posted to TYPELIST.
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"courseId\"").append(":").append("\"").append(courseid)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.TYPELIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}
	/**
	 * Receives the outcome of one request: success gets the raw response body string, and fail
	 * gets the error text of the failed request.
	 */
	public interface HttpCallBack{
		public void success(String result);
		public void fail(String error);
	}

	/**
	 * Connects one HttpDataHelper to one HttpCallBack. It registers itself as the helper's
	 * IAsyncCallback in its constructor, so that callback is in place before any request starts.
	 */
	public class HttpHandler implements IAsyncCallback{
		private HttpDataHelper mHelper = null;
		/**
		 * Starts as "" and is overwritten with the helper's stored body on each success.
		 */
		private String mResult = "";
		private HttpCallBack mCallBack = null; 

		public HttpHandler() {
			mHelper = new HttpDataHelper();
			mHelper.setIAsyncCallback(this);
		}
		
		/**
		 * Must be called before the answer arrives; with no listener set, both results and errors
		 * are dropped.
		 */
		public void setHttpCallBackListener(HttpCallBack callBack){
			mCallBack = callBack;
		}
		
		public void request(String content, String url) {
			mHelper.request(url, content);
		}
		
		@Override
		public void onSuccess(String url) {
			// Reads the body that the helper captured through its onParse hook, then forwards it.
			mResult = mHelper.getData();
			if(mCallBack != null){
				mCallBack.success(mResult);
			}
		}

		@Override
		public void onFailure(String url, int statusCode, String error) {
			// statusCode is not passed on; the listener sees only the error message.
			if(mCallBack != null){
				mCallBack.fail(error);
			}
		}
	}

	/**
	 * 修改用户名
	 * 
	 * @param userCode
	 *            用户id
	 * @param realName
	 *            用户名
	 * @param role
	 * @param mHttpCallBack
	 */
	public void updateUserName(String userCode, String realName,String role,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// userCode and role are appended as given. Only realName is quoted, so Li "Jr" is sent as
		// "Li \"Jr\"".
		bf.append("\"userCode\"").append(":").append("\"").append(userCode)
				.append("\",");
		bf.append("\"realName\"").append(":").append(JSONObject.quote(realName))
				.append(",");
		bf.append("\"role\"").append(":").append("\"").append(role)
		.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.UPDATE_USERNAME;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	/*
	 * 教材科目
	 */

	public void getSubjectList(String userid,HttpCallBack mHttpCallBack) {
		// For example, userid u1 gives {"userId":"u1"}, posted to SUBJECTLIST.
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"userId\"").append(":").append("\"").append(userid)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.SUBJECTLIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);

	}

	public void getCurrentHwList(String userId, int types,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"userId\"").append(":").append("\"").append(userId)
				.append("\",");
		// types is written inside a JSON string with brackets around it, so types 2 gives
		// "types":"[2]": a string, not a JSON array.
		bf.append("\"types\"").append(":").append("\"").append("[")
				.append(types).append("]").append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.GETHWLIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}
	
	public void getHistoryHWlist(String parentId, String subjectId, int types,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// The page size is fixed at "10", and no page number is sent.
		bf.append("\"pageSize\":\"10\",");
		bf.append("\"parentId\"").append(":").append("\"").append(parentId)
				.append("\",");
		bf.append("\"subjectId\"").append(":").append("\"").append(subjectId)
				.append("\",");
		bf.append("\"types\"").append(":").append("\"").append("[")
				.append(types).append("]").append("\",");
		
		bf.append("\"studentIds\":");
		
		StringBuffer bf_studentList = new StringBuffer();
		// Each child's unique id is quoted and followed by a comma. The last comma is then cut
		// off, so ids a and b give "a","b", and no children give nothing.
		for (StudentInfo info : GlobalVariables.getCurrentUser().getChildList()) {
			bf_studentList.append("\"")
					.append(info.getUniqueId()).append("\"").append(",");
		}
		// The joined ids are URL-encoded with the one-argument URLEncoder.encode, which uses the
		// platform default charset. This keeps their inner quotes and commas from ending the outer
		// string: ids a and b become %22a%22%2C%22b%22, so the field reads
		// "studentIds":"[%22a%22%2C%22b%22]".
		String studentIds = URLEncoder.encode(bf_studentList.toString().substring(0,Math.max(0,bf_studentList.toString().length()-1)));
		
		bf.append("\"[").append(studentIds).append("]\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.GETHISTORYHWLIST;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}

	public void gethwreportDetails(String publishWorkId, String studentId,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		// For example, publishWorkId w1 and studentId s1 give
		// {"publishWorkId":"w1","studentId":"s1"}.
		bf.append("\"publishWorkId\"").append(":").append("\"")
				.append(publishWorkId).append("\",");
		bf.append("\"studentId\"").append(":").append("\"").append(studentId)
				.append("\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.GETREPORTDETAIL;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
	}
	public void getMessage(String fromId, String publishWorkId, String receiveList,HttpCallBack mHttpCallBack) {
		StringBuffer bf = new StringBuffer();
		bf.append("{");
		bf.append("\"fromId\"").append(":").append("\"")
				.append(fromId).append("\",");
		bf.append("\"publishWorkId\"").append(":").append("\"")
				.append(publishWorkId).append("\",");
		bf.append("\"receiveList\"").append(":");
		StringBuffer bf_studentList = new StringBuffer();
		// receiveList is handled as a single id: it is quoted whole and URL-encoded, so x becomes
		// %22x%22 and the field reads "receiveList":"[%22x%22]". A comma inside receiveList is
		// encoded as %2C within that one quoted item.
		bf_studentList.append("\"").append(receiveList).append("\"");
		String studentIds = URLEncoder.encode(bf_studentList.toString());
		bf.append("\"[").append(studentIds).append("]\"");
		bf.append("}");
		String content = bf.toString();
		String url = ConstDef.getMessage;
		HttpHandler handler = new HttpHandler();
		handler.setHttpCallBackListener(mHttpCallBack);
		handler.request(content, url);
		
	}
}
