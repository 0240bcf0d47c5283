/*
 * Holds the server endpoint addresses and the shared DES key as string constants. Nearly every
 * endpoint is DEFAULT_URL plus a path, and the feedback endpoint is built on HOST_URL. Addresses
 * ending in "request=" expect an encoded parameter appended by the caller; LoginActivity, for
 * example, appends the DES-encrypted login JSON. The compound addresses are concatenated once,
 * when the class initializes. Most endpoint fields are not final, so any code may reassign them at
 * runtime.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher;

/**
 * 接口相关地址常量
 */
public class ApiConst {
    //默认的服务器地址
    public static final String DEFAULT_URL = "http://edu-server.example/yun_edu/";
    /**
     * Key passed to DESUtil both to encrypt the request parameter and to decrypt the server's
     * reply, so it must match the key the server uses.
     */
    public static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * Server root without the application path that DEFAULT_URL carries; in this class only
     * COMMIT_FEEDBACK is built on it.
     */
    public static final String HOST_URL = "http://edu-server.example/";


    //登录
    public static final String TEACHER_LOGIN = DEFAULT_URL + "eduTeacherFront/login?request=";


    //修改密码
    public static String Modify_PWD=DEFAULT_URL+"eduTeacherFront/editPassword?request=";
    //意见反馈
    public static String COMMIT_FEEDBACK=HOST_URL+"/miwc2/opinionFront/addOpinion?request=";
   //获取三级列表(学生)
   public static String GET_STUDNET_THREE=DEFAULT_URL+"stuInstructionFront/findStuInstructionTreeDataByCourse?request=";
   //获取三级列表(教师)
   public static String GET_TEACHER_THREE=DEFAULT_URL+"teaInstructionFront/findStuInstructionTreeDataByCourse?request=";
    //获取三级列表下教学资源（学生）
    public static String GET_COURSE_RESOURCE=DEFAULT_URL+"stuInstructionFront/findStuInstructionListByClass?request=";
    //获取班级课程
    public static String GET_TEACHER_CLASS_COURSE_RESOURCE=DEFAULT_URL+"teacherFront/courseIndex?request=";
    //获取老师课程
    public static String GET_TEACHER_COURSE_RESOURCE=DEFAULT_URL+"teacherFront/teacherCourses?request=";

    //获取班级试卷(学生端)
    public static  String GET_CHECK_RESOURCE=DEFAULT_URL+"questionPaperFront/paperShowList?request=";
    //  获取班级试卷(教师端)
    public  static String GET_TEACH_CHECK_RESOURCE=DEFAULT_URL+"teaAppQuestionFront/paperShowList?request=";
//获取班级试卷列表对应的详情(教师端)
    public  static String GET_TEACH_CHECK_DETAIL=DEFAULT_URL+"teaAppQuestionFront/lvFromTask?request=";
    //获取学生端的作业列表
    public static String GET_STUDENT_TASK_LIST=DEFAULT_URL+"teaTaskQuestionFront/findStuTaskQuestionList?request=";
    //老师论坛发布消息保存到数据库 teaMessageFront
    public static String FORUM_PUBCLISHI_MESAGE_QUESTION=DEFAULT_URL+"teaMessageFront/addMessage";
    //学生论坛发布信息保存数据库
    public static String FORUM_PUBCLISHI_QUESTION=DEFAULT_URL+"stuTaskQuestionFront/addTaskQuestion";
    //获取班级课程列表中，资源对应的问题详情
    public static String GET_QUESTION_DETAIL=DEFAULT_URL+"stuTaskQuestionFront/getStuTaskQuestionDetail?request=";
    //获取老师端，对应的详情
    public static  String  GET_TEACKER_QUESTION_DETAIL=DEFAULT_URL+"teaTaskQuestionFront/getStuTaskQuestionDetail?request=";
    //更新云端浏览次数+1
    public static String REFRESH_QUESTION_SCANCOUNT=DEFAULT_URL+"stuTaskQuestionFront/updTaskQuestionScanCount?request=";
    // 获取对应评论列表的（学生）
    public static String GET_STUDENT_COMMENT_LIST=DEFAULT_URL+"stuTaskAnswerFront/findStuTaskAnswerList?request=";
    // 获取对应评论的列表（老师）
    public static String GET_TEACHER_COMMENT_LIST=DEFAULT_URL+"teaTaskAnswerFront/findStuTaskAnswerList?request=";
    // 学生评论功能的回帖
    public static  String STUDENT_COMMENT_RELAY=DEFAULT_URL+"stuTaskAnswerFront/addTaskAnswer";
    // 老师评论功能的回帖
    public static String TEACHER_COMMENT_RELAY=DEFAULT_URL+"teaTaskAnswerFront/addTaskAnswer";
    //是否可以签到
    public static String IS_STUDENT_SIGN=DEFAULT_URL+"stuSignRecordsFront/allowSign?request=";

    //学生签到
    public static String STUDENT_SIGN=DEFAULT_URL+"stuSignRecordsFront/addStuSignRecords?request=";
    //删除评论列表项
    public static String STUDENT_DELETE=DEFAULT_URL+"teaTaskAnswerFront/delTaskAnswer?request=";
    //点赞
    public static String STUDENT_LIKE=DEFAULT_URL+"stuTaskQuestionLikeFront/addTaskQuestionLike?request=";
    //老师点赞
    public static  String TEACKER_LIKE=DEFAULT_URL+"teaTaskQuestionLikeFront/addTaskQuestionLike?request=";
    //获取班级列表
    public static String GET_TEACHER_CLASS_LIST=DEFAULT_URL+"eduTeacherFront/findTeachClass?request=";

    //apk检测更新
    public static String APK_UPDATE=DEFAULT_URL+"apkVersionFront/new?request=";
}
