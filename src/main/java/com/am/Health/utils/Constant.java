/*
 * Holds the app's shared string keys for SharedPreferences and intent extras, its server endpoint
 * URLs, and a few numeric values. Most endpoint URLs are built by appending a path to PREFIX, so
 * they all share one base address, while ACTIVITY_URL, NETADDRESS and IMAGEPATH repeat that
 * address as separate literals. Several names map to the same key or address, so code that uses
 * either name reads and writes the same entry.
 */
package com.am.Health.utils;

/**
 * Interface fields are implicitly public static final, so a class can implement this interface and
 * use the names unqualified. All except isShare are compile-time constants that get inlined where
 * they are used.
 */
public interface Constant {

    /**
     * A full literal rather than PREFIX-based, it equals URL_ACTIVITY_DETAIL and URL_ACTIVE_DEATIL
     * but will not follow a change to PREFIX.
     */
    String ACTIVITY_URL = "http://www.health-app.example/healthynestnew/app/active-detail.html";
    String ACIVE_PERMISSION = "activePermission";//活动权限
    String FAMILLY_PERMISSION = "family_permission";//家人权限
    String ENDTIME = "end_time";
    String STARTTIME = "start_time";
    String ACTIVE = "active";
    String TIME_NOW = "time_now";
    String TIME_LOCK = "time_lock";
    String FIRST_TIME = "first_time";
    String IS_FIRST_TIME = "is_first_time";
    String DAY_NEWS = "day_news";
    /**
     * Its value is the same as SERVE_ID, so both names refer to one preferences entry or extra.
     */
    String SLIDE_ID = "serve_id";
    /**
     * Host name only, written separately from PREFIX, so it must be kept in step with it by hand.
     */
    String NETADDRESS = "www.health-app.example";

    /**
     * SharedPreferences文件名
     */
    String SP_NAME = "health_sp";
    int PageSize = 10;
    String FROM = "from";
    String TAG = "Health";
    /**
     * 网络错误提示
     */
    String NET_WORK_ERROR = "没有数据！";

    String NO_NETWORK = "没有网络";

    /**
     * The push receiver stores the station id under this key as an Integer extra.
     */
    String STATIONID = "station_id";

    /**
     * Base address for the URL_ constants; concatenating compile-time constants keeps each URL a
     * constant, so editing PREFIX moves them all at once.
     */
    String PREFIX = "http://www.health-app.example/healthynestnew";

    /**
     * 注册界面 - 发送验证码
     */
    String REGISTER_GETCODE = PREFIX + "/app/get-code.html?type=json";

    /**
     * Some endpoints already carry "?type=json" and others have no query, so extra parameters need
     * '&' for the former and '?' for the latter.
     */
    String REGISTER_URL = PREFIX + "/app/register.html?type=json";

    String LOGIN_URL = PREFIX + "/app/user-login.html";

    /**
     * 首页消息数目
     */
    String URL_NES_NO_READ = PREFIX + "/app/message-count.html";

    /**
     * 系统消息列表
     */
    String URL_NES_LIST_READ = PREFIX + "/app/system-message.html";

    /**
     * 基本安康 消息列表和详情
     */
    String URL_MESSAGE_DETAIL = PREFIX + "/app/message-detail.html";

    /**
     * 基本安康 消息列表和详情
     */
    String URL_ATTEND_MESSAGE_DETAIL = PREFIX + "/app/attend-message-detail.html";

    /**
     * 基本安康 消息列表删除
     */
    String URL_DELETE_ACTIVE_NEWS = PREFIX + "/app/attend-message-delete.html";

    /**
     * 基本安康 消息列表删除 ,删除文章的消息
     */
    String URL_DELETE_ARTICLE = PREFIX + "/app/message-process-delete.html";

    /**
     * 热门活动列表
     */
    String URL_ACTIVITE = PREFIX + "/app/active-attend.html";

    /**
     * Same address as URL_ACTIVE_DEATIL and ACTIVITY_URL.
     */
    String URL_ACTIVITY_DETAIL = PREFIX + "/app/active-detail.html";

    String URL_HAS_ATTENTION = PREFIX + "/app/focus-station.html";

