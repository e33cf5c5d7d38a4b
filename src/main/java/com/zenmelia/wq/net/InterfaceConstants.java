/*
 * Central table of request codes and endpoint addresses for the client's network calls. The int
 * constants are distinct numbers in the 100001–100118 range, and the String constants are full
 * URLs made by appending a path to Constants.CONNECT_ADDRESS. If that base is a compile-time
 * constant, every concatenation here is one too and gets inlined into the classes that use it, so
 * changing the base means recompiling those callers as well.
 */
package com.zenmelia.wq.net;

import com.zenmelia.wq.utils.Constants;

public class InterfaceConstants {

    /**
     * The codes are not declared in numeric order; if callers use them as case labels in one
     * switch, each value must stay distinct or that switch won't compile.
     */
    public static final  int API_GET_ALL_WORKS = 100011;
    public static final  int API_GET_WORK_BY_MONTH = 100012;
    public static final  int API_TO_DO_WORK_LIST = 100005;

    /**
     * Several URLs below pair with an int code of similar name, e.g. STATISTICS_WORK_MONEY with
     * API_STATISTICS_WORK_MONEY (100019); the pairing is by name only and nothing here links them.
     */
    public static final  int API_SCAN_WORK_ORDER = 100006;
    public static final  int BASE_API = 100001;

    public static final  int API_GET_WORK_ORDER_IMAGES = 100018;

    public static final  int API_STATISTICS_WORK_MONEY = 100019;
    public static final  int API_STATISTICS_WORK_MONEY_BY_DAY = 100020;

    public static final  int API_GET_FLOW = 100021;

    public static final  int API_GET_SERVICE_TYPE = 100022;

    public static final  int UPDATE_CUSTOMER_ADDRESS_CODE = 100023;

    /**
     * 100118 differs from API_GET_WORK_ORDER_IMAGES (100018) by exactly 100, which keeps the
     * sign-out variant apart from the plain images code.
     */
    public static final  int API_GET_WORK_ORDER_IMAGES_SIGN_OUT = 100118;

    /**
     * Every path begins with '/', so the base is expected to carry no trailing slash; one would
     * give '//' in each URL.
     */
    public static final String GET_TENANTS = Constants.CONNECT_ADDRESS + "/getTenants";
    public static final String CODE_LOGIN = Constants.CONNECT_ADDRESS + "/codeLogin";  //登录
    public static final String LOGIN_REQUEST = Constants.CONNECT_ADDRESS+"/waiterLogin";  //登录
    public static final String GET_APP_VERSION = Constants.CONNECT_ADDRESS+"/getAppVersion";  //获取app版本
    /**
     * Paths under /m/... and top-level paths are mixed, and each constant holds its full path, so
     * no prefix is added anywhere in this class.
     */
    public static final String FIND_PWD = Constants.CONNECT_ADDRESS+"/m/waiter/resetPassword";  //找回密码
    public static final String GET_PASSWORD = Constants.CONNECT_ADDRESS+"/getPassword";  //获取密码
    public static final String MODIFY_PWD = Constants.CONNECT_ADDRESS+"/editPassword";  //修改密码
    public static final String SMS_VERIFY_CODE = Constants.CONNECT_ADDRESS+"/m/waiter/getRegistCode";  //获取验证码
    public static final String GET_CODE = Constants.CONNECT_ADDRESS+"/getCode";  //获取验证码

    /**
     * The month and date lists use separate endpoints, so the query must go to the one that
     * matches how it is filtered.
     */
    public static final String WORK_LIST_REQUEST = Constants.CONNECT_ADDRESS+"/m/order/findOrderVoByMonthDate";  //根据月份获取工单列表
    public static final String WORK_LIST_REQUESTBYDATE = Constants.CONNECT_ADDRESS+"/m/order/findOrderVoByDate";   //根据日期获取工单列表
    public static final String TO_DO_WORKLIST = Constants.CONNECT_ADDRESS+"/toDoWorkList";
    public static final String GET_POSITION = Constants.CONNECT_ADDRESS+"/getPosition"; //获取地址
    public static final String GET_SIGNIN_POSITION = Constants.CONNECT_ADDRESS+"/getSignInPosition"; //获取地址
    public static final String GET_SIGNOUT_POSITION = Constants.CONNECT_ADDRESS+"/getSignOutPosition"; //获取地址
    public static final String STATISTICS_WORK_MONEY = Constants.CONNECT_ADDRESS+"/statisticsWorkMoney"; //获取收入详情
    public static final String STATISTICS_WORK_MONEY_BY_DAY = Constants.CONNECT_ADDRESS+"/statisticsWorkMoneyByDay"; //获取收入详情
    public static final String GET_WORK_BY_DAY = Constants.CONNECT_ADDRESS+"/getWorkByDay"; //获取某天工单详情
    public static final String GET_ALL_WORKS = Constants.CONNECT_ADDRESS+"/getAllworks"; //获取全部工单
    public static final String WORK_LIST_UNDO = Constants.CONNECT_ADDRESS+"/m/order/findUndoneOrderVo";  //待办工单
    public static final String TRANS_LIST = Constants.CONNECT_ADDRESS+"/m/waiter/findTranersById";

