/*
 * Builds and sends the app's server requests. Each static method copies its arguments into a new
 * HashMap of string keys and values. It then hands that map to the NetBaseManager singleton,
 * together with an InterfaceConstants URL and the bean class the reply should be parsed into.
 * Single-object replies go through postData and list replies through postDataList. No method
 * returns anything or keeps state between calls, so replies are handled wherever NetBaseManager
 * delivers them; the request code passed along comes from the caller, is fixed in the method, or
 * is NetBaseManager's default.
 */
package com.zenmelia.wq.net;

import android.util.Log;

import com.zenmelia.wq.bean.AllWorkDt;
import com.zenmelia.wq.bean.CheckPosition;
import com.zenmelia.wq.bean.Customer;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.Flow;
import com.zenmelia.wq.bean.Money;
import com.zenmelia.wq.bean.Notice;
import com.zenmelia.wq.bean.NoticeDetail;
import com.zenmelia.wq.bean.ServiceItem;
import com.zenmelia.wq.bean.ServiceSend;
import com.zenmelia.wq.bean.SignMessage;
import com.zenmelia.wq.bean.Tenants;
import com.zenmelia.wq.bean.UpdateModel;
import com.zenmelia.wq.bean.Version;
import com.zenmelia.wq.bean.WorkCount;
import com.zenmelia.wq.bean.WorkDetail;
import com.zenmelia.wq.bean.WorkDt;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every member is static, so the class is used without creating an instance and holds no
 * per-object state.
 */
public class RequestInterfaceFactory {
    /**
     * Codes built on this base have six digits; GET_CODE works out to 100000 + 15 = 100015.
     */
    private static final int BASE =100000;
    //6位数请求码
    /**
     * 网络请求成功返回类标识
     */
    public static final int GET_CODE =BASE+15;

    /**
     * 得到地址库
     */
    public static void getTenants(){
        // This list request sends no parameters (null map) and uses the default request code.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_TENANTS, null, Tenants.class, NetBaseManager.DEFAULT_REQUEST_CODE);
    }
    /**
     * 发送登陆请求
     *
     * @param name
     * @param pwd
     * @param tenantsId
     */
    public static void loginRequest(String name, String pwd,String tenantsId) {

        // Logs in with a mobile number, password and tenant id. loginRequestFirst posts to the
        // same LOGIN_REQUEST URL, so the two calls differ only in which keys the map carries.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", name);
        map.put("password", pwd);
        map.put("tenantsId",tenantsId);
        // The three-argument postData is used, so no request code is passed from here, and the
        // reply is parsed as Employee.
        NetBaseManager.getInstance().postData(InterfaceConstants.LOGIN_REQUEST, map, Employee.class);
    }


    /**
     * 发送登陆请求
     *
     * @param name
     * @param pwd
     */
    public static void loginRequestFirst(String name, String pwd, String registrationId) {

        // Sends the first argument under "waiterUkey" rather than "mobile" and adds the
        // registrationId; unlike loginRequest, no tenant id is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterUkey", name);
        map.put("password", pwd);
        map.put("registrationId", registrationId);
        NetBaseManager.getInstance().postData(InterfaceConstants.LOGIN_REQUEST, map, Employee.class);
    }

    /**
     * 获取app版本
     */
    public static void getAppVersion(String appKind, String appType) {
        // Both arguments go out unchanged under their own names, and the single reply is parsed as
        // UpdateModel.
        HashMap<String, String> param = new HashMap<>();
        param.put("appKind", appKind);
        param.put("appType", appType);
        NetBaseManager.getInstance().postData(InterfaceConstants.GET_APP_VERSION, param, UpdateModel.class);
    }

    /**
     * 快速登陆接口
     *
     * @param mobile
     * @param tenantsId
     * @param code
     */

    public static void codeLogin(String mobile, String tenantsId, String code) {
        // Sends the mobile number, tenant id and code to CODE_LOGIN; the reply is read as
        // Employee, just as for the password logins.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("tenantsId", tenantsId);
        map.put("code", code);
        NetBaseManager.getInstance().postData(InterfaceConstants.CODE_LOGIN, map, Employee.class);
    }
    /**
     * 重置密码
     *
     * @param mobile     手机号
     * @param waiterUkey 工号
     */