    /**
     * 活动列表
     */
    String URL_ACTIVE_TIME_LIST = PREFIX + "/app/active-time-list.html";
    /**
     * 活动状态
     */
    String URL_ACTIVE_STATUS = PREFIX + "/app/has-attend.html";

    String URL_ACTIVE_DEATIL = PREFIX + "/app/active-detail.html";
    /**
     * 活动消息列表
     */
    String URL_ACTIVE_NOTICE_LIST = PREFIX + "/app/attend-active-message.html";
    String URL_NOTICE_DETAIL = PREFIX + "/app/station-announce.html";
    String URL_NOTICE_LIST = PREFIX + "/app/announce-more.html";

    String URL_HOME = PREFIX + "/app/index.html";

    String USER_NAME = "user_name";

    String USER_PWD = "user_pwd";
    /**
     * URL_GET_IMG with the settingType=BootPage query added.
     */
    String URL_GET_IMG_START = PREFIX + "/app/setting-config.html?settingType=BootPage";
    String URL_GET_IMG = PREFIX + "/app/setting-config.html";
    String URL_INTEREST_INVEST = PREFIX + "/app/invest-interest.html?type=json";

    String URL_INTEREST_INVEST_SEND = PREFIX + "/app/interest-process.html?type=json";
    String URL_INVEST_IDENTITY = PREFIX + "/app/invest-identity.html";

    String URL_PERMISSION = PREFIX + "/app/permission.html";
    String URL_FAMILY_PERMISSION = PREFIX + "/app/family.html";
    String URL_IDENTITY_IDENTITY = PREFIX + "/app/identity-process.html";

    String MECHANISM = "mechanism";
    String INFORM = "inform";
    String INSURANCE = "insurance";
    String KNOWLADGE = "knowladge";
    String NOTICE = "notice";
    String TEAM_ID = "team_id";
    String OPENID = "openid";
    String LOGIN_TYPE = "login_type";
    String LOGIN_TYPE_WEIXIN = "login_type_wechat";
    String LOGIN_TYPE_PHONE = "login_type_phone";
    String ISREFRUSH = "isrefrush";
    String HAS_ATTENTION = "has_attention";

    String URL_NINTEEN = PREFIX + "/app/mechanism.html";
    String URL_HOW_SELECT = PREFIX + "/app/insurance.html";
    String URL_DEPARTMENT_DETAIL = PREFIX + "/app/department-detail.html";
    String URL_HOME_DOCTOR_DETAIL = PREFIX + "/app/nurse-detail.html";
    String URL_DEPART_DETAIL = PREFIX + "/app/doctor-detail.html";
    String URL_DISEASE = PREFIX + "/app/disease-info.html";
    String URL_DRUG = PREFIX + "/app/drug-info.html";
    String URL_FIND_STATION = PREFIX + "/app/station-near.html";
    String URL_SEARCH_STATION = PREFIX + "/app/station-search.html";
    /**
     * Same address as URL_ARTICAL_PROFILE.
     */
    String URL_SEND_IMG = PREFIX + "/app/my-profile.html";
    String URL_BOUND_STATION = PREFIX + "/app/bound-station.html";
    /**
     * Same address as URL_RESET_PWD.
     */
    String URL_FORGET_PWD = PREFIX + "/app/reset-password.html";

    String URL_LOGIN_OUT = PREFIX + "/app/user-logout.html";
    String URL_RESET_PWD = PREFIX + "/app/reset-password.html";
    String USERID = "userId";
    String PHONE = "phone";
    String USERIMG = "userimg";
    String LOCALHEAD = "localhead";

    String loginFlag = "loginFlag";

    String COOKIES = "cookies";
    String RELNAME = "relname";
    /**
     * Same key as EXTRA_APPLY_DATE, so the two extras overwrite each other in one Intent.
     */
    String EXTRA_APPLY_IS_SELECT_DATE = "apply_date";
    String URL_SELECT_DOC_SU = PREFIX + "/app/sugest.html";
    String URL_SELECT_DOC_DATE = PREFIX + "/app/expert-date.html";
    String URL_SELECT_DOC = PREFIX + "/app/select-expert.html";

