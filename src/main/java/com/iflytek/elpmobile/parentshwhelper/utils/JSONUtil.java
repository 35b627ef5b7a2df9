/*
 * Converts JSON response strings into the app's model objects: the user, the English subject,
 * books, units, homework packages, homework types, children, homework lists, history records and
 * homework details. Each parse method builds a JSONObject or JSONArray and reads fields with
 * org.json opt getters, so a missing key yields an empty string, 0 or false rather than an
 * exception. Failures are caught and printed, and the method then returns null, an empty
 * collection or a partly filled one, depending on the method. parseHwDetail clears the shared
 * static exercises map and then calls parseHwDetailItem, which files each topic under the label
 * getType picks from s_types. parseHistory reads the current user's child list from
 * GlobalVariables, so that list must be set before it is called.
 */
package com.iflytek.elpmobile.parentshwhelper.utils;

import com.iflytek.elpmobile.hwcommonui.model.BookInfo;
import com.iflytek.elpmobile.hwcommonui.model.HWPackageInfo;
import com.iflytek.elpmobile.hwcommonui.model.HWTimeInfo;
import com.iflytek.elpmobile.hwcommonui.model.HWTypeInfo;
import com.iflytek.elpmobile.hwcommonui.model.SubjectInfo;
import com.iflytek.elpmobile.hwcommonui.model.TypeInfo;
import com.iflytek.elpmobile.hwcommonui.model.UnitInfo;
import com.iflytek.elpmobile.hwcommonui.utils.Utils;
import com.iflytek.elpmobile.parentshwhelper.R;
import com.iflytek.elpmobile.parentshwhelper.model.GlobalVariables;
import com.iflytek.elpmobile.parentshwhelper.model.HistoryInfo;
import com.iflytek.elpmobile.parentshwhelper.model.HomeworkInfo;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailCollections;
import com.iflytek.elpmobile.parentshwhelper.model.HwDetailItem;
import com.iflytek.elpmobile.parentshwhelper.model.StudentInfo;
import com.iflytek.elpmobile.parentshwhelper.model.UserInfo;
import com.iflytek.elpmobile.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/**
	 * Labels read from the R.array.types resource and indexed by getType, which reads positions 0
	 * to 9, so the array needs at least ten entries. It is loaded once when the class initialises,
	 * so the NetworkUtils application context must be ready before any method here is first used.
	 */
	private static final String[] s_types;
	static {
		s_types = NetworkUtils.getApplicationContext().getResources().getStringArray(R.array.types);
	}

	/**
	 * Shared by every HwDetailCollections that parseHwDetail returns; the next parseHwDetail call
	 * clears and refills this same instance, which also changes what earlier results see.
	 */
	public static Map<String, List<HwDetailItem>> exercises = new HashMap<String, List<HwDetailItem>>();

	/**
	 * Returns null for null or empty input and for malformed JSON; otherwise every field is copied
	 * as is, with absent keys becoming empty strings.
	 */
	public static UserInfo parseUserInfo(String jsonStr) {
		UserInfo userinfo = null;
		if (jsonStr != null && !"".equals(jsonStr)) {
			userinfo = new UserInfo();
			try {
				JSONObject jsonUserInfo = new JSONObject(jsonStr);
				String username = jsonUserInfo.optString("username");
				String password = jsonUserInfo.optString("password");
				String realname = jsonUserInfo.optString("realname");
				String userId = jsonUserInfo.optString("userId");
				String uniqueId = jsonUserInfo.optString("uniqueId");
				String email = jsonUserInfo.optString("email");
				String userSerial = jsonUserInfo.optString("userSerial");
				String schoolId = jsonUserInfo.optString("schoolId");
				String qq = jsonUserInfo.optString("QQ");
				String phoneNum = jsonUserInfo.optString("phoneNum");
				String schoolName = jsonUserInfo.optString("schoolName");
				String classId = jsonUserInfo.optString("classId");
				String className = jsonUserInfo.optString("className");
				String avatar = jsonUserInfo.optString("avatar");
				String schedule = jsonUserInfo.optString("schedule");
				// optBoolean gives false when firstLoginFlag is absent or not a boolean.
				boolean isFirstLogin = jsonUserInfo.optBoolean("firstLoginFlag");
				userinfo.setUsername(username);
				userinfo.setQq(qq);
				userinfo.setPhoneNum(phoneNum);
				userinfo.setPassword(password);
				userinfo.setRealname(realname);
				userinfo.setUserId(userId);
				userinfo.setSchoolId(schoolId);
				userinfo.setSchoolName(schoolName);
				userinfo.setClassId(classId);
				userinfo.setClassName(className);
				userinfo.setAvatar(avatar);
				userinfo.setSchedule(schedule);
				userinfo.setFirstLoginFlag(isFirstLogin);
				userinfo.setUniqueId(uniqueId);
				userinfo.setUserSerial(userSerial);
				userinfo.setEmail(email);

			} catch (JSONException e) {
				e.printStackTrace();
				userinfo = null;
			}
		}
		return userinfo;
	}

	/**
	 * 解析科目信息
	 */
	public static SubjectInfo parseSubjectInfo(String subjectStr) {
		try {
			JSONObject obj = new JSONObject(subjectStr);
			// Reads the key spelled "erroCode", not the "errorCode" that parseChildren and
			// parseHwList read; an absent key gives 0 and parsing goes on.
			int code = obj.optInt("erroCode");
			if (code == 0) {
				// optString returns the array's JSON text, which is parsed again; an absent result
				// gives "", which fails to parse and falls through to the null return.
				JSONArray array = new JSONArray(obj.optString("result"));
				for (int i = 0; i < array.length(); ++i) {
					SubjectInfo info = new SubjectInfo();
					JSONObject subjectObj = array.getJSONObject(i);
					String subjectId = subjectObj.optString("subjectId");
					String subjectName = subjectObj.optString("subjectName");
					// 过滤在俺们这里只有英语
					if ("英语".equals(subjectName)) {
						info.setSubjectId(subjectId);
						info.setSubjectName(subjectName);
						// Only the first entry whose name equals 英语 is returned; null results when
						// there is no such entry, when the code is nonzero, or on any exception.
						return info;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析课本信息
	 */
	public static List<BookInfo> parseBookInfo(String bookStr) {
		// No error code is checked; the list may be empty for an empty result array, and null is
		// returned on any exception, including null input or a missing result key.
		List<BookInfo> bookList = new ArrayList<BookInfo>();
		try {
			JSONObject obj = new JSONObject(bookStr);
			JSONArray bookArray = new JSONArray(obj.optString("result"));
			for (int i = 0; i < bookArray.length(); i++) {
				BookInfo info = new BookInfo();
				JSONObject bookObj = bookArray.getJSONObject(i);
				String bookId = bookObj.optString("bookId");
				String bookName = bookObj.optString("bookName");
				String classId = bookObj.optString("classId");
				String grade = bookObj.optString("grade");
				String publishId = bookObj.optString("publishId");
				String subjectCode = bookObj.optString("subjectCode");
				info.setBookId(bookId);
				info.setBookName(bookName);
				info.setClassId(classId);
				info.setGrade(grade);
				info.setPublishId(publishId);
				info.setSubjectCode(subjectCode);
				bookList.add(info);
			}
			return bookList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析单元信息
	 */
	public static List<UnitInfo> parseUnitInfo(String unit) {
		// Same pattern as parseBookInfo: empty list for an empty result, null on any exception.
		List<UnitInfo> unitList = new ArrayList<UnitInfo>();
		try {
			JSONObject obj = new JSONObject(unit);
			JSONArray unitArray = new JSONArray(obj.optString("result"));
			for (int i = 0; i < unitArray.length(); i++) {
				UnitInfo info = new UnitInfo();
				JSONObject unitObj = unitArray.getJSONObject(i);
				String unitId = unitObj.optString("unitId");
				String unitName = unitObj.optString("unitName");
				info.setUnitId(unitId);
				info.setUnitName(unitName);
				unitList.add(info);
			}
			return unitList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析作业包信息
	 */
	public static List<HWPackageInfo> parsePackageInfo(String packageInfoStr) {
		// Returns null on any exception, so one malformed package entry discards the whole list.
		List<HWPackageInfo> packageList = new ArrayList<HWPackageInfo>();
		try {
			JSONObject obj = new JSONObject(packageInfoStr);
			JSONArray packageArray = new JSONArray(obj.optString("result"));
			for (int i = 0; i < packageArray.length(); i++) {
				HWPackageInfo info = new HWPackageInfo();
				JSONObject packageObj = packageArray.getJSONObject(i);
				String bookId = packageObj.optString("bookId");
				int cnt = packageObj.optInt("cnt");
				String courseId = packageObj.optString("courseId");
				String courseName = "";
				// A course name with no Chinese characters that contains "Part" or "part" is
				// passed through Utils.convertNumTOLetter; every other name is kept as received.
				if (!Utils.isContainsChinese(packageObj.optString("courseName"))
						&& (packageObj.optString("courseName").contains("Part") || packageObj.optString("courseName")
								.contains("part"))) {
					courseName = Utils.convertNumTOLetter(packageObj.optString("courseName"));
				} else {
					courseName = packageObj.optString("courseName");
				}
				String courseResName = packageObj.optString("courseResName");
				String publishId = packageObj.optString("publishId");
				String unitId = packageObj.optString("unitId");
				String unitName = packageObj.optString("unitName");
				info.setBookId(bookId);
				info.setCnt(cnt);
				info.setCourseId(courseId);
				info.setCourseName(courseName);
				info.setCourseResName(courseResName);
				info.setPublishId(publishId);
				info.setUnitId(unitId);
				info.setUnitName(unitName);
				packageList.add(info);
			}
			return packageList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the other list parsers, the input is a bare JSON array. Any missing required key
	 * (typeList or the wordContent.result.Info chain) throws, and the method then returns null
	 * rather than a partial list.
	 */
	public static List<HWTypeInfo> parseHWTypeInfo(String hwInfoStr) {
		List<HWTypeInfo> createInfoList = new ArrayList<HWTypeInfo>();
		try {
			JSONArray createInfoArray = new JSONArray(hwInfoStr);
			for (int i = 0; i < createInfoArray.length(); i++) {
				HWTypeInfo info = new HWTypeInfo();
				JSONObject obj = createInfoArray.getJSONObject(i);
				info.setTopicResourceId(obj.optInt("topicResourceId"));
				info.setTopicResourceName(obj.optString("topicResourceName"));
				int categoryId = obj.optInt("categoryId");
				info.setCategoryId(categoryId);
				info.setCourseId(obj.optString("courseId"));
				JSONArray typeList = obj.getJSONArray("typeList");
				for (int k = 0; k < typeList.length(); k++) {
					JSONObject typeObj = typeList.getJSONObject(k);
					TypeInfo typeinfo = new TypeInfo();
					typeinfo.setCategoryId(typeObj.optInt("categoryId"));
					// The category name is set on the outer info for each type entry, so the last
					// entry's name is the one kept.
					info.setCategoryName(typeObj.optString("categoryName"));
					typeinfo.setId(typeObj.optInt("Id"));
					typeinfo.setSortId(typeObj.optInt("sortId"));
					typeinfo.setTypeId(typeObj.optInt("typeId"));
					typeinfo.setTypeName(typeObj.optString("typeName"));
					info.addType(typeinfo);
				}

				// getJSONObject throws when a level is missing, unlike the opt getters used for
				// leaf fields.
				JSONObject wordContentObj = obj.getJSONObject("wordContent");
				JSONObject resultObj = wordContentObj.getJSONObject("result");
				JSONObject infoObj = resultObj.getJSONObject("Info");
				info.setBookId(infoObj.optString("bookId"));
				info.setUnitId(infoObj.optString("unitId"));
				info.setCourseName(infoObj.optString("courseName"));

				// Categories 1 and 3 join every Word value with a trailing newline, e.g.
				// [{"Word":"cat"},{"Word":"dog"}] gives "cat\ndog\n". Category 2 uses resContent,
				// and any other category leaves the content unset.
				if (categoryId == 1 || categoryId == 3) {
					String wordcontent = resultObj.optString("wordContent");
					JSONArray wordContentArray = new JSONArray(wordcontent);
					StringBuffer wordBf = new StringBuffer();
					for (int j = 0; j < wordContentArray.length(); j++) {
						JSONObject wordObj = wordContentArray.getJSONObject(j);
						wordBf.append(wordObj.optString("Word")).append("\n");
					}
					info.setResContent(wordBf.toString());
				} else if (categoryId == 2) {
					// 在句末标点后换行
					info.setResContent(resultObj.optString("resContent").replaceAll("\\.", "\\.\\\n")
							.replaceAll("\\!", "\\!\\\n").replaceAll("\\?", "\\?\\\n"));
				}
				// Added only after every step above succeeds, but the catch below discards the
				// whole list anyway.
				createInfoList.add(info);
			}
			return createInfoList;
		} catch (Exception e) {
			e.printStackTrace();
			createInfoList = null;
		}
		return createInfoList;
	}

	/**
	 * Never returns null: a nonzero errorCode or an early exception gives an empty list, and a
	 * failure partway keeps the students already added.
	 */
	public static List<StudentInfo> parseChildren(String children) {
		List<StudentInfo> students = new ArrayList<StudentInfo>();
		try {
			JSONObject studentsObj = new JSONObject(children);
			int errorCode = studentsObj.optInt("errorCode");
			if (errorCode == 0) {
				String result = studentsObj.optString("result");
				JSONArray studentArray = new JSONArray(result);
				for (int i = 0; i < studentArray.length(); i++) {
					JSONObject infoObj = studentArray.getJSONObject(i);
					StudentInfo info = new StudentInfo();
					String classId = infoObj.optString("classId");
					String studentName = infoObj.optString("studentName");
					String uniqueId = infoObj.optString("uniqueId");
					info.setClassId(classId);
					info.setStudentName(studentName);
					info.setUniqueId(uniqueId);
					students.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return students;
	}

	/**
	 * Groups English homework by student name; the map is returned even on failure and holds
	 * whatever was added before the exception.
	 */
	public static Map<String, List<HomeworkInfo>> parseHwList(String hwListStr) {
		Map<String, List<HomeworkInfo>> maps = new HashMap<String, List<HomeworkInfo>>();
		try {
			JSONObject obj = new JSONObject(hwListStr);
			int code = obj.optInt("errorCode");
			if (code == 0) {
				JSONArray arrays = new JSONArray(obj.optString("result"));
				for (int i = 0; i < arrays.length(); ++i) {
					JSONObject hwobj = arrays.getJSONObject(i);
					String studentName = hwobj.optString("studentName");
					String publishWorkId = hwobj.optString("publishWorkId");
					// Entries with an empty or absent publishWorkId are skipped entirely.
					if (!"".equals(publishWorkId)) {
						HomeworkInfo info = new HomeworkInfo();
						// These fields are set before the subject test, but the object is
						// discarded unless the subject is 英语.
						info.setHomeworkcount(hwobj.optInt("homeworkcount"));
						info.setTotalScore(hwobj.optInt("totalScore"));
						info.setStudentName(studentName);
						info.setStudentId(hwobj.optString("studentId"));
						info.setCanModify(hwobj.optInt("canModify"));
						String subjectName = hwobj.optString("subjectName");
						if ("英语".equals(subjectName)) {
							info.setSubjectName(subjectName);
							info.setPublishWorkId(hwobj.optString("publishWorkId"));
							info.setSubjectId(hwobj.optString("subjectId"));
							info.setBeginTime(hwobj.optString("beginTime"));
							info.setEndTime(hwobj.optString("endTime"));
							info.setType(hwobj.optInt("type"));
							info.setStart(hwobj.optBoolean("isStart"));
							info.setCompleteCount(hwobj.optInt("completeCount"));
							info.setWaitMarking(hwobj.optBoolean("waitMarking"));
							info.setSurplusDay(hwobj.optInt("surplusDay"));
							info.setSurplusHours(hwobj.optInt("surplusHours"));
							info.setSurplusMinute(hwobj.optInt("surplusMinute"));
							// optJSONObject returns null when a format object is absent; the
							// optString calls below then throw, which the outer catch handles by
							// ending the loop and keeping the entries grouped so far.
							JSONObject beginObj = hwobj.optJSONObject("beginTimeFormat");
							JSONObject endObj = hwobj.optJSONObject("endTimeFormat");
							HWTimeInfo begin = new HWTimeInfo();

							begin.setDay(beginObj.optString("day"));
							begin.setToday(beginObj.optString("today"));
							begin.setMonth(beginObj.optString("month"));
							begin.setWeek(beginObj.optString("week"));
							begin.setTime(beginObj.optString("time"));

							HWTimeInfo end = new HWTimeInfo();
							end.setDay(endObj.optString("day"));
							end.setToday(endObj.optString("today"));
							end.setMonth(endObj.optString("month"));
							end.setWeek(endObj.optString("week"));
							end.setTime(endObj.optString("time"));

							info.setBeginTimeFormat(begin);
							info.setEndTimeFormat(end);

							List<HomeworkInfo> homes = null;
							// Keyed by student name, so two children with the same name share one
							// list.
							if (maps.containsKey(studentName)) {
								homes = maps.get(studentName);
							} else {
								homes = new ArrayList<HomeworkInfo>();
								maps.put(studentName, homes);
							}
							homes.add(info);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}

	/**
	 * Sizes the buffer from available(), fills it with a single read, closes the stream, and
	 * decodes with the platform default charset; returns null on IOException.
	 */
	public static String readAssetsFileString(InputStream inputStream) {
		String content = null;
		try {
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			content = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;

	}

	/**
	 * Keys the result by each child's uniqueId from the current user's child list, not by ids
	 * found in the JSON.
	 */
	public static Map<String, List<HistoryInfo>> parseHistory(String historyStr) {
		Map<String, List<HistoryInfo>> maps = new HashMap<String, List<HistoryInfo>>();
		List<StudentInfo> childList = GlobalVariables.getCurrentUser().getChildList();
		try {
			List<StudentInfo> students = childList;
			JSONObject object = new JSONObject(historyStr);
			for (StudentInfo info : students) {
				List<HistoryInfo> historys = new ArrayList<HistoryInfo>();
				String studentId = info.getUniqueId();
				// The empty list is stored before parsing, so a child whose errorCode is nonzero
				// still has an entry, as does each child processed before any failure.
				maps.put(studentId, historys);
				// getJSONObject throws when a child's id is missing from the response, which ends
				// processing for that child and all later children.
				JSONObject childObj = object.getJSONObject(studentId);
				int errorCode = childObj.optInt("errorCode");
				if (errorCode == 0) {
					JSONObject result = childObj.optJSONObject("result");
					JSONArray homeworkList = result.getJSONArray("homeworkList");
					for (int index = 0; index < homeworkList.length(); index++) {
						JSONObject homeworkObj = homeworkList.getJSONObject(index);
						JSONArray data = homeworkObj.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject data_temp = data.getJSONObject(i);
							// Each format is held as a string; optString on a nested object gives
							// its JSON text, which is parsed again below.
							String beginTimeFormat = data_temp.optString("beginTimeFormat");
							String endTimeFormat = data_temp.optString("endTimeFormat");
							String finishTimeFormat = data_temp.optString("finishFormat");
							HistoryInfo historyinfo = new HistoryInfo();
							// All three format fields must be non-empty; otherwise the record
							// keeps no formatted times but is still added with its other fields.
							if (!"".equals(beginTimeFormat) && !"".equals(endTimeFormat)
									&& !"".equals(finishTimeFormat)) {
								JSONObject beginObj = new JSONObject(beginTimeFormat);
								JSONObject endObj = new JSONObject(endTimeFormat);
								JSONObject finishObj = new JSONObject(finishTimeFormat);
								HWTimeInfo beginTimeInfo = new HWTimeInfo();
								beginTimeInfo.setDay(beginObj.optString("day"));
								beginTimeInfo.setMonth(beginObj.optString("month"));
								beginTimeInfo.setTime(beginObj.optString("time"));
								beginTimeInfo.setToday(beginObj.optString("today"));
								beginTimeInfo.setWeek(beginObj.optString("week"));
								HWTimeInfo endTimeInfo = new HWTimeInfo();
								endTimeInfo.setDay(endObj.optString("day"));
								endTimeInfo.setMonth(endObj.optString("month"));
								endTimeInfo.setTime(endObj.optString("time"));
								endTimeInfo.setToday(endObj.optString("today"));
								endTimeInfo.setWeek(endObj.optString("week"));
								HWTimeInfo finishTimeInfo = new HWTimeInfo();
								finishTimeInfo.setDay(finishObj.optString("day"));
								finishTimeInfo.setMonth(finishObj.optString("month"));
								finishTimeInfo.setTime(finishObj.optString("time"));
								finishTimeInfo.setToday(finishObj.optString("today"));
								finishTimeInfo.setWeek(finishObj.optString("week"));

								historyinfo.setBeginTimeFormat(beginTimeInfo);
								historyinfo.setEndTimeFormat(endTimeInfo);
								historyinfo.setFinishTimeFormat(finishTimeInfo);
							}
							historyinfo.setId(data_temp.optString("Id"));
							historyinfo.setStudentId(data_temp.optString("studentId"));
							historyinfo.setStudentName(data_temp.optString("studentName"));
							historyinfo.setUnitName(data_temp.optString("unitName"));
							historyinfo.setFinishType(data_temp.optString("finishType"));
							historyinfo.setFinishTime(data_temp.optString("finishTime"));
							historyinfo.setClassInfo(data_temp.optString("classInfo"));
							historyinfo.setPublishWorkId(data_temp.optString("publishWorkId"));
							historyinfo.setBeginTime(data_temp.optString("beginTime"));
							historyinfo.setEndTime(data_temp.optString("endTime"));
							historyinfo.setSubjectName(data_temp.optString("subjectName"));
							historyinfo.setSubjectId(data_temp.optString("subjectId"));
							// Math.round gives a long that is cast to int, e.g. 87.5 becomes 88;
							// an absent avgScore gives NaN, which rounds to 0.
							historyinfo.setAvgScore((int) Math.round(data_temp.optDouble("avgScore")));
							historyinfo.setType(data_temp.optString("type"));
							historys.add(historyinfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}

	/**
	 * Each top-level key becomes one HwDetailCollections, while all exercises go into the single
	 * shared map, grouped by type across every unit rather than per unit. An object with no keys
	 * makes names() return null, and the caught exception leaves the list empty.
	 */
	public static List<HwDetailCollections> parseHwDetail(String detailStr) {
		exercises.clear();
		List<HwDetailCollections> detailList = new ArrayList<HwDetailCollections>();
		try {
			JSONObject detailObj = new JSONObject(detailStr);
			JSONArray arrays = detailObj.names();
			for (int index = 0; index < arrays.length(); ++index) {
				String keyname = arrays.getString(index);
				HwDetailCollections details = new HwDetailCollections();
				details.setExercises(exercises);
				// The collection is added before its fields are filled, so if a later step throws,
				// the returned list still holds it partly filled.
				detailList.add(details);
				JSONObject unit = detailObj.optJSONObject(keyname);
				details.setUnitName(unit.optString("unitName"));
				details.setUnitId(unit.optString("unitId"));

				// 键名为空时 courseList 是数组，否则是以名称为键的对象
				if ("".equals(keyname)) {
					// The courses are parsed in order, and each call to parseHwDetailItem catches
					// its own exceptions, so one bad course does not stop the rest.
					JSONArray courseArray = unit.optJSONArray("courseList");
					for (int index1 = 0; index1 < courseArray.length(); index1++) {
						JSONObject obj = courseArray.optJSONObject(index1);
						parseHwDetailItem(obj);
					}
				} else {
					JSONObject courseList = unit.optJSONObject("courseList");
					// Courses are visited by key name; names() order follows the JSONObject's key
					// order, not a guaranteed document order.
					JSONArray courseArray = courseList.names();
					for (int i = 0; i < courseArray.length(); ++i) {
						String name = courseArray.getString(i);
						JSONObject item = courseList.optJSONObject(name);
						parseHwDetailItem(item);
					}
				}
			}

			return detailList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detailList;
	}

	/**
	 * Maps a topic id to an s_types label: 1 and 2 give index 0; 5, 6 and 8 give index 1; 9
	 * through 16 give indexes 2 through 9. For example, topicId 12 returns s_types[5], and any
	 * unlisted id returns "".
	 */
	private static String getType(int type) {
		String typeStr = "";
		switch (type) {
		case 1:
			typeStr = s_types[0];
			break;

		case 2:
			typeStr = s_types[0];
			break;

		case 5:
			typeStr = s_types[1];
			break;

		case 6:
			typeStr = s_types[1];
			break;

		case 8:
			typeStr = s_types[1];
			break;

		case 9:
			typeStr = s_types[2];
			break;

		case 10:
			typeStr = s_types[3];
			break;

		case 11:
			typeStr = s_types[4];
			break;

		case 12:
			typeStr = s_types[5];
			break;

		case 13:
			typeStr = s_types[6];
			break;

		case 14:
			typeStr = s_types[7];
			break;

		case 15:
			typeStr = s_types[8];
			break;
		case 16:
			typeStr = s_types[9];
			break;
		default:
			break;
		}
		return typeStr;
	}

	/**
	 * Appends one HwDetailItem per key in topicList to the exercises list for that topic's label.
	 * Exceptions stay inside this method, so items added before a failure remain in the map.
	 */
	private static void parseHwDetailItem(JSONObject item) {
		try {
			JSONObject topicList = item.optJSONObject("topicList");
			JSONArray topicarrays = topicList.names();
			for (int j = 0; j < topicarrays.length(); ++j) {
				String topicName = topicarrays.getString(j);
				JSONObject topic = topicList.optJSONObject(topicName);
				HwDetailItem detail = new HwDetailItem();
				int topicId = topic.optInt("topicId");
				// Topics whose id getType does not list are all grouped under the "" key.
				String topicType = getType(topicId);
				List<HwDetailItem> itemlist = null;
				// The list for a label is created on first use and reused by every later topic
				// with the same label, across all units of the current parseHwDetail call.
				if (exercises.containsKey(topicType)) {
					itemlist = exercises.get(topicType);
				} else {
					itemlist = new ArrayList<HwDetailItem>();
					exercises.put(topicType, itemlist);
				}

				// The topic id is stored as an int, while every other field is copied as a string,
				// with absent keys giving "".
				detail.setTopicId(topicId);
				detail.setTopicName(topic.optString("topicName"));
				detail.setTime(topic.optString("time"));
				detail.setTopResId(topic.optString("topResId"));
				detail.setScore(topic.optString("score"));
				detail.setStuHwId(topic.optString("stuHwId"));
				detail.setStudentId(topic.optString("studentId"));
				detail.setRecordId(topic.optString("recordId"));
				detail.setRecordFile(topic.optString("recordFile"));
				detail.setIsModify(topic.optString("isModify"));
				detail.setAskFlag(topic.optString("askFlag"));
				itemlist.add(detail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
