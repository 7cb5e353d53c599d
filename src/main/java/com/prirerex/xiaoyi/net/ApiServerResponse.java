/*
 * Routes each request method through one shared object: the method takes the caller's parameters
 * and a RetrofitObserver, gets the service from RetrofitManager.INSTANCE, and invokes the matching
 * service method. The Observable that comes back is passed through
 * RxUtil.rxObservableSchedulerHelper() with compose, and the observer is subscribed to it. Request
 * methods return nothing, so results and errors reach callers only through the observer they pass
 * in. Apart from getInstence(), which lazily creates and stores the cached instance, no method
 * reads or writes a field. Most methods forward a Map of request fields unchanged; some take no
 * argument, and the upload, profile and WeChat token methods take parts, a map of bodies, a
 * nickname or four strings.
 */
package com.prirerex.xiaoyi.net;

import com.prirerex.xiaoyi.bean.AboutEntity;
import com.prirerex.xiaoyi.bean.AddDoctorsReserveBean;
import com.prirerex.xiaoyi.bean.AddOrderBean;
import com.prirerex.xiaoyi.bean.AddressEntity;
import com.prirerex.xiaoyi.bean.AddressListEntity;
import com.prirerex.xiaoyi.bean.AdviceUserAddOrderBean;
import com.prirerex.xiaoyi.bean.AdviceUserInfo;
import com.prirerex.xiaoyi.bean.AdviceUserlistBean;
import com.prirerex.xiaoyi.bean.AllHospitalBean;
import com.prirerex.xiaoyi.bean.ArticleListBean;
import com.prirerex.xiaoyi.bean.BannerListBean;
import com.prirerex.xiaoyi.bean.CategoryListEntity;
import com.prirerex.xiaoyi.bean.CheckingUserInfoBean;
import com.prirerex.xiaoyi.bean.CollegeCollectBean;
import com.prirerex.xiaoyi.bean.CollegeDetailBean;
import com.prirerex.xiaoyi.bean.CommenlyGoodsCheckBean;
import com.prirerex.xiaoyi.bean.CommonEntity;
import com.prirerex.xiaoyi.bean.CustomerServiceInfoBean;
import com.prirerex.xiaoyi.bean.DoctorCollectBean;
import com.prirerex.xiaoyi.bean.DoctorInfoBean;
import com.prirerex.xiaoyi.bean.DoctorPayBean;
import com.prirerex.xiaoyi.bean.DoctorsListBean;
import com.prirerex.xiaoyi.bean.DoctorsReserveUserBean;
import com.prirerex.xiaoyi.bean.DoingsListEntityBean;
import com.prirerex.xiaoyi.bean.FansBean;
import com.prirerex.xiaoyi.bean.GetCatListWebBean;
import com.prirerex.xiaoyi.bean.GetCollege;
import com.prirerex.xiaoyi.bean.GetCollegeCate;
import com.prirerex.xiaoyi.bean.GetConsultationDetailBean;
import com.prirerex.xiaoyi.bean.GetConsultationRoomBean;
import com.prirerex.xiaoyi.bean.GetCouponList;
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors;
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryInfo;
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryList;
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryListBean;
import com.prirerex.xiaoyi.bean.GetDoctorsInfoBean;
import com.prirerex.xiaoyi.bean.GetDoctorsReserveList;
import com.prirerex.xiaoyi.bean.GetDoctorsReserveUserBean;
import com.prirerex.xiaoyi.bean.GetGoodsAttrBean;
import com.prirerex.xiaoyi.bean.GetGoodsListBean;
import com.prirerex.xiaoyi.bean.GetHospitailistBean;
import com.prirerex.xiaoyi.bean.GetHospitalDepartmentBean;
import com.prirerex.xiaoyi.bean.GetUserDoctorsAdvisoryList;
import com.prirerex.xiaoyi.bean.GetUserReservationList;
import com.prirerex.xiaoyi.bean.GoodDoctorsListBean;
import com.prirerex.xiaoyi.bean.GoodsCommentsBean;
import com.prirerex.xiaoyi.bean.GoodsInfoBean;
import com.prirerex.xiaoyi.bean.ImageEntity;
import com.prirerex.xiaoyi.bean.IndexListBean;
import com.prirerex.xiaoyi.bean.LoginBean;
import com.prirerex.xiaoyi.bean.MoneyListBean;
import com.prirerex.xiaoyi.bean.MsgUserPrescriptionListBean;
import com.prirerex.xiaoyi.bean.MyGoodsCollect;
import com.prirerex.xiaoyi.bean.MyInvoiceBean;
import com.prirerex.xiaoyi.bean.OneKeyOrderPreviewBean;
import com.prirerex.xiaoyi.bean.OrderCheckEntity;
import com.prirerex.xiaoyi.bean.OrderCheckingListBean;
import com.prirerex.xiaoyi.bean.OrderCheckingUserListBean;
import com.prirerex.xiaoyi.bean.OrderEntity;
import com.prirerex.xiaoyi.bean.OrderListBean;
import com.prirerex.xiaoyi.bean.OrderPrescriptionListBean;
import com.prirerex.xiaoyi.bean.OrderPreviewBean;
import com.prirerex.xiaoyi.bean.PayBean;
import com.prirerex.xiaoyi.bean.PayInfoBean;
import com.prirerex.xiaoyi.bean.PrescriptionInfoBean;
import com.prirerex.xiaoyi.bean.PrescriptionListBean;
import com.prirerex.xiaoyi.bean.ProvinceListEntity;
import com.prirerex.xiaoyi.bean.RegisterBean;
import com.prirerex.xiaoyi.bean.SchoolCommentBean;
import com.prirerex.xiaoyi.bean.SearchDoctors;
import com.prirerex.xiaoyi.bean.SelShopGoodsBean;
import com.prirerex.xiaoyi.bean.SginListBean;
import com.prirerex.xiaoyi.bean.ShopInfoBean;
import com.prirerex.xiaoyi.bean.ThirdLoginBean;
import com.prirerex.xiaoyi.bean.TxSginBean;
import com.prirerex.xiaoyi.bean.UserArticleListBean;
import com.prirerex.xiaoyi.bean.UserBean;
import com.prirerex.xiaoyi.bean.UserCaseInfo;
import com.prirerex.xiaoyi.bean.UserConsultationInfo;
import com.prirerex.xiaoyi.bean.UserConsultationListInfoBean;
import com.prirerex.xiaoyi.bean.UserInfoBean;
import com.prirerex.xiaoyi.bean.UserPayBean;
import com.prirerex.xiaoyi.bean.UserReservationBean;
import com.prirerex.xiaoyi.bean.UserScoreLogBean;
import com.prirerex.xiaoyi.bean.WXLoginBean;
import com.prirerex.xiaoyi.bean.WithoutInfoBean;
import com.prirerex.xiaoyi.bean.WithoutListBean;
import com.prirerex.xiaoyi.ui.adapter.pharmacy.GetShopCartBean;
import com.prirerex.xiaoyi.utils.RxUtil;
import com.prirerex.xiaoyi.widget.a_z.AllHispitalEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no instance fields; every request method reaches the network through
 * RetrofitManager.INSTANCE, so any instance of this class, cached or not, talks to the same
 * service.
 */