    String URL_FIND_KEYWOD = PREFIX + "/app/find-keyword.html";
    String URL_SEARCH_KEYWOD = PREFIX + "/app/search.html";
    String URL_EXPERT_HOPE = PREFIX + "/app/hope.html";
    String URL_EXPERT_DETAIL = PREFIX + "/app/hospital-expert.html";
    String URL_COLLECT_LIST = PREFIX + "/app/my-collection.html";
    String URL_ARTICAL_DETAIL = PREFIX + "/app/my-status.html";
    String EXTRA_APPLY_DATE = "apply_date";
    String WEIXINDATA = "weixindata";
    /**
     * As a boxed Boolean this is static and final but not a compile-time constant, so it is read
     * at run time rather than inlined.
     */
    Boolean isShare = true;
    String HEAD = "head";
    String NICKNAME = "nickname";
    String COUNTRY = "country";
    String CITY = "city";
    String URL_ARTICAL_COMMET = PREFIX + "/app/comment-process.html";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String URL_ARTICAL_PRAISE = PREFIX + "/app/like-article-process.html";
    String SERVE_ID = "serve_id";
    String URL_ARTICAL_PROFILE = PREFIX + "/app/my-profile.html";
    /**
     * The push receiver passes the notification's title field under this key.
     */
    String MESSAGETITLE = "message_title";
    String PERMISSIONN = "permission";
    String POINT_ADDRESS = "point_address";
    String LOCATION_ADD = "location_add";
    String LOGO = "logo";
    String TITLE = "title";
    String HOSPITAL_ID = "hospital_id";
    String WEIXIN_JSON = "weixin_json";
    String FUNCTYPE = "functype";

    /**
     * Same address as URL_HOME_SER.
     */
    String URL_APPLY = PREFIX + "/app/doctor-service.html";
    String URL_HOME_SER = PREFIX + "/app/doctor-service.html";
    /**
     * Key under which the push receiver stores the client id in SPUtil.
     */
    String CID = "cid";
    String DOC_SER = "doctorService";
    String URL_HOSPITAL_DETAIL = PREFIX + "/app/hospital.html";
    String URL_HOSPITAL_IMG = PREFIX + "/app/hospital-img.html";
    String URL_HOSPITAL_DEPARTMENT_DETAIL = PREFIX + "/app/hospital-department.html";
    String URL_SUGGEST = PREFIX + "/app/feedback.html";
    String URL_SERVE_CENTER = PREFIX + "/app/station.html";
    String URL_SERVE_ATTENTION_CENTER = PREFIX + "/app/user-station.html";
    String URL_SERVE_DE_ATTENTION_CENTER = PREFIX + "/app/user-station-delete.html";

    String URL_SERVE_DETAIL = PREFIX + "/app/station-img.html";
    String URL_HOME_GROUP = PREFIX + "/app/team-detail.html";

    String FILE_PATH = "file_path";


    String URL_HOME_GROUP_SIGN = PREFIX + "/app/sign.html";
    String URL_IMAGEVIEW_DETAIL = PREFIX + "/app/station-img-detail.html";
    String URL_IMAGEVIEW2_DETAIL = PREFIX + "/app/index-img-detail.html";
    String URL_ARTICAL_COLLEXT = PREFIX + "/app/collect-process.html";
    String URL_ARTICAL__SENSE = PREFIX + "/app/sense-detail.html";
    String URL_ARTICAL__PRAISE_PROFILE = PREFIX + "/app/like-comment-process.html";
    String URL_PUSH_SETTING__SENSE = PREFIX + "/app/my-push-setting.html";
    /**
     * Matches PREFIX + "/pic/"; a picture's address is IMAGEPATH + its name + IMAGE_SUFFIX.
     */
    String IMAGEPATH = "http://www.health-app.example/healthynestnew/pic/";
    String IMAGE_SUFFIX = ".html";
    String IMAGEVIEW = "imageview";
    String IMAGEVIEW2 = "imageview2";

    /**
     * The push receiver passes the message type field under this key.
     */
    String TYPE = "type";

    int APPLY_DATE = 36;

}