    /**
     * WORK_TRANSFER further down has the same note but a different value; this one is the only one
     * of the two with a path.
     */
    public static final String WORK_TRANSMETTER = Constants.CONNECT_ADDRESS+"/m/missionTrans/operateMissionTrans";   //工单转发

    /**
     * These six append an empty string, so each one equals CONNECT_ADDRESS itself, and a request
     * to any of them goes to the bare base address.
     */
    public static final String WORK_ASSIGN =Constants.CONNECT_ADDRESS+"";  //工单指派
    public static final String WORK_DETAIL =Constants.CONNECT_ADDRESS+"";  //工单详情
    public static final String WORK_FINISH  =Constants.CONNECT_ADDRESS+"";  //工单完成情况
    public static final String QUERY_WORK_BY_MONTH  =Constants.CONNECT_ADDRESS+"";  //根据月份工单查询
    public static final String WORK_TRANSFER = Constants.CONNECT_ADDRESS+""; //工单转发
    public static final String CONTACTS_QUERY = Constants.CONNECT_ADDRESS+"";  //电话本
    public static final String POST_LIST_REQUEST = Constants.CONNECT_ADDRESS+"/m/notice/findNoticeList";  //通告列表
    public static final String POST_DETAIL = Constants.CONNECT_ADDRESS+"/m/notice/findNoticeById";  //通告详情
    public static final String USER_DETAIL = Constants.CONNECT_ADDRESS+"/m/waiter/findUserById";  //个人信息
    public static final String HISTORY_WORK = Constants.CONNECT_ADDRESS+"/m/order/findHistoryOrderVo";  //历史工单
    public static final String SIGN_IN = Constants.CONNECT_ADDRESS+"/signIn";
    public static final String SIGN_OUT = Constants.CONNECT_ADDRESS+"/signOut";
    /**
     * Submitting a work order goes to a path under /m/order, next to the order queries, rather
     * than to a top-level path.
     */
    public static final String COMMIT_WORK = Constants.CONNECT_ADDRESS+"/m/order/operateOrderVoById";
    public static final String GET_WORK_ORDER = Constants.CONNECT_ADDRESS+"/getWorkOrder";
    public static final String UPDATE_CUSTOMER_ADDRESS = Constants.CONNECT_ADDRESS+"/updateCustomerAddress";
    public static final String GET_CUSTOMER_BALANCE = Constants.CONNECT_ADDRESS+"/getCustomerBalance";
    public static final String GET_FLOW = Constants.CONNECT_ADDRESS+"/getFlow";
    public static final String GET_WORK_ORDER_IMAGES = Constants.CONNECT_ADDRESS+"/getWorkOrderImages";
    /**
     *  查询某单工单信息
     */
    public static final String QUERY_WORK_BY_ID = Constants.CONNECT_ADDRESS+"/m/order/findOrderVoById";
    /**
     * 月份统计
     */
    public static final String QUERY_WORK_COUNT_BY_MONTH= Constants.CONNECT_ADDRESS+"/m/order/findMonthOrdersCount";

    /**
     * Distinct from WORK_LIST_REQUEST and QUERY_WORK_COUNT_BY_MONTH even though all three are
     * month based; each goes to its own path.
     */
    public static final String GET_WORK_BY_MONTH = Constants.CONNECT_ADDRESS+"/getWorkByMonth";
    /**
     * 发起图片上传
     */
    public static final String PHOTO_UPLOAD= Constants.CONNECT_ADDRESS+"/m/waiter/photoUpload";
    /** 版本更新
     */
    public static final String VERSION_UPDATE= Constants.CONNECT_ADDRESS+"/m/appversion/updateVersionInfo";
    /**
     * The constant name and its path text differ (/uploadLocation), so searching by the path won't
     * find this name.
     */
    public static final String COMMIT_INIT_POSITION=Constants.CONNECT_ADDRESS+"/uploadLocation";
    public static final String SCAN_WORK_ORDER= Constants.CONNECT_ADDRESS+"/scanWorkOrder";
    public static final String START_ORDER_FORM= Constants.CONNECT_ADDRESS+"/startOrderForm";
    public static final String GET_SERVICE_TYPE= Constants.CONNECT_ADDRESS+"/getServiceType";
    public static final String START_ORDER= Constants.CONNECT_ADDRESS+"/startOrder";
    public static final String DELIVERY_SIGN_IN= Constants.CONNECT_ADDRESS+"/deliverySignIn";
    /**
     * These constants drop the underscore style used above; the path strings keep their own
     * spelling, and that spelling is what gets sent to the server.
     */
    public static final String UPDATEGRABWORKORDER= Constants.CONNECT_ADDRESS+"/updateGrabWorkOrder";

    public static final String WAITERLOGINOUT= Constants.CONNECT_ADDRESS+"/waiterLoginOut";
    public static final String PUSHWORKMESSQGE= Constants.CONNECT_ADDRESS+"/pushWorkMessqge";



}