    public static void getPassword(String mobile, String waiterUkey, int requestCode) {
        // The reply is read as a plain String and tagged with the caller's requestCode, so the
        // handler on the other side has to watch for that same code.
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("waiterUkey", waiterUkey);
        NetBaseManager.getInstance().postData(InterfaceConstants.GET_PASSWORD, param, String.class, requestCode);
    }
    /**
     * 用户登陆以后，根据用户ID 请求用户详情(登陆以前调用此接口可以请求用户详情，比如查看客服等待)
     *
     * @param currentId
     */
    public static void requestUserInfo(String currentId) {
        // Only currentId is sent, and the reply is parsed as Employee like the login calls.
        HashMap<String, String> map = new HashMap<>();

        map.put("currentId", currentId);

        NetBaseManager.getInstance().postData(InterfaceConstants.USER_DETAIL, map, Employee.class);
    }


    /**
     * 修改密码
     *
     * @param waiterId
     * @param oldPass
     * @param newPass
     */

    public static void modifyPwd(String waiterId, String oldPass, String newPass, String tenantsId) {
        // All four values are sent as given, including tenantsId. A null argument is stored in the
        // map as a null value, and what happens to it then depends on NetBaseManager.
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterId", waiterId);
        map.put("oldPass", oldPass);
        map.put("newPass", newPass);
        map.put("tenantsId", tenantsId);
        NetBaseManager.getInstance().postData(InterfaceConstants.MODIFY_PWD, map, Employee.class);
    }


    /**
     * 公告列表接口
     *
     * @param nextPage
     * @param pageSize
     */

