/*
 * Builds small JSON request strings, each from a fresh JSONObject with a fixed set of keys filled
 * from the arguments. Two methods write to the PreferencesManager held by MainApplication instead.
 * saveLoginInfo stores the user id, the user info and a history entry. saveUserPwd stores the
 * current password and rewrites that user's history entry. The history is a list of Account
 * entries matched by id, and each save or update moves the affected entry to the end.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import com.cn.zenlerix.cloudrefersclassroomteacher.MainApplication;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.Account;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.HistoryAccounts;
import com.cn.zenlerix.cloudrefersclassroomteacher.entity.UserLogin;
import com.cn.zenlerix.cloudrefersclassroomteacher.storage.PreferencesManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamUtil {
    /**
     * 登陆界面传递的参数
     */
    public static String JsonLogin(String name, String password) {
        // Each call starts from an empty object, so no state is shared between requests. The
        // literal key names are what appear in the output, whatever the parameters are called.
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("loginName", name);
            obj.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 保存登录人信息，以及历史账号
     */
    public static void saveLoginInfo(UserLogin item) {
        PreferencesManager preferencesManager = MainApplication.getPreferenceManager();
        // The stored user id is the teacher id, and the history lookup below matches on the same
        // value.
        preferencesManager.setUserId(item.teaId);

        preferencesManager.setUserInfo(item);

        // The entry's password is whatever getCurPwd returns now, so the current password has to
        // be stored before this call or the entry keeps an older one. The entry's time is the
        // moment of saving.
        Account account = new Account(item.teaId, preferencesManager.getCurPwd(), item.phone, item
                .email, item.loginName, item.name, item.head, DateUtil.getSystemTime());
        // With no stored history, the else branch starts a new list that holds only this entry.
        if (preferencesManager.getHistoryAccounts() != null) {
            HistoryAccounts accounts = preferencesManager.getHistoryAccounts();
            // Each stored stuId is compared with the teacher id. The first match is removed and
            // the new entry is appended, so the latest login for that id ends up last and there is
            // still one entry for it.
            for (Account temp : accounts.accounts) {
                if (temp.stuId.equals(item.teaId)) {
                    accounts.accounts.remove(temp);
                    accounts.accounts.add(account);
                    preferencesManager.setHistoryAccounts(accounts);
                    // The loop has to end here, because remove and add both changed the list under
                    // the for-each iterator.
                    return;
                }
            }


            // No entry had this id, so the list grows by one and the new entry is last.
            accounts.accounts.add(account);
            preferencesManager.setHistoryAccounts(accounts);
        } else {
            HistoryAccounts accounts = new HistoryAccounts();
            accounts.accounts = new ArrayList<Account>();
            accounts.accounts.add(account);
            preferencesManager.setHistoryAccounts(accounts);
        }
    }

    /**
     * 更换登录账号,修改账号密码
     */
    public static void saveUserPwd(String pwd) {
        PreferencesManager preferencesManager = MainApplication.getPreferenceManager();
        // The password is stored before the history is touched, so a later saveLoginInfo also
        // builds its entry with it.
        preferencesManager.setCurPwd(pwd);
        // This expects saveLoginInfo to have stored the user info. Entries are matched by id, as
        // at login.
        UserLogin item = preferencesManager.getUserInfo();
        // With no history, only the current password changes.
        if (preferencesManager.getHistoryAccounts() != null) {
            HistoryAccounts accounts = preferencesManager.getHistoryAccounts();
            // Only the first entry with this id is updated. It gets a fresh time and moves to
            // the end, the same ordering as saveLoginInfo. Returning right after remove keeps the
            // iterator from being used again.
            for (Account temp : accounts.accounts) {
                if (temp.stuId.equals(item.teaId)) {
                    accounts.accounts.remove(temp);
                    temp.password = pwd;
                    temp.time = DateUtil.getSystemTime();
                    accounts.accounts.add(temp);
                    preferencesManager.setHistoryAccounts(accounts);
                    return;
                }
            }
        }
    }

    /**
     * 修改密码
     */
    public static String modifyPwd(String teaId, String oldPwd, String newPwd) {
        // The old and new passwords are sent together with the teacher id. Unlike saveUserPwd,
        // this method changes no stored state.
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("teaId", teaId);
            obj.accumulate("oldPwd", oldPwd);
            obj.accumulate("newPwd", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 意见反馈
     */
    public static String feedBack(String userid, String content) {
        JSONObject obj = new JSONObject();
        try {
            // The key is the all-lowercase "userid".
            obj.accumulate("userid", userid);
            obj.accumulate("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 获取课程资源
     */
    public static String getCourseResurse(String stuId, String classId, int pageNo, int pageSize) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("stuId", stuId);
            obj.accumulate("classId", classId);
            // pageNo and pageSize go in as JSON numbers, so arguments 1 and 10 serialize as 1 and
            // 10. The String-typed paging methods below produce quoted "1" and "10".
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 老师的课程资源
     */
    public static String getTeacherCourseResurse(String teaId) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("teaId", teaId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    /**
     * Three string ids with no paging fields. The key order of the arguments differs from
     * StudentSign (stuId, courseId, classId).
     */
    public static String getStuentThree(String stuId, String courseId, String classId) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("stuId", stuId);
            obj.accumulate("courseId", courseId);
            obj.accumulate("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 考勤任务
     */
    public static String getStudentCheckList(String teaId, String pageNo, String pageSize) {
        JSONObject obj = new JSONObject();
        try {
            // Paging values arrive as strings and are written unchanged, so a caller passing "1"
            // sends a JSON string, not a number.
            obj.accumulate("teaId", teaId);
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 课堂任务，学生端查询
     */
    public static String getStudentTaskList(String courseId, String stuId, String pageNo, String pageSize) {
        JSONObject obj = new JSONObject();
        try {
            // This and getTeacherTaskList write the same four keys, except that this one writes
            // stuId where the other writes teaId.
            obj.accumulate("courseId", courseId);
            obj.accumulate("stuId", stuId);
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 课堂任务，老师端查询
     */
    public static String getTeacherTaskList(String courseId, String teaId, String pageNo, String pageSize) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("courseId", courseId);
            obj.accumulate("teaId", teaId);
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * @param questionInfo 提问信息 ，模糊查询
     * @param courseId     课程id
     * @param stuId        发布者id
     * @param replyType    回复类型  全部（传空） 仅我回复（1）  仅我未回复（2）
     */
    public static String getStudentQuestion(String questionInfo, String courseId, String stuId, String replyType) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("questionInfo", questionInfo);
            obj.accumulate("courseId", courseId);
            obj.accumulate("stuId", stuId);
            // The value is passed through as given, so an empty string stays in the object as ""
            // rather than being dropped.
            obj.accumulate("replyType", replyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 学生
     */
    public static String getStudentQuestionDetail(String questionId) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("questionId", questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


    /**
     * @param teaId 老师id
     * @param taskid 学生考勤任务id
     */
    public static String getCheckTask(String teaId, String taskid) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("teaId", teaId);
            // The task id goes under the lowercase key "taskid".
            obj.accumulate("taskid", taskid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 学生的问题详情评论列表
     */
    public static String getStudentCommentList(String questionId, int pageNo, int pageSize, String sorttype) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("questionId", questionId);
            // Paging is numeric here, as in getCourseResurse and getTeacherCommentList.
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
            // asc 时间升；desc 时间倒
            obj.accumulate("sorttype", sorttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 老师留言评论列表
     */
    public static String getTeacherCommentList(String courseId, String teaId, int pageNo, int pageSize) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("courseId", courseId);
            obj.accumulate("teaId", teaId);
            obj.accumulate("pageNo", pageNo);
            obj.accumulate("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 学生签到
     */
    public static String StudentSign(String classId, String stuId, String courseId) {
        // Writes classId, stuId and courseId. StudentSignNew below writes the same keys without
        // courseId.
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("classId", classId);
            obj.accumulate("stuId", stuId);
            obj.accumulate("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Writes only classId and stuId.
     */
    public static String StudentSignNew(String classId, String stuId) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("classId", classId);
            obj.accumulate("stuId", stuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 删除回复信息
     */
    public static String studentDelet(String answerId) {
        JSONObject obj = new JSONObject();
        try {
            // The only field is the id of the reply to delete.
            obj.accumulate("answerId", answerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * @param questionId 想点赞问题的id
     * @param teaId      点赞人id
     */
    public static String studentLike(String questionId, String teaId) {
        JSONObject obj = new JSONObject();
        try {
            obj.accumulate("questionId", questionId);
            // The liker's id is always written under "teaId", whatever kind of user calls this.
            obj.accumulate("teaId", teaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * app更新
     */
    public static String getApkUpdate(String appId) {
        JSONObject obj = new JSONObject();
        try {
            // The appId argument is written under the lowercase key "appid".
            obj.accumulate("appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