public class ApiServerResponse {

    /**
     * Cached instance, null until the first getInstence() call creates it; no shown code resets it
     * afterwards.
     */
    private static ApiServerResponse apiServerResponse;

    /**
     * Lazy creation with two null checks: the unlocked check skips locking once the object exists,
     * and the locked check handles threads that raced past the first one.
     */
    public static ApiServerResponse getInstence() {
        if (apiServerResponse == null) {
            // Locks on the class object, so only one thread at a time can run the creation step
            // below.
            synchronized (ApiServerResponse.class) {
                // Re-checked under the lock: a thread that waited here while another thread
                // created the instance finds the field already set and does not build a second
                // one.
                if (apiServerResponse == null) {
                    apiServerResponse = new ApiServerResponse();
                }
            }
        }
        // Later calls skip both checks and return the stored object directly.
        return apiServerResponse;
    }



    //上传文件头像
    public void uploadImg(MultipartBody.Part image ,
                          RetrofitObserver<BaseResponse<String>> observer) {
        // Sends one multipart part built by the caller instead of a map; the observer expects a
        // plain String payload inside BaseResponse.
        RetrofitManager.INSTANCE.getService().uploadImg(image)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //上传文件组头像
    public void uploadImgs(Map<String, RequestBody> map ,
                          RetrofitObserver<BaseResponse<ImageEntity>> observer) {
        // The caller's map of RequestBody parts goes to the service method uploadArr, whose name
        // differs from this wrapper's, and the payload is parsed as one ImageEntity rather than a
        // list.
        RetrofitManager.INSTANCE.getService().uploadArr(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //登录
    public void mobilelogin(Map<String,Object> map, RetrofitObserver<BaseResponse<UserBean>> observer) {
        // The map is forwarded as is; this wrapper adds no fields, so the caller must supply every
        // field the service call needs. The UserBean payload arrives only through the observer.
        RetrofitManager.INSTANCE.getService().mobilelogin(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //验证码
    public void send(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Payload typed as Object, so the observer learns the envelope's outcome but gets no
        // structured data; each call of this method subscribes again.
        RetrofitManager.INSTANCE.getService().send(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //轮播图
    public void getBannerList(Map<String,Object> map, RetrofitObserver<BaseResponse<BannerListBean>> observer) {
        // Shape shared by the request methods: get the service, call it with the map, apply
        // RxUtil's transformer through compose before subscribe so it wraps the whole stream, then
        // subscribe the caller's observer.
        RetrofitManager.INSTANCE.getService().getBannerList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //名师列表
    public void getGoodDoctorsList(Map<String,Object> map, RetrofitObserver<BaseResponse<GoodDoctorsListBean>> observer) {
        // Forwards the map unchanged; the GoodDoctorsListBean type in the observer must agree with
        // what the service's getGoodDoctorsList emits after the RxUtil transformer.
        RetrofitManager.INSTANCE.getService().getGoodDoctorsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //首页列表
    public void getIndexList(Map<String,Object> map, RetrofitObserver<BaseResponse<IndexListBean>> observer) {
        // Same map-in, observer-out flow; nothing is cached here, so each call goes to the service
        // again and delivers a fresh IndexListBean.
        RetrofitManager.INSTANCE.getService().getIndexList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //地址列表
    public void getUserAddressList(Map<String,Object> map, RetrofitObserver<BaseResponse<List<AddressListEntity>>> observer) {
        // One of the wrappers whose payload is a List placed directly inside BaseResponse rather
        // than a bean that holds the list.
        RetrofitManager.INSTANCE.getService().getUserAddressList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //新增地址
    public void addAddress(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Payload is Object, so only the envelope matters to the observer; all address fields come
        // from the caller's map.
        RetrofitManager.INSTANCE.getService().addAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //修改地址
    public void editAddress(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Same shape as addAddress; whatever identifies the address to edit must be a key the
        // caller puts in the map, since this wrapper adds none.
        RetrofitManager.INSTANCE.getService().editAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除地址
    public void deleteAddress(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; this wrapper changes no local data, so any displayed address list is
        // updated only by code reacting in the observer.
        RetrofitManager.INSTANCE.getService().deleteAddress(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //地址详情
    public void getAddressInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<AddressEntity>> observer) {
        // Returns a single AddressEntity, while getUserAddressList returns a List of
        // AddressListEntity; the two calls use different bean types.
        RetrofitManager.INSTANCE.getService().getAddressInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //省市区
    public void getProvinceList(Map<String,Object> map, RetrofitObserver<BaseResponse<ProvinceListEntity>> observer) {
        // The map goes through unchanged, so the request depends only on the caller's keys;
        // ProvinceListEntity is the whole payload.
        RetrofitManager.INSTANCE.getService().getProvinceList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //学苑分类
    public void getCollegeCate(RetrofitObserver<BaseResponse<GetCollegeCate>> observer) {
        // Takes no map: the service method getCollegeCate is called with no arguments, so every
        // call sends the same request.
        RetrofitManager.INSTANCE.getService().getCollegeCate()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑列表
    public void getCollege(Map<String,Object> map, RetrofitObserver<BaseResponse<GetCollege>> observer) {
        // GetCollege is also the payload of collegeSearch, so one observer type can handle both
        // list and search results.
        RetrofitManager.INSTANCE.getService().getCollege(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑详情
    public void getCollegeDetail(Map<String,Object> map, RetrofitObserver<BaseResponse<CollegeDetailBean>> observer) {
        // CollegeDetailBean is shared with getArticleDetail, so both detail calls parse the same
        // payload shape.
        RetrofitManager.INSTANCE.getService().getCollegeDetail(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑详情评论
    public void getCollegeCommlist(Map<String,Object> map, RetrofitObserver<BaseResponse<SchoolCommentBean>> observer) {
        // SchoolCommentBean is the payload type for three wrappers: this one, UserReservationComm
        // and doctorArticleCommlist.
        RetrofitManager.INSTANCE.getService().getCollegeCommlist(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //检验结果
    public void orderCheckingList(Map<String,Object> map, RetrofitObserver<BaseResponse<List<OrderCheckingListBean>>> observer) {
        // Payload is a List of OrderCheckingListBean directly inside the envelope, like
        // getUserAddressList.
        RetrofitManager.INSTANCE.getService().orderCheckingList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //诊断建议
    public void orderCheckingDiagnosis(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all content sent travels only in the caller's map.
        RetrofitManager.INSTANCE.getService().orderCheckingDiagnosis(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //个人中心我的评论
    public void  UserReservationComm(Map<String,Object> map, RetrofitObserver<BaseResponse<SchoolCommentBean>> observer) {
        // Capitalized name matches the service method it calls; the payload is the same
        // SchoolCommentBean as the college comment list.
        RetrofitManager.INSTANCE.getService().UserReservationComm(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //发表学苑评论
    public void  addCollegeComm(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Returns an Object payload, so no comment data comes back to the observer from this call.
        RetrofitManager.INSTANCE.getService().addCollegeComm(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //支付
    public void  zendMoney(Map<String,Object> map, RetrofitObserver<BaseResponse<PayBean>> observer) {
        // PayBean payload, the same type returned by zendMoneyOther and userConsultationpay, so
        // code handling that bean can serve all three calls.
        RetrofitManager.INSTANCE.getService().zendMoney(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //支付1
    public void  zendMoneyOther(Map<String,Object> map, RetrofitObserver<BaseResponse<PayBean>> observer) {
        // Differs from zendMoney only in the service method it calls; the map and PayBean payload
        // types are identical.
        RetrofitManager.INSTANCE.getService().zendMoneyOther(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //收藏
    public void  getCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Despite the get prefix this call returns Object, not a list; the observer receives only
        // the envelope.
        RetrofitManager.INSTANCE.getService().getCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑点赞
    public void  getCollegeLike(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper keeps no count of its own, so any displayed count is changed
        // by the caller's observer code.
        RetrofitManager.INSTANCE.getService().getCollegeLike(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑搜索
    public void  collegeSearch(Map<String,Object> map, RetrofitObserver<BaseResponse<GetCollege>> observer) {
        // Results come back as GetCollege, the list type getCollege uses, with the search terms
        // supplied in the map.
        RetrofitManager.INSTANCE.getService().collegeSearch(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //意见反馈
    public void  addOpinion(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; every field sent comes from the map.
        RetrofitManager.INSTANCE.getService().addOpinion(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //留诊病例
    public void  userCase(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all case fields come from the caller's map.
        RetrofitManager.INSTANCE.getService().userCase(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取病例
    public void  getCase(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Although named as a fetch, the payload is typed Object, so the observer must interpret
        // the data itself; getUserCaseInfo returns a typed UserCaseInfo instead.
        RetrofitManager.INSTANCE.getService().getCase(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //申请入驻
    public void  applySettle(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload with every field taken from the map; this wrapper checks none of them.
        RetrofitManager.INSTANCE.getService().applySettle(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //首页找医院列表
    public void  getIndexHospitalList(Map<String,Object> map, RetrofitObserver<BaseResponse<AllHispitalEntity>> observer) {
        // Payload type AllHispitalEntity is imported from the widget.a_z package rather than the
        // bean package used by the other responses.
        RetrofitManager.INSTANCE.getService().getIndexHospitalList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //所有医院列表
    public void  getHospitalAll(Map<String,Object> map, RetrofitObserver<BaseResponse<AllHospitalBean.HospitalBean>> observer) {
        // Payload is the nested type AllHospitalBean.HospitalBean, not the outer AllHospitalBean.
        RetrofitManager.INSTANCE.getService().getHospitalAll(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取活动详情
    public void  getActivityDetail(Map<String,Object> map, RetrofitObserver<BaseResponse<CommonEntity>> observer) {
        // CommonEntity is shared with getNoticeDetail, so both detail calls parse one shape.
        RetrofitManager.INSTANCE.getService().getActivityDetail(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //关于我们
    public void  about( RetrofitObserver<BaseResponse<AboutEntity>> observer) {
        // No-argument call: the service's about() takes no parameters, so every call sends the
        // same request.
        RetrofitManager.INSTANCE.getService().about()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //动态中心
    public void  getDoingsList(Map<String,Object> map, RetrofitObserver<BaseResponse<DoingsListEntityBean>> observer) {
        // DoingsListEntityBean is also the payload of getNoticeList.
        RetrofitManager.INSTANCE.getService().getDoingsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //设置默认地址
    public void  setDefault(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the map the caller supplies decides what the request changes.
        RetrofitManager.INSTANCE.getService().setDefault(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取公告详情
    public void  getNoticeDetail(Map<String,Object> map, RetrofitObserver<BaseResponse<CommonEntity>> observer) {
        // Same CommonEntity payload as getActivityDetail.
        RetrofitManager.INSTANCE.getService().getNoticeDetail(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取动态中心列表
    public void  getNoticeList(Map<String,Object> map, RetrofitObserver<BaseResponse<DoingsListEntityBean>> observer) {
        // Calls the service's getNoticeList but parses into DoingsListEntityBean, the type
        // getDoingsList also uses.
        RetrofitManager.INSTANCE.getService().getNoticeList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //找医生
    public void getDoctorsList(Map<String,Object> map, RetrofitObserver<BaseResponse<DoctorsListBean>> observer) {
        // DoctorsListBean payload; any paging or filter keys travel in the map untouched.
        RetrofitManager.INSTANCE.getService().getDoctorsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //商城分类
    public void getCatList(Map<String,Object> map, RetrofitObserver<BaseResponse<CategoryListEntity>> observer) {
        // CategoryListEntity payload through the same compose-then-subscribe flow.
        RetrofitManager.INSTANCE.getService().getCatList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //商城分类(顶部个link)
    public void getCatListWeb(Map<String,Object> map, RetrofitObserver<BaseResponse<GetCatListWebBean>> observer) {
        // Separate service method getCatListWeb with its own GetCatListWebBean payload, distinct
        // from getCatList.
        RetrofitManager.INSTANCE.getService().getCatListWeb(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //常用品
    public void  getUsedGoodsNotPageList(Map<String,Object> map, RetrofitObserver<BaseResponse<CommenlyGoodsCheckBean>> observer) {
        // CommenlyGoodsCheckBean payload; the map still goes through unchanged, so the caller
        // decides every field sent.
        RetrofitManager.INSTANCE.getService().getUsedGoodsNotPageList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除常用品
    public void  delUsedGoods(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; pairs with addGoodsUsed, and neither wrapper tracks which goods are
        // held.
        RetrofitManager.INSTANCE.getService().delUsedGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //商品列表
    public void  getGoodsList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetGoodsListBean>> observer) {
        // GetGoodsListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getGoodsList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //商品详情
    public void  getGoodsInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<GoodsInfoBean>> observer) {
        // GoodsInfoBean payload for one item, keyed by whatever the caller places in the map.
        RetrofitManager.INSTANCE.getService().getGoodsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //加入常用品
    public void  addGoodsUsed(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the reverse call is delUsedGoods.
        RetrofitManager.INSTANCE.getService().addGoodsUsed(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //客服联系方式
    public void  getCustomerServiceInfo(RetrofitObserver<BaseResponse<CustomerServiceInfoBean>> observer) {
        // No-argument call returning CustomerServiceInfoBean.
        RetrofitManager.INSTANCE.getService().getCustomerServiceInfo()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //收藏商品
    public void  collect_goods(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // The snake_case name mirrors the service method collect_goods; removal goes through
        // deleteGoodsCollect.
        RetrofitManager.INSTANCE.getService().collect_goods(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //领取优惠券
    public void  addCouponList(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload even though the name mentions a list; the observer gets only the
        // envelope.
        RetrofitManager.INSTANCE.getService().addCouponList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //商店详情
    public void  getShopInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<ShopInfoBean>> observer) {
        // Calls the service method getShopInfoBean, not getShopInfo, so tracing this request in
        // the service interface needs that name.
        RetrofitManager.INSTANCE.getService().getShopInfoBean(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //选择商店商品列表
    public void  selShopGoods(Map<String,Object> map, RetrofitObserver<BaseResponse<SelShopGoodsBean>> observer) {
        // SelShopGoodsBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().selShopGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取购物车数据列表
    public void  getShopCart(Map<String,Object> map, RetrofitObserver<BaseResponse<GetShopCartBean>> observer) {
        // GetShopCartBean is imported from the ui.adapter.pharmacy package rather than the bean
        // package, so moving that class also touches this file.
        RetrofitManager.INSTANCE.getService().getShopCart(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //加入购物车
    public void  addGoods(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper keeps no local cart, so a cart view reads its state again
        // through getShopCart.
        RetrofitManager.INSTANCE.getService().addGoods(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //购买规格
    public void  getGoodsAttr(Map<String,Object> map, RetrofitObserver<BaseResponse<GetGoodsAttrBean>> observer) {
        // GetGoodsAttrBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getGoodsAttr(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //我的商品收藏
    public void  getMyGoodsCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<MyGoodsCollect>> observer) {
        // MyGoodsCollect payload; entries are removed with deleteGoodsCollect.
        RetrofitManager.INSTANCE.getService().getMyGoodsCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //订单预览
    public void  OrderPreview(Map<String,Object> map, RetrofitObserver<BaseResponse<OrderPreviewBean>> observer) {
        // Wrapper name starts with a capital O but calls the service method orderPreview;
        // OrderPreviewBean is the payload.
        RetrofitManager.INSTANCE.getService().orderPreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //一键开方订单预览
    public void  adviceUserOrderPreview(Map<String,Object> map, RetrofitObserver<BaseResponse<OneKeyOrderPreviewBean>> observer) {
        // Uses its own OneKeyOrderPreviewBean payload and service method rather than
        // OrderPreviewBean and orderPreview.
        RetrofitManager.INSTANCE.getService().adviceUserOrderPreview(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //一键开方-生成订单
    public void  adviceUserAddOrder(Map<String,Object> map, RetrofitObserver<BaseResponse<AdviceUserAddOrderBean>> observer) {
        // AdviceUserAddOrderBean payload, distinct from the AddOrderBean that addOrder returns.
        RetrofitManager.INSTANCE.getService().adviceUserAddOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //修改购物车数量
    public void  updateCartNum(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the cart entry and new quantity come from the map.
        RetrofitManager.INSTANCE.getService().updateCartNum(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除购物车
    public void  delShopCart(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload through the same flow; nothing local is removed.
        RetrofitManager.INSTANCE.getService().delShopCart(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //生成订单
    public void  addOrder(Map<String,Object> map, RetrofitObserver<BaseResponse<AddOrderBean>> observer) {
        // AddOrderBean payload; paying is a separate call through payOrder with its own map.
        RetrofitManager.INSTANCE.getService().addOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //订单列表
    public void  getOrderList(Map<String,Object> map, RetrofitObserver<BaseResponse<OrderListBean>> observer) {
        // OrderListBean payload; any status filter or page number is a caller-supplied map entry.
        RetrofitManager.INSTANCE.getService().getOrderList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //订单详情
    public void  getOrderInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<OrderEntity>> observer) {
        // Single OrderEntity payload for one order.
        RetrofitManager.INSTANCE.getService().getOrderInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //取消订单
    public void  cancelOrder(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper changes no local order data.
        RetrofitManager.INSTANCE.getService().cancelOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //支付
    public void  payOrder(Map<String,Object> map, RetrofitObserver<BaseResponse<PayInfoBean>> observer) {
        // Returns PayInfoBean, not the PayBean used by zendMoney, so the two payment paths need
        // observers of different types.
        RetrofitManager.INSTANCE.getService().payOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //确认收货
    public void  completeOrder(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // The wrapper is completeOrder but the service method is affirmOrder; search by the
        // service name when tracing the request.
        RetrofitManager.INSTANCE.getService().affirmOrder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //评价
    public void  orderEvaluation(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload with all content in the map.
        RetrofitManager.INSTANCE.getService().orderEvaluation(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户信息
    public void  getUserInfo(RetrofitObserver<BaseResponse<UserInfoBean>> observer) {
        // No map; calls the service's userInfo(), whose name differs from this wrapper's, and
        // parses UserInfoBean.
        RetrofitManager.INSTANCE.getService().userInfo()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取提现列表
    public void  getMoneyList(RetrofitObserver<BaseResponse<MoneyListBean>> observer) {
        // No-argument call returning MoneyListBean.
        RetrofitManager.INSTANCE.getService().getMoneyList()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //修改个人信息
    public void  updateImage(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Calls the service method update_image though the wrapper is named updateImage; whatever
        // fields the caller puts in the map are sent.
        RetrofitManager.INSTANCE.getService().update_image(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提现
    public void  addWithdrawUser(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; every value sent comes from the map.
        RetrofitManager.INSTANCE.getService().addWithdrawUser(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //收入记录
    public void  moneyLog(Map<String,Object> map, RetrofitObserver<BaseResponse<UserScoreLogBean>> observer) {
        // moneyLog calls the service method userScoreLog and parses UserScoreLogBean.
        RetrofitManager.INSTANCE.getService().userScoreLog(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医院列表
    public void  getHospitalList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetHospitailistBean>> observer) {
        // GetHospitailistBean payload; the spelling matches the bean class name and must stay so.
        RetrofitManager.INSTANCE.getService().getHospitalList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //科室
    public void  getHospitalDepartment(Map<String,Object> map, RetrofitObserver<BaseResponse<GetHospitalDepartmentBean>> observer) {
        // GetHospitalDepartmentBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getHospitalDepartment(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //开方用户列表
    public void  adviceUserlist(RetrofitObserver<BaseResponse<List<AdviceUserlistBean>>> observer) {
        // Takes no map, yet the payload is a List of AdviceUserlistBean directly inside the
        // envelope.
        RetrofitManager.INSTANCE.getService().adviceUserlist()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //科室详情
    public void  getDepartmentDoctors(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDepartmentDoctors>> observer) {
        // GetDepartmentDoctors payload through the same flow.
        RetrofitManager.INSTANCE.getService().getDepartmentDoctors(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //找科室搜索
    public void  searchDepartment(Map<String,Object> map, RetrofitObserver<BaseResponse<List<SearchDoctors>>> observer) {
        // Payload is a List of SearchDoctors directly inside the envelope, unlike collegeSearch,
        // which returns a bean.
        RetrofitManager.INSTANCE.getService().searchDepartment(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取费用
    public void  userConsultationInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<UserConsultationInfo>> observer) {
        // UserConsultationInfo payload through the same flow.
        RetrofitManager.INSTANCE.getService().userConsultationInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生详情
    public void  getDoctorsInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsInfoBean>> observer) {
        // GetDoctorsInfoBean payload; getUserDoctorsInfo takes no map and returns DoctorInfoBean
        // instead.
        RetrofitManager.INSTANCE.getService().getDoctorsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生收藏
    public void  doctorCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the matching removal goes through deleteDoctorsCollect.
        RetrofitManager.INSTANCE.getService().doctorCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //签约
    public void  sgin(RetrofitObserver<BaseResponse<Object>> observer) {
        // No-argument call with Object payload; this side adds no request fields.
        RetrofitManager.INSTANCE.getService().sgin()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取签约列表
    public void  sginList(Map<String,Object> map, RetrofitObserver<BaseResponse<SginListBean>> observer) {
        // SginListBean payload; the sgin spelling follows the service method.
        RetrofitManager.INSTANCE.getService().sginList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户写文章
    public void  getUserArticle(Map<String,Object> map, RetrofitObserver<BaseResponse<UserArticleListBean>> observer) {
        // UserArticleListBean payload, separate from the ArticleListBean that getArticleList
        // returns.
        RetrofitManager.INSTANCE.getService().getUserArticle(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //费用计算
    public void  addDoctorsAdvisoryIsShift(Map<String,Object> map, RetrofitObserver<BaseResponse<DoctorPayBean>> observer) {
        // Returns DoctorPayBean through the same flow.
        RetrofitManager.INSTANCE.getService().addDoctorsAdvisoryIsShift(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //获取文章列表
    public void  getArticleList(Map<String,Object> map, RetrofitObserver<BaseResponse<ArticleListBean>> observer) {
        // ArticleListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getArticleList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取文章详情
    public void  getArticleDetail(Map<String,Object> map, RetrofitObserver<BaseResponse<CollegeDetailBean>> observer) {
        // Parses the result into CollegeDetailBean, the same type getCollegeDetail uses.
        RetrofitManager.INSTANCE.getService().getArticleDetail(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //文章点赞
    public void  articleLike(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload through the same flow.
        RetrofitManager.INSTANCE.getService().articleLike(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //文章隐藏显示
    public void  articleHide(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the state to set comes only from the map.
        RetrofitManager.INSTANCE.getService().articleHide(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //文章删除
    public void  articleDelete(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper removes nothing locally.
        RetrofitManager.INSTANCE.getService().articleDelete(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //写文章
    public void  sendArticle(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the article content is entirely in the map.
        RetrofitManager.INSTANCE.getService().sendArticle(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //学苑收藏
    public void  myCollegeCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<CollegeCollectBean>> observer) {
        // CollegeCollectBean payload; entries are removed with deleteCollegeCollect.
        RetrofitManager.INSTANCE.getService().myCollegeCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生收藏
    public void  myDoctorsCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<DoctorCollectBean>> observer) {
        // DoctorCollectBean payload; entries are removed with deleteDoctorsCollect.
        RetrofitManager.INSTANCE.getService().myDoctorsCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //我的粉丝
    public void  getFans(Map<String,Object> map, RetrofitObserver<BaseResponse<FansBean>> observer) {
        // FansBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getFans(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生信息
    public void  getUserDoctorsInfo(RetrofitObserver<BaseResponse<DoctorInfoBean>> observer) {
        // No-argument call returning DoctorInfoBean; setDoctorsInfo is the map-taking counterpart.
        RetrofitManager.INSTANCE.getService().getUserDoctorsInfo()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //设置医生
    public void  setDoctorsInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the fields written come from the map.
        RetrofitManager.INSTANCE.getService().setDoctorsInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除关注医生
    public void  deleteDoctorsCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; undoes what doctorCollect sets, keyed by the caller's map.
        RetrofitManager.INSTANCE.getService().deleteDoctorsCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除学苑收藏
    public void  deleteCollegeCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the entry to remove is identified only by the map.
        RetrofitManager.INSTANCE.getService().deleteCollegeCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除商品收藏
    public void  deleteGoodsCollect(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the counterpart of collect_goods.
        RetrofitManager.INSTANCE.getService().deleteGoodsCollect(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //一键开方表单提交
    public void  addUserCaseAdvisory(Map<String,Object> map, RetrofitObserver<BaseResponse<UserPayBean>> observer) {
        // Returns UserPayBean, so the observer receives data back, unlike most submission calls
        // here, which return Object.
        RetrofitManager.INSTANCE.getService().addUserCaseAdvisory(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //处方箱
    public void  getPrescriptionList(Map<String,Object> map, RetrofitObserver<BaseResponse<PrescriptionListBean>> observer) {
        // PrescriptionListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getPrescriptionList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //商品评论
    public void  getGoodsComment(Map<String,Object> map, RetrofitObserver<BaseResponse<GoodsCommentsBean>> observer) {
        // GoodsCommentsBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getGoodsComment(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //处方详情
    public void  getPrescriptionInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<PrescriptionInfoBean>> observer) {
        // PrescriptionInfoBean payload for one prescription.
        RetrofitManager.INSTANCE.getService().getPrescriptionInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //删除处方
    public void  setPrescription(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Calls the service's setPrescription with an Object payload; the map alone decides what
        // is changed, as the wrapper adds no fields.
        RetrofitManager.INSTANCE.getService().setPrescription(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取优惠券列表
    public void  getCouponList(RetrofitObserver<BaseResponse<GetCouponList>> observer) {
        // No-argument call returning GetCouponList.
        RetrofitManager.INSTANCE.getService().getCouponList()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取优惠券列表（H5页面）
    public void  getCouponListWeb(RetrofitObserver<BaseResponse<GetCouponList>> observer) {
        // Separate no-argument service method with the same GetCouponList payload as
        // getCouponList.
        RetrofitManager.INSTANCE.getService().getCouponListWeb()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //预约视频列表
    public void  getDoctorsReserveList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsReserveList>> observer) {
        // GetDoctorsReserveList payload through the same flow.
        RetrofitManager.INSTANCE.getService().getDoctorsReserveList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //预约就诊人
    public void  getDoctorsReserveUser(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsReserveUserBean>> observer) {
        // GetDoctorsReserveUserBean payload; getDoctorsReserveUserList returns
        // DoctorsReserveUserBean instead.
        RetrofitManager.INSTANCE.getService().getDoctorsReserveUser(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提交预约
    public void  addDoctorsReserve(Map<String,Object> map, RetrofitObserver<BaseResponse<AddDoctorsReserveBean>> observer) {
        // AddDoctorsReserveBean payload, so this submission returns data to the observer.
        RetrofitManager.INSTANCE.getService().addDoctorsReserve(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //订单写入医生id
    public void  orderSn(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the ids to link come from the map.
        RetrofitManager.INSTANCE.getService().orderSn(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户医生社区-专业问诊列表
    public void  getUserDoctorsAdvisoryList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetUserDoctorsAdvisoryList>> observer) {
        // GetUserDoctorsAdvisoryList payload; getDoctorsAdvisoryList uses a different service
        // method and bean.
        RetrofitManager.INSTANCE.getService().getUserDoctorsAdvisoryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户病例信息
    public void  getUserCaseInfo(RetrofitObserver<BaseResponse<UserCaseInfo>> observer) {
        // No-argument call returning a typed UserCaseInfo, unlike getCase, which returns Object.
        RetrofitManager.INSTANCE.getService().getUserCaseInfo()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }


    //用户医生社区-专业问诊列表（全部）
    public void  getDoctorsAdvisoryList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsAdvisoryList>> observer) {
        // GetDoctorsAdvisoryList payload through the same flow.
        RetrofitManager.INSTANCE.getService().getDoctorsAdvisoryList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //用户医生社区-立即提问列表（全部）
    public void  userConsultationList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsAdvisoryListBean>> observer) {
        // Parses GetDoctorsAdvisoryListBean, a different class from the GetDoctorsAdvisoryList
        // returned by getDoctorsAdvisoryList.
        RetrofitManager.INSTANCE.getService().userConsultationList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户医生社区-立即提问(生成订单)
    public void  userConsultationListInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<UserConsultationListInfoBean>> observer) {
        // UserConsultationListInfoBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().userConsultationListInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户医生社区-立即提问(提交)
    public void  userConsultationadd(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the lowercase add suffix matches the service method name.
        RetrofitManager.INSTANCE.getService().userConsultationadd(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生社区-找医生-专业问诊详情
    public void  getDoctorsAdvisoryInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<GetDoctorsAdvisoryInfo>> observer) {
        // GetDoctorsAdvisoryInfo payload through the same flow.
        RetrofitManager.INSTANCE.getService().getDoctorsAdvisoryInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生社区-找医生-开方审核列表
    public void  orderCheckingUserList(Map<String,Object> map, RetrofitObserver<BaseResponse<OrderCheckingUserListBean>> observer) {
        // OrderCheckingUserListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().orderCheckingUserList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生社区-找医生-处方审核详情
    public void  orderCheckingUserInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<CheckingUserInfoBean>> observer) {
        // CheckingUserInfoBean payload for one entry.
        RetrofitManager.INSTANCE.getService().orderCheckingUserInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //医生社区-找医生-审核处方(提交)
    public void  orderCheckingUser(Map<String,Object> map, RetrofitObserver<BaseResponse<OrderCheckEntity>> observer) {
        // OrderCheckEntity payload, so the submission returns data rather than only an envelope.
        RetrofitManager.INSTANCE.getService().orderCheckingUser(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户预约列表
    public void  getUserReservationList(Map<String,Object> map, RetrofitObserver<BaseResponse<GetUserReservationList>> observer) {
        // GetUserReservationList payload through the same flow.
        RetrofitManager.INSTANCE.getService().getUserReservationList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //保存问诊详情
    public void  setDoctorsAdvisory(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all saved fields come from the map.
        RetrofitManager.INSTANCE.getService().setDoctorsAdvisory(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //保存处方详情
    public void  setDoctorsAdvice(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all saved fields come from the map.
        RetrofitManager.INSTANCE.getService().setDoctorsAdvice(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //设置实名认证
    public void  setRealName(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the identity fields are sent exactly as the caller puts them in the map.
        RetrofitManager.INSTANCE.getService().setRealName(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //银行卡
    public void  setBankInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper passes the map through without reading it.
        RetrofitManager.INSTANCE.getService().setBankInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //重置密码
    public void  resetPwd(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the wrapper does nothing to the values in the map, which are sent as the
        // caller supplies them.
        RetrofitManager.INSTANCE.getService().resetPwd(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //修改手机号
    public void  changemobile(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; every field sent comes from the map.
        RetrofitManager.INSTANCE.getService().changemobile(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //医生社区-我的—服务（一键开方）详情
    public void  adviceUserInfo(Map<String,Object> map, RetrofitObserver<BaseResponse<AdviceUserInfo>> observer) {
        // AdviceUserInfo payload through the same flow.
        RetrofitManager.INSTANCE.getService().adviceUserInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //验证码注册
    public void  register(Map<String,Object> map, RetrofitObserver<BaseResponse<RegisterBean>> observer) {
        // RegisterBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().register(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //密码登录
    public void  login(Map<String,Object> map, RetrofitObserver<BaseResponse<LoginBean>> observer) {
        // LoginBean payload, a different type from the UserBean returned by mobilelogin.
        RetrofitManager.INSTANCE.getService().login(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //阿里登录
    public void  alilogin(Map<String,Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the observer gets only the envelope.
        RetrofitManager.INSTANCE.getService().alilogin(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //第三方登录
    public void  loginThree(Map<String,Object> map, RetrofitObserver<BaseResponse<ThirdLoginBean>> observer) {
        // ThirdLoginBean payload, shared with editThree.
        RetrofitManager.INSTANCE.getService().loginThree(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //第三方修改手机号
    public void  editThree(Map<String,Object> map, RetrofitObserver<BaseResponse<ThirdLoginBean>> observer) {
        // Same ThirdLoginBean payload as loginThree.
        RetrofitManager.INSTANCE.getService().editThree(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

    //找医生-院内诊室列表
    public void getConsultationRoomList(Map<String, Object> map, RetrofitObserver<BaseResponse<GetConsultationRoomBean>> observer) {
        // GetConsultationRoomBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getConsultationRoomList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提交评分、评论
    public void doctorsStar(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; setCommentStar is a separate call with its own service method.
        RetrofitManager.INSTANCE.getService().doctorsStar(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //找医生-院内诊室详情
    public void getDoctorsReservationInfo(Map<String, Object> map, RetrofitObserver<BaseResponse<GetConsultationDetailBean>> observer) {
        // Calls the service's getDoctorsReservationInfo and parses GetConsultationDetailBean,
        // whose name does not follow the method's.
        RetrofitManager.INSTANCE.getService().getDoctorsReservationInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户院内问诊提交订单
    public void userReservation(Map<String, Object> map, RetrofitObserver<BaseResponse<UserReservationBean>> observer) {
        // UserReservationBean payload, so this submission returns data to the observer.
        RetrofitManager.INSTANCE.getService().userReservation(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //预约就诊人列表
    public void getDoctorsReserveUserList(Map<String, Object> map, RetrofitObserver<BaseResponse<DoctorsReserveUserBean>> observer) {
        // DoctorsReserveUserBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getDoctorsReserveUserList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //订单开方列表
    public void getOrderPrescriptionList(Map<String, Object> map, RetrofitObserver<BaseResponse<OrderPrescriptionListBean>> observer) {
        // OrderPrescriptionListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getOrderPrescriptionList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //消息开方列表
    public void getUserPrescriptionList(Map<String, Object> map, RetrofitObserver<BaseResponse<MsgUserPrescriptionListBean>> observer) {
        // MsgUserPrescriptionListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getUserPrescriptionList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //用户在线问诊支付
    public void userConsultationpay(Map<String, Object> map, RetrofitObserver<BaseResponse<PayBean>> observer) {
        // PayBean payload, the same type zendMoney and zendMoneyOther return.
        RetrofitManager.INSTANCE.getService().userConsultationpay(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //设置预约就诊人
    public void setDoctorsReserveUser(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all values come from the map.
        RetrofitManager.INSTANCE.getService().setDoctorsReserveUser(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提交问诊单
    public void setInquiry(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all values come from the map.
        RetrofitManager.INSTANCE.getService().setInquiry(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提交处方单
    public void addPrescription(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; all values come from the map.
        RetrofitManager.INSTANCE.getService().addPrescription(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //签章预览
    public void setSign(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the observer receives no typed result.
        RetrofitManager.INSTANCE.getService().setSign(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //退出登录
    public void logout( RetrofitObserver<BaseResponse<Object>> observer) {
        // No-argument call; the wrapper only sends the request and clears no local data.
        RetrofitManager.INSTANCE.getService().logout()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //极光推送-编辑用户极光推送 RegistrationId
    public void setRegistrationId(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the id value sent is whatever the caller places in the map.
        RetrofitManager.INSTANCE.getService().setRegistrationId(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //腾讯云验签
    public void txySgin( RetrofitObserver<BaseResponse<TxSginBean>> observer) {
        // No-argument call returning TxSginBean.
        RetrofitManager.INSTANCE.getService().txySgin()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //编辑用户档案
    public void changeUserProfile( Map<String, Object> map ,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; every field sent comes from the map.
        RetrofitManager.INSTANCE.getService().changeUserProfile(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //一键开方留诊备注
    public void userCaseAdvisoryRemark(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload through the same flow.
        RetrofitManager.INSTANCE.getService().userCaseAdvisoryRemark(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //立即咨询
    public void userConsultation(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload through the same flow.
        RetrofitManager.INSTANCE.getService().userConsultation(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //修改房间状态
    public void destroyRoom(Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the map decides which record is changed.
        RetrofitManager.INSTANCE.getService().destroyRoom(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取用户档案
    public void getUserProfile (String nickname, RetrofitObserver<BaseResponse<Object>> observer) {
        // Takes a nickname string instead of a map, passed to the service unchanged. The caller must
        // build it in the exact form the service expects.
        RetrofitManager.INSTANCE.getService().getUserProfile(nickname)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //设置评分
    public void setCommentStar (Map<String, Object> map, RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; separate from doctorsStar.
        RetrofitManager.INSTANCE.getService().setCommentStar(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //无方列表
    public void getWithoutList(Map<String, Object> map, RetrofitObserver<BaseResponse<WithoutListBean>> observer) {
        // WithoutListBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getWithoutList(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //开票信息
    public void getWithoutInfo(Map<String, Object> map,RetrofitObserver<BaseResponse<WithoutInfoBean>> observer) {
        // WithoutInfoBean payload through the same flow.
        RetrofitManager.INSTANCE.getService().getWithoutInfo(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //发票列表
    public void getInvoiceList(RetrofitObserver<BaseResponse<MyInvoiceBean>> observer) {
        // No-argument call returning MyInvoiceBean.
        RetrofitManager.INSTANCE.getService().getInvoiceList()
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //开票信息存储
    public void addInvoiceManagement(Map<String, Object> map,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; every field stored comes from the map.
        RetrofitManager.INSTANCE.getService().addInvoiceManagement(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //提醒
    public void setReminder(Map<String, Object> map,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload through the same flow.
        RetrofitManager.INSTANCE.getService().setReminder(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //文章评论
    public void doctorArticleCommlist(Map<String, Object> map,RetrofitObserver<BaseResponse<SchoolCommentBean>> observer) {
        // SchoolCommentBean payload, shared with getCollegeCommlist and UserReservationComm.
        RetrofitManager.INSTANCE.getService().doctorArticleCommlist(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //添加评论
    public void addDoctorArticleComm(Map<String, Object> map,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; no comment data comes back to the observer.
        RetrofitManager.INSTANCE.getService().addDoctorArticleComm(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //刪除学苑评论
    public void delCollegeComm(Map<String, Object> map,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the comment to remove is identified only by the map.
        RetrofitManager.INSTANCE.getService().delCollegeComm(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //刪除文章评论
    public void delDoctorArticleComm(Map<String, Object> map,RetrofitObserver<BaseResponse<Object>> observer) {
        // Object payload; the comment to remove is identified only by the map.
        RetrofitManager.INSTANCE.getService().delDoctorArticleComm(map)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }
    //获取微信登录的token
    public void getWxToken(String appid, String secret, String code, String grant_type,RetrofitObserver<WXLoginBean> observer) {
        // The only wrapper whose observer takes WXLoginBean directly instead of a BaseResponse
        // envelope; the four strings are passed by position as appid, secret, code, grant_type, so
        // swapped arguments at a call site still compile.
        RetrofitManager.INSTANCE.getService().getWxToken(appid, secret, code, grant_type)
                .compose(RxUtil.rxObservableSchedulerHelper()).subscribe(observer);
    }

}