    public static void noticeList(int nextPage, int pageSize) {
        HashMap<String, String> map = new HashMap<>();

        // String concatenation turns the ints into decimal text, so nextPage 3 is sent as "3". The
        // list reply uses NetBaseManager's default request code.
        map.put("nextPage", "" + nextPage);
        map.put("pageSize", "" + pageSize);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.POST_LIST_REQUEST, map, Notice.class, NetBaseManager.DEFAULT_REQUEST_CODE);
    }

    /**
     * 获取公告内容
     *
     * @param currentId
     */

    public static void noticeContent(String currentId, int modelId) {
        HashMap<String, String> map = new HashMap<>();

        // Concatenating with "" turns a null currentId into the four-letter text "null" instead of
        // a null value; modelId is sent as decimal text.
        map.put("currentId", "" + currentId);
        map.put("modelId", "" + modelId);

        // The reply is parsed as a single NoticeDetail object, not a list.
        NetBaseManager.getInstance().postData(InterfaceConstants.POST_DETAIL, map, NoticeDetail.class);
    }

    /**
     * 根据客户的Ukey查找订单
     *
     * @param waiterId
     * @param tenantsId
     * @param customerUkey
     */
    public static void findorderbyukey(String waiterId, String tenantsId, String customerUkey, int requestCode) {
        // Looks up work orders by the customer's ukey for this waiter and tenant.
        HashMap<String, String> map = new HashMap<>();

        map.put("waiterId", waiterId);
        map.put("tenantsId", tenantsId);
        map.put("customerUkey", customerUkey);

        // The reply is a WorkDt list tagged with the caller's requestCode.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.SCAN_WORK_ORDER, map, WorkDt.class, requestCode);
    }

    /**
     * 开单时第一步查找客户，返回客户信息
     *
     * @param tenantsId
     * @param customerUkey 用户身份证
     */
    public static void startOrderForm(String tenantsId, String customerUkey, int requestCode) {
        // Only the tenant and customer ukey are sent, and the single Customer reply is matched by
        // the caller's requestCode.
        HashMap<String, String> param = new HashMap<>();
        param.put("tenantsId", tenantsId);
        param.put("customerUkey", customerUkey);
        NetBaseManager.getInstance().postData(InterfaceConstants.START_ORDER_FORM, param, Customer.class, requestCode);
    }

    /**
     * 获取服务类别列表
     */
    public static void getServiceType(String customerUkey, String tenantsId, int requestCode) {
        // Sends the same two keys as startOrderForm, but the reply is parsed as a list of
        // ServiceItem instead of one Customer.
        HashMap<String, String> param = new HashMap<>();
        param.put("customerUkey", customerUkey);
        param.put("tenantsId", tenantsId);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_SERVICE_TYPE, param, ServiceItem.class, requestCode);
    }

    /**
     * 开单  ServiceSend 为开单信息
     *
     * @param model
     */

    public static void startOrder(ServiceSend model) {
        // Each field of the ServiceSend model is copied into the map under a key named like its
        // getter.
        HashMap<String, String> param = new HashMap<>();
        param.put("customerUkey", model.getCustomerUkey());
        param.put("waiterId", model.getWaiterId());
        param.put("tenantsId", model.getTenantsId());
        param.put("serviceItemId", model.getServiceItemId());
        param.put("serviceItemName", model.getServiceItemName());
        param.put("serviceAddress", model.getServiceAddress());
        param.put("serviceDate", model.getServiceDate());
        param.put("serviceBegin", model.getServiceBegin());
        param.put("serviceEnd", model.getServiceEnd());
        param.put("serviceContent", model.getServiceContent());
        // An empty money string is sent as "0", so "" becomes "0" while "120" stays "120".
        // getServiceMoney must not return null, because isEmpty is called on it and would throw
        // before any request goes out.
        param.put("serviceMoney", model.getServiceMoney().isEmpty()?"0":model.getServiceMoney());
        // The reply is read as a String, and no request code is passed.
        NetBaseManager.getInstance().postData(InterfaceConstants.START_ORDER, param, String.class);
    }

    /**
     * 获取工作计划根据日期和状态
     *
     * @param waiterNo
     * @param date
     * @param orderStatus
     * @param nextPage
     * @param pageSize
     * @param requestCode 请求码
     */
    public static void workList(String waiterNo, String date, String orderStatus, int nextPage, int pageSize, int requestCode) {
        HashMap<String, String> map = new HashMap<>();

        map.put("waiterNo", waiterNo);
        map.put("date", date);
        // orderStatus is optional: when it is null the key is left out entirely rather than sent
        // with a null value.
        if (orderStatus != null) {
            map.put("orderStatus", orderStatus);
        }
        // Page number and size are sent as decimal text, for example 1 and 20 become "1" and "20".
        map.put("nextPage", "" + nextPage);
        map.put("pageSize", "" + pageSize);
        // Differs from workListbydate only in the URL; both parse WorkDetail lists under the
        // caller's requestCode.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.WORK_LIST_REQUESTBYDATE, map, WorkDetail.class, requestCode);
    }

    /**
     * 获取今日任务
     *
     * @param waiterId
     * @param tenantsId
     * @param pageNumber
     * @param requestCode
     * @param customerName
     */
    public static void todayWorkList(String waiterId, String tenantsId, String pageNumber, int requestCode, String customerName) {
        // pageNumber is already a String and goes out unchanged; customerName is put into the map
        // even when it is null.
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterId",waiterId);
        map.put("tenantsId",tenantsId);
        map.put("pageNumber",pageNumber);
        map.put("customerName",customerName);
        // The list comes back as WorkDt items, tagged with the caller's requestCode.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.TO_DO_WORKLIST, map, WorkDt.class, requestCode);
    }

    /**
     * 获取用户当前位置
     *
     * @param workOrderId
     * @param tenantsId
     * @param location
     * @param locationX
     * @param locationY
     * @param type        2获取位置3上门签到4签退 7获取签到位置
     */
    public static void getPosition(String workOrderId, String tenantsId, String location, String locationX, String locationY, int type) {
        // Collects the order, tenant, location text and both coordinates; the same map is sent
        // whichever URL the type selects.
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("tenantsId", tenantsId);
        map.put("location", location);
        map.put("locationX", locationX);
        map.put("locationY", locationY);
        // Logs the whole map as JSON at error level under the tag "TAG" before sending, so the
        // location and coordinates appear in the device log.
        Log.e("TAG", new JSONObject(map).toString());
        // GET_POSITION is the fallback: any type not matched below, such as 2 or 5, keeps this
        // URL.
        String url = InterfaceConstants.GET_POSITION;
        // Types 3 and 7 both pick the sign-in URL and type 4 picks the sign-out URL; with no
        // default branch, other values fall through untouched.
        switch (type) {
            //上门验证
            case 3:
                url = InterfaceConstants.GET_SIGNIN_POSITION;
                break;
            //签退验证
            case 4:
                url = InterfaceConstants.GET_SIGNOUT_POSITION;
                break;
            case 7:
                url = InterfaceConstants.GET_SIGNIN_POSITION;
                break;
        }
        // The reply is parsed as CheckPosition for every type, with no request code passed.
        NetBaseManager.getInstance().postData(url, map, CheckPosition.class);
    }


    /**
     * @param waiterId
     * @param tenantsId
     */
    public static void statisticsWorkMoney(String waiterId, String tenantsId, int requestCode) {
        // Sends only the waiter and tenant ids, and the Money list comes back under the caller's
        // requestCode.
        HashMap<String, String> param = new HashMap<>();
        param.put("waiterId",waiterId);
        param.put("tenantsId",tenantsId);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.STATISTICS_WORK_MONEY, param, Money.class, requestCode);
    }

    /**
     * 统计当月收入
     * @param waiterId
     * @param tenantsId
     * @param beginDate
     * @param endDate
     * @param requestCode
     */
    public static void statisticsWorkMoneyByDay(String waiterId, String tenantsId, String beginDate, String endDate, int requestCode) {

        // Same two ids as statisticsWorkMoney plus a date range, sent to a different URL.
        HashMap<String, String> param = new HashMap<>();
        param.put("waiterId",waiterId);
        param.put("tenantsId",tenantsId);
        // beginDate and endDate are passed through as given strings; no format check or ordering
        // check is done here.
        param.put("beginDate",beginDate);
        param.put("endDate",endDate);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.STATISTICS_WORK_MONEY_BY_DAY, param, Money.class, requestCode);
    }

    /**
     * 获取当天工作
     *
     * @param waiterId
     * @param tenantsId
     * @param date
     * @param type
     */
    public static void getWorkByDay(String waiterId, String tenantsId, String date, String type, int requestCode) {
        // type is a String here and is sent as-is; the reply is a WorkDt list under the caller's
        // requestCode.
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterId", waiterId);
        map.put("tenantsId", tenantsId);
        map.put("date", date);
        map.put("type", type);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_WORK_BY_DAY, map, WorkDt.class, requestCode);
    }

    /**
     * 获取所有当前任务
     *
     * @param waiterId
     * @param tenantsId
     * @param pageNumber
     * @param requestCode
     * @param customerName
     */
    public static void getAllworks(String waiterId, String tenantsId, String pageNumber, int requestCode, String customerName) {
        // Uses the same four keys as todayWorkList, including a possibly null customerName.
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterId",waiterId);
        map.put("tenantsId",tenantsId);
        map.put("pageNumber",pageNumber);
        map.put("customerName",customerName);
        // Goes to GET_ALL_WORKS through postData, so the reply is parsed as one AllWorkDt object,
        // not a list, and no request code is passed.
        NetBaseManager.getInstance().postData(InterfaceConstants.GET_ALL_WORKS, map, AllWorkDt.class);
    }

    /**
     * 获取服务计划
     *
     * @param waiterNo
     * @param date
     * @param orderStatus
     * @param nextPage
     * @param pageSize
     */
    public static void workListbydate(String waiterNo, String date, String orderStatus, int nextPage, int pageSize, int requestCode) {
        HashMap<String, String> map = new HashMap<>();

        map.put("waiterNo", waiterNo);
        map.put("date", date);
        // Follows the same optional-orderStatus rule as workList.
        if (orderStatus != null) {
            map.put("orderStatus", orderStatus);
        }
        map.put("nextPage", "" + nextPage);
        map.put("pageSize", "" + pageSize);
        // Posts to WORK_LIST_REQUEST, where workList uses WORK_LIST_REQUESTBYDATE.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.WORK_LIST_REQUEST, map, WorkDetail.class, requestCode);
    }

    /**
     * 获取未完成的服务计划
     *
     * @param waiterNo
     * @param nextPage
     * @param pageSize
     */
    public static void workListUndo(String waiterNo, int nextPage, int pageSize) {
        HashMap<String, String> map = new HashMap<>();

        // Only paging and the waiter number are sent; no date or status narrows this list.
        map.put("nextPage", "" + nextPage);
        map.put("pageSize", "" + pageSize);
        map.put("waiterNo", waiterNo);

        // The request code is fixed at 10, the same value workTransForMan passes.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.WORK_LIST_UNDO, map, WorkDetail.class, 10);
    }

    /**
     * 搜索接口--员工列表
     *
     * @param currentId  当前服务人
     * @param employName 员工姓名
     */
    public static void TransList(String currentId, String employName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("currentId", currentId);
        // The employee name goes out under the key "content", not a name-specific key.
        map.put("content", employName);
        // The request code is fixed at 9, and the reply is parsed as a list of Employee.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.TRANS_LIST, map, Employee.class, 9);
    }

    /**
     * 订单转移
     *
     * @param orderNos
     * @param transerId 转移人
     * @param receiverId
     */
    public static void workTransForMan(String orderNos, String transerId, String receiverId) {
        HashMap<String, String> map = new HashMap<>();

        // orderNos is one string sent as-is. The two ids are concatenated with "", so a null id is
        // sent as the text "null".
        map.put("orderNos", orderNos);
        map.put("transerId", "" + transerId);
        map.put("receiverId", "" + receiverId);

        // The request code is fixed at 10, shared with workListUndo, and the reply is read as a
        // String.
        NetBaseManager.getInstance().postData(InterfaceConstants.WORK_TRANSMETTER, map, String.class, 10);
    }

    /**
     * 历史记录列表
     *
     * @param waiterNo    工号
     * @param date        日期
     * @param orderStatus 任务状态
     * @param nextPage
     * @param pageSize
     */

    public static void historyWork(String waiterNo, String date, int orderStatus, int nextPage, int pageSize) {
        HashMap<String, String> map = new HashMap<>();

        map.put("waiterNo", waiterNo);
        map.put("date", date);
        // orderStatus is sent as text and also reused below as the request code.
        map.put("orderStatus", orderStatus + "");
        map.put("nextPage", nextPage + "");
        map.put("pageSize", pageSize + "");
        // With orderStatus 2, the map carries "2" and the reply is tagged with code 2, so a caller
        // can tell lists for different statuses apart by their code.
        NetBaseManager.getInstance().postDataList(InterfaceConstants.HISTORY_WORK, map, WorkDetail.class, orderStatus);
    }

    /**
     * 根据id获取订单信息
     *
     * @param workOrderId
     * @param tenantsId
     */
    public static void queryWorkById(int workOrderId, String tenantsId) {
        HashMap<String, String> map = new HashMap<>();

        // The int id is sent as decimal text, so 42 becomes "42"; getWorkOrder takes the id as a
        // String and sends it unchanged.
        map.put("workOrderId", workOrderId + "");
        map.put("tenantsId", tenantsId);

        // Parsed as WorkDetail, whereas getWorkOrder parses WorkDt from GET_WORK_ORDER.
        NetBaseManager.getInstance().postData(InterfaceConstants.QUERY_WORK_BY_ID, map, WorkDetail.class);
    }

    /**
     * 根据id获取订单信息
     *
     * @param workOrderId
     * @param tenantsId
     */
    public static void getWorkOrder(String workOrderId, String tenantsId) {
        HashMap<String, String> map = new HashMap<>();

        map.put("workOrderId", workOrderId);
        map.put("tenantsId", tenantsId);

        NetBaseManager.getInstance().postData(InterfaceConstants.GET_WORK_ORDER, map, WorkDt.class);
    }

    /**
     * 上传用户地址的接口
     *
     * @param customerId
     * @param tenantsId
     * @param loc
     */
    public static void updateCustomerAddress(String customerId, String tenantsId, String loc, int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId",customerId);
        map.put("tenantsId",tenantsId);
        // The loc parameter is sent under the key "location".
        map.put("location",loc);

        // The reply is read as a String and tagged with the caller's requestCode.
        NetBaseManager.getInstance().postData(InterfaceConstants.UPDATE_CUSTOMER_ADDRESS, map, String.class, requestCode);
    }

    /**
     * 查询用户余额
     *
     * @param customerId
     * @param customerName
     * @param tenantsId
     * @param requestCode
     */
    public static void getCustomerBalance(String customerId, String customerName, String tenantsId, int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId",customerId);
        map.put("customerName",customerName);
        map.put("tenantsId",tenantsId);

        // The balance reply is read as a plain String under the caller's requestCode, not as a
        // bean.
        NetBaseManager.getInstance().postData(InterfaceConstants.GET_CUSTOMER_BALANCE, map, String.class, requestCode);
    }

    /**
     * 工单流程
     *
     * @param id
     * @param tenantsId
     * @param requestCode
     */
    public static void getFlow(String id, String tenantsId, int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        // The id parameter is sent under the key "workOrderId", and the reply is a list of Flow
        // items.
        map.put("workOrderId", id);
        map.put("tenantsId", tenantsId);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_FLOW, map, Flow.class, requestCode);
    }

    /**
     * 查询开始签到和完成签到的时候被选中的客户选中的照片
     *
     * @param workOrderId
     * @param tenantsId
     * @param requestCode
     * @param signType    不同的签到监听
     */
    public static void getWorkOrderImages(String workOrderId, String tenantsId, int requestCode, String signType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("workOrderId", workOrderId);
        map.put("tenantsId", tenantsId);
        // signType is sent as-is alongside the order and tenant ids, and the reply is a list of
        // SignMessage items.
        map.put("signType", signType);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_WORK_ORDER_IMAGES, map, SignMessage.class, requestCode);
    }

    /**
     * 查询当月任务统计
     *
     * @param date
     * @param waiterNo
     * @param requestCode
     */
    public static void queryWorkCountByMonth(String date, String waiterNo, int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        // Sends only the date and waiter number, with no tenant id; the reply is a WorkCount list,
        // the same bean getWorkByMonth parses.
        map.put("date", date);
        map.put("waiterNo", waiterNo);

        NetBaseManager.getInstance().postDataList(InterfaceConstants.QUERY_WORK_COUNT_BY_MONTH, map, WorkCount.class, requestCode);
    }

    /**
     * @param waiterId
     * @param tenantsId
     * @param beginDate
     * @param finishDate
     * @param requestCode
     */
    public static void getWorkByMonth(String waiterId, String tenantsId, String beginDate, String finishDate, int requestCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("waiterId",waiterId);
        map.put("tenantsId",tenantsId);
        map.put("beginDate",beginDate);
        // finishDate goes out under the key "endDate", the same key statisticsWorkMoneyByDay uses.
        map.put("endDate",finishDate);
        NetBaseManager.getInstance().postDataList(InterfaceConstants.GET_WORK_BY_MONTH, map, WorkCount.class, requestCode);
    }

    /**
     * 版本更新
     */
    public static void versionUpdate(String versionName) {
        HashMap<String, String> param = new HashMap<>();
        // userDevice is always sent as the fixed text "1"; only the version name varies between
        // calls.
        param.put("userDevice", "1");
        param.put("appVersion", versionName);
        // The reply is parsed as Version with the default request code. getAppVersion asks a
        // different URL and parses UpdateModel.
        NetBaseManager.getInstance().postData(InterfaceConstants.VERSION_UPDATE, param, Version.class, NetBaseManager.DEFAULT_REQUEST_CODE);
    }

    /**
     * @param waiterId
     * @param waiterName
     * @param tenantsId
     * @param location
     * @param locationX
     * @param locationY
     */
    public static void commitInitLocation(String waiterId, String waiterName, String tenantsId, String location, String locationX, String locationY) {
        HashMap<String, String> map = new HashMap<>();

        // Sends the waiter's id, name and tenant with the location text and both coordinates as
        // given strings.
        map.put("waiterId", waiterId);
        map.put("waiterName", waiterName);
        map.put("tenantsId", tenantsId);
        map.put("location", location);
        map.put("locationX", locationX);
        map.put("locationY", locationY);
        // Default request code, and the reply is read as a String.
        NetBaseManager.getInstance().postData(InterfaceConstants.COMMIT_INIT_POSITION, map, String.class, NetBaseManager.DEFAULT_REQUEST_CODE);

    }


    /**
     * 抢单
     * @param workOrderId
     * @param tenantsId
     * @param waiterId
     */
    public static void updategrabworkorder(String workOrderId, String tenantsId, String waiterId) {
        HashMap<String, String> param = new HashMap<>();

        // Sends the order, tenant and waiter ids, each passed through unchanged.
        param.put("workOrderId",workOrderId);
        param.put("tenantsId",tenantsId);
        param.put("waiterId",waiterId);
        // Default request code, so this reply cannot be told apart by code from other such
        // requests.
        NetBaseManager.getInstance().postData(InterfaceConstants.UPDATEGRABWORKORDER,
                param, String.class, NetBaseManager.DEFAULT_REQUEST_CODE);
    }

    /**
     * 手机退出
     * @param waiterUkey
     */
    public static void waiterloginout(String waiterUkey){
        HashMap<String,String> map = new HashMap<>();
        // Only waiterUkey is sent; the reply is parsed as Employee, like the login calls, with no
        // request code passed.
        map.put("waiterUkey",waiterUkey);

        NetBaseManager.getInstance().postData(InterfaceConstants.WAITERLOGINOUT,map,Employee.class);
    }
}
