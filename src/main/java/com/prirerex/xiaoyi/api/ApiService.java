/*
 * Declares the client-side contract for the app's HTTP backend as a Retrofit interface, covering
 * accounts, shop and cart, orders and prescriptions, doctors, reservations, consultations,
 * articles and payments. Callers build a Map of form fields, pass it to a method, and subscribe to
 * the returned RxJava Observable. That Observable emits one BaseResponse wrapping the typed
 * payload for that endpoint. Nearly every endpoint is a POST: those taking fields are
 * form-encoded, parameterless ones send an empty body, and two upload multipart data. Two methods
 * use GET with query parameters, and one of them leaves the backend to exchange a WeChat
 * authorization code for a token.
 */
package com.prirerex.xiaoyi.api;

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
import com.prirerex.xiaoyi.net.BaseResponse;
import com.prirerex.xiaoyi.ui.adapter.pharmacy.GetShopCartBean;
import com.prirerex.xiaoyi.widget.a_z.AllHispitalEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {

    // 发送短信
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseResponse<Object>> send(@FieldMap Map<String, Object> fields);

    // 轮播图
    @FormUrlEncoded
    @POST("index/getBannerList")
    Observable<BaseResponse<BannerListBean>> getBannerList(@FieldMap Map<String, Object> fields);

    // 注册
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse<RegisterBean>> register(@FieldMap Map<String, Object> fields);

    // 登录
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<LoginBean>> login(@FieldMap Map<String, Object> fields);

    // 首页
    @FormUrlEncoded
    @POST("index/getIndexList")
    Observable<BaseResponse<IndexListBean>> getIndexList(@FieldMap Map<String, Object> fields);


    //* 上传文件
    @Multipart
    @POST("Common/upload")
    Observable<BaseResponse<String>> uploadImg(@Part MultipartBody.Part file);

    //* 上传多文件
    @Multipart
    @POST("Common/uploadArr")
    Observable<BaseResponse<ImageEntity>> uploadArr(@PartMap Map<String, RequestBody> parts);

    //* 退出登录
    @POST("user/logout")
    Observable<BaseResponse<Object>> logout();

    //* 手机号登录
    @FormUrlEncoded
    @POST("user/mobilelogin")
    Observable<BaseResponse<UserBean>> mobilelogin(@FieldMap Map<String, Object> fields);

    //* 重置密码
    @FormUrlEncoded
    @POST("user/resetpwd")
    Observable<BaseResponse<Object>> resetPwd(@FieldMap Map<String, Object> fields);

    //* 获取余额明细
    @POST("user/moneyList")
    Observable<BaseResponse<MoneyListBean>> getMoneyList();

    //* 搜索科室
    @FormUrlEncoded
    @POST("Doctors/searchDepartment")
    Observable<BaseResponse<List<SearchDoctors>>> searchDepartment(@FieldMap Map<String, Object> fields);


    //* 获取商品分类列表
    @FormUrlEncoded
    @POST("goods/getCatList")
    Observable<BaseResponse<CategoryListEntity>> getCatList(@FieldMap Map<String, Object> fields);

    //* 获取商品列表
    @FormUrlEncoded
    @POST("goods/getGoodsList")
    Observable<BaseResponse<GetGoodsListBean>> getGoodsList(@FieldMap Map<String, Object> fields);

    //* 签到
    @POST("Userscorelog/sgin")
    Observable<BaseResponse<Object>> sgin();

    //* 签到列表
    @FormUrlEncoded
    @POST("Userscorelog/sginList")
    Observable<BaseResponse<SginListBean>> sginList(@FieldMap Map<String, Object> fields);

    //* 提交反馈
    @FormUrlEncoded
    @POST("index/addOpinion")
    Observable<BaseResponse<Object>> addOpinion(@FieldMap Map<String, Object> fields);

    //* 我的校园收藏
    @FormUrlEncoded
    @POST("College/myCollegeCollect")
    Observable<BaseResponse<CollegeCollectBean>> myCollegeCollect(@FieldMap Map<String, Object> fields);

    //* 提交图文咨询
    @FormUrlEncoded
    @POST("doctors/setDoctorsAdvisory")
    Observable<BaseResponse<Object>> setDoctorsAdvisory(@FieldMap Map<String, Object> fields);

    //* 我的医生收藏
    @FormUrlEncoded
    @POST("College/myDoctorsCollect")
    Observable<BaseResponse<DoctorCollectBean>> myDoctorsCollect(@FieldMap Map<String, Object> fields);

    //* 收藏医生
    @FormUrlEncoded
    @POST("College/doctorCollect")
    Observable<BaseResponse<Object>> doctorCollect(@FieldMap Map<String, Object> fields);

    //* 支付
    @FormUrlEncoded
    @POST("College/zendMoney")
    Observable<BaseResponse<PayBean>> zendMoney(@FieldMap Map<String, Object> fields);

    //* 支付
    @FormUrlEncoded
    @POST("Apply/zendMoney")
    Observable<BaseResponse<PayBean>> zendMoneyOther(@FieldMap Map<String, Object> fields);


    //* 获取医院列表
    @FormUrlEncoded
    @POST("index/getHospitalList")
    Observable<BaseResponse<AllHispitalEntity>> getIndexHospitalList(@FieldMap Map<String, Object> fields);

    //* 获取医院列表
    @FormUrlEncoded
    @POST("doctors/getHospitalList")
    Observable<BaseResponse<GetHospitailistBean>> getHospitalList(@FieldMap Map<String, Object> fields);

    //* 公告列表
    @FormUrlEncoded
    @POST("index/getNoticeList")
    Observable<BaseResponse<DoingsListEntityBean>> getNoticeList(@FieldMap Map<String, Object> fields);

    //* 推荐医生
    @FormUrlEncoded
    @POST("index/getGoodDoctorsList")
    Observable<BaseResponse<GoodDoctorsListBean>> getGoodDoctorsList(@FieldMap Map<String, Object> fields);

    //* 动态列表
    @FormUrlEncoded
    @POST("index/getDoingsList")
    Observable<BaseResponse<DoingsListEntityBean>> getDoingsList(@FieldMap Map<String, Object> fields);

    //* 第三方登录
    @FormUrlEncoded
    @POST("user/loginThree")
    Observable<BaseResponse<ThirdLoginBean>> loginThree(@FieldMap Map<String, Object> fields);

    //* 第三方登录
    @FormUrlEncoded
    @POST("user/editThree")
    Observable<BaseResponse<ThirdLoginBean>> editThree(@FieldMap Map<String, Object> fields);

    //* 订单列表
    @FormUrlEncoded
    @POST("order/getOrderList")
    Observable<BaseResponse<OrderListBean>> getOrderList(@FieldMap Map<String, Object> fields);

    //* 获取用户文章
    @FormUrlEncoded
    @POST("Apply/getUserArticle")
    Observable<BaseResponse<UserArticleListBean>> getUserArticle(@FieldMap Map<String, Object> fields);

    //* 文章点赞取消点赞
    @FormUrlEncoded
    @POST("Apply/articleLike")
    Observable<BaseResponse<Object>> articleLike(@FieldMap Map<String, Object> fields);

    //* 删除文章
    @FormUrlEncoded
    @POST("Apply/articleDelete")
    Observable<BaseResponse<Object>> articleDelete(@FieldMap Map<String, Object> fields);

    //* 隐藏
    @FormUrlEncoded
    @POST("Apply/article_hide")
    Observable<BaseResponse<Object>> articleHide(@FieldMap Map<String, Object> fields);

    //* 获取用户详情
    @POST("user/userinfo")
    Observable<BaseResponse<UserInfoBean>> userInfo();

    //* 设置银行卡信息
    @FormUrlEncoded
    @POST("user/setBankInfo")
    Observable<BaseResponse<Object>> setBankInfo(@FieldMap Map<String, Object> fields);

    //* 提交真实姓名
    @FormUrlEncoded
    @POST("user/setRealName")
    Observable<BaseResponse<Object>> setRealName(@FieldMap Map<String, Object> fields);

    //* 获取提现用户信息
    @FormUrlEncoded
    @POST("user/getWithdrawUserInfo")
    Observable<BaseResponse<WithoutInfoBean>> getWithoutInfo(@FieldMap Map<String, Object> fields);

    //* 获取提现列表
    @FormUrlEncoded
    @POST("user/WithdrawUserlist")
    Observable<BaseResponse<WithoutListBean>> getWithoutList(@FieldMap Map<String, Object> fields);

    //* 提现
    @FormUrlEncoded
    @POST("user/addWithdrawUser")
    Observable<BaseResponse<Object>> addWithdrawUser(@FieldMap Map<String, Object> fields);

    //* 更换手机号
    @FormUrlEncoded
    @POST("user/changemobile")
    Observable<BaseResponse<Object>> changemobile(@FieldMap Map<String, Object> fields);


    //* 获取医生信息
    @POST("user/getUserDoctorsInfo")
    Observable<BaseResponse<DoctorInfoBean>> getUserDoctorsInfo();

    //* 获取店铺信息
    @FormUrlEncoded
    @POST("goods/getShopInfo")
    Observable<BaseResponse<ShopInfoBean>> getShopInfoBean(@FieldMap Map<String, Object> fields);

    //* 获取订单详情
    @FormUrlEncoded
    @POST("order/getOrderInfo")
    Observable<BaseResponse<OrderEntity>> getOrderInfo(@FieldMap Map<String, Object> fields);

    //* 查询所有省份
    @FormUrlEncoded
    @POST("address/getProvinceList")
    Observable<BaseResponse<ProvinceListEntity>> getProvinceList(@FieldMap Map<String, Object> fields);

    //* 添加地址
    @FormUrlEncoded
    @POST("address/addAddress")
    Observable<BaseResponse<Object>> addAddress(@FieldMap Map<String, Object> fields);

    //* 设置默认地址
    @FormUrlEncoded
    @POST("address/setDefault")
    Observable<BaseResponse<Object>> setDefault(@FieldMap Map<String, Object> fields);

    //* 编辑用户地址
    @FormUrlEncoded
    @POST("address/editAddress")
    Observable<BaseResponse<Object>> editAddress(@FieldMap Map<String, Object> fields);

    //* 获取地址信息
    @FormUrlEncoded
    @POST("address/getAddressInfo")
    Observable<BaseResponse<AddressEntity>> getAddressInfo(@FieldMap Map<String, Object> fields);

    //* 删除地址
    @FormUrlEncoded
    @POST("address/deleteAddress")
    Observable<BaseResponse<Object>> deleteAddress(@FieldMap Map<String, Object> fields);


    //* 用户地址列表
    @FormUrlEncoded
    @POST("address/getUserAddressList")
    Observable<BaseResponse<List<AddressListEntity>>> getUserAddressList(@FieldMap Map<String, Object> fields);

    //* 设置问诊模式
    @FormUrlEncoded
    @POST("user/setInquiry")
    Observable<BaseResponse<Object>> setInquiry(@FieldMap Map<String, Object> fields);

    //* 获取上传凭证（腾讯的上传用这个）
    @POST("index/txySgin")
    Observable<BaseResponse<TxSginBean>> txySgin();

    //* 订单预览
    @FormUrlEncoded
    @POST("order/orderPreview")
    Observable<BaseResponse<OrderPreviewBean>> orderPreview(@FieldMap Map<String, Object> fields);

    //* 获取订单号
    @FormUrlEncoded
    @POST("order/orderSn")
    Observable<BaseResponse<Object>> orderSn(@FieldMap Map<String, Object> fields);

    //* 商品评论
    @FormUrlEncoded
    @POST("goods/goodsComment")
    Observable<BaseResponse<GoodsCommentsBean>> getGoodsComment(@FieldMap Map<String, Object> fields);

    //* 获取处方详情
    @FormUrlEncoded
    @POST("order/getPrescriptionInfo")
    Observable<BaseResponse<PrescriptionInfoBean>> getPrescriptionInfo(@FieldMap Map<String, Object> fields);

    //* 商品详情
    @FormUrlEncoded
    @POST("goods/getGoodsInfo")
    Observable<BaseResponse<GoodsInfoBean>> getGoodsInfo(@FieldMap Map<String, Object> fields);

    //* 添加常用商品
    @FormUrlEncoded
    @POST("goods/addGoodsUsed")
    Observable<BaseResponse<Object>> addGoodsUsed(@FieldMap Map<String, Object> fields);

    //* 获取商品属性
    @FormUrlEncoded
    @POST("goods/getGoodsAttr")
    Observable<BaseResponse<GetGoodsAttrBean>> getGoodsAttr(@FieldMap Map<String, Object> fields);

    //* 获取购物车
    @FormUrlEncoded
    @POST("cart/getShopCart")
    Observable<BaseResponse<GetShopCartBean>> getShopCart(@FieldMap Map<String, Object> fields);

    //* 删除购物车商品
    @FormUrlEncoded
    @POST("cart/delShopCart")
    Observable<BaseResponse<Object>> delShopCart(@FieldMap Map<String, Object> fields);

    //* 修改购物车数量
    @FormUrlEncoded
    @POST("cart/updateCartNum")
    Observable<BaseResponse<Object>> updateCartNum(@FieldMap Map<String, Object> fields);

    //* 加入购物车
    @FormUrlEncoded
    @POST("cart/addGoods")
    Observable<BaseResponse<Object>> addGoods(@FieldMap Map<String, Object> fields);

    //* 常用商品未分页
    @FormUrlEncoded
    @POST("goods/getUsedGoodsNotPageList")
    Observable<BaseResponse<CommenlyGoodsCheckBean>> getUsedGoodsNotPageList(@FieldMap Map<String, Object> fields);

    //* 选择商品
    @FormUrlEncoded
    @POST("goods/selShopGoods")
    Observable<BaseResponse<SelShopGoodsBean>> selShopGoods(@FieldMap Map<String, Object> fields);

    //* 提交订单
    @FormUrlEncoded
    @POST("order/addOrder")
    Observable<BaseResponse<AddOrderBean>> addOrder(@FieldMap Map<String, Object> fields);

    //* 领取优惠券
    @FormUrlEncoded
    @POST("goods/addCouponList")
    Observable<BaseResponse<Object>> addCouponList(@FieldMap Map<String, Object> fields);

    //* 确认订单
    @FormUrlEncoded
    @POST("order/affirmorder")
    Observable<BaseResponse<Object>> affirmOrder(@FieldMap Map<String, Object> fields);

    //* 删除常用商品
    @FormUrlEncoded
    @POST("goods/delUsedGoods")
    Observable<BaseResponse<Object>> delUsedGoods(@FieldMap Map<String, Object> fields);

    //* 设置处方
    @FormUrlEncoded
    @POST("order/setPrescription")
    Observable<BaseResponse<Object>> setPrescription(@FieldMap Map<String, Object> fields);

    //* 获取我的处方
    @FormUrlEncoded
    @POST("order/getPrescriptionList")
    Observable<BaseResponse<PrescriptionListBean>> getPrescriptionList(@FieldMap Map<String, Object> fields);

    //* 获取订单处方列表
    @FormUrlEncoded
    @POST("order/getOrderPrescriptionList")
    Observable<BaseResponse<OrderPrescriptionListBean>> getOrderPrescriptionList(@FieldMap Map<String, Object> fields);

    //* 添加处方
    @FormUrlEncoded
    @POST("order/addPrescription")
    Observable<BaseResponse<Object>> addPrescription(@FieldMap Map<String, Object> fields);

    //* 获取发票列表
    @POST("user/getInvoicingLog")
    Observable<BaseResponse<MyInvoiceBean>> getInvoiceList();

    //* 添加发票管理
    @FormUrlEncoded
    @POST("user/addInvoiceManagement")
    Observable<BaseResponse<Object>> addInvoiceManagement(@FieldMap Map<String, Object> fields);

    //* 订单评论
    @FormUrlEncoded
    @POST("order/orderEvaluation")
    Observable<BaseResponse<Object>> orderEvaluation(@FieldMap Map<String, Object> fields);

    //* 智能配药进度
    @FormUrlEncoded
    @POST("order/orderCheckingList")
    Observable<BaseResponse<List<OrderCheckingListBean>>> orderCheckingList(@FieldMap Map<String, Object> fields);

    //* 智能配药用户列表（代发）
    @FormUrlEncoded
    @POST("order/orderCheckingUserList")
    Observable<BaseResponse<OrderCheckingUserListBean>> orderCheckingUserList(@FieldMap Map<String, Object> fields);

    //* 智能配药订单
    @FormUrlEncoded
    @POST("order/orderCheckingUser")
    Observable<BaseResponse<OrderCheckEntity>> orderCheckingUser(@FieldMap Map<String, Object> fields);

    //* 智能配药诊断
    @FormUrlEncoded
    @POST("order/orderCheckingDiagnosis")
    Observable<BaseResponse<Object>> orderCheckingDiagnosis(@FieldMap Map<String, Object> fields);

    //* 支付订单
    @FormUrlEncoded
    @POST("Order/payOrder")
    Observable<BaseResponse<PayInfoBean>> payOrder(@FieldMap Map<String, Object> fields);

    //* 取消支付订单
    @FormUrlEncoded
    @POST("Order/cancelOrder")
    Observable<BaseResponse<Object>> cancelOrder(@FieldMap Map<String, Object> fields);


    //* 取消商品收藏
    @FormUrlEncoded
    @POST("college/delete_goods_collect")
    Observable<BaseResponse<Object>> deleteGoodsCollect(@FieldMap Map<String, Object> fields);

    //* 取消医生收藏
    @FormUrlEncoded
    @POST("college/delete_doctors_collect")
    Observable<BaseResponse<Object>> deleteDoctorsCollect(@FieldMap Map<String, Object> fields);

    //* 取消校园收藏
    @FormUrlEncoded
    @POST("college/delete_college_collect")
    Observable<BaseResponse<Object>> deleteCollegeCollect(@FieldMap Map<String, Object> fields);

    //* 获取文章列表
    @FormUrlEncoded
    @POST("Apply/getArticle")
    Observable<BaseResponse<ArticleListBean>> getArticleList(@FieldMap Map<String, Object> fields);


    //* 获取客服信息
    @POST("index/getCustomerServiceInfo")
    Observable<BaseResponse<CustomerServiceInfoBean>> getCustomerServiceInfo();

    //* 全部医院
    @FormUrlEncoded
    @POST("index/hospitalList")
    Observable<BaseResponse<AllHospitalBean.HospitalBean>> getHospitalAll(@FieldMap Map<String, Object> fields);

    //* 预约评论列表
    @FormUrlEncoded
    @POST("doctors/UserReservationComm")
    Observable<BaseResponse<SchoolCommentBean>> UserReservationComm(@FieldMap Map<String, Object> fields);

    // 获取校园列表
    @FormUrlEncoded
    @POST("College/getCollege")
    Observable<BaseResponse<GetCollege>> getCollege(@FieldMap Map<String, Object> fields);

    // 获取校园分类
    @POST("College/getCollegeCate")
    Observable<BaseResponse<GetCollegeCate>> getCollegeCate();

    // 获取校园详情
    @FormUrlEncoded
    @POST("College/getCollegeDetail")
    Observable<BaseResponse<CollegeDetailBean>> getCollegeDetail(@FieldMap Map<String, Object> fields);

    // 获取病史
    @FormUrlEncoded
    @POST("Doctors/getcase")
    Observable<BaseResponse<Object>> getCase(@FieldMap Map<String, Object> fields);

    // 设置学员病史
    @FormUrlEncoded
    @POST("doctors/setDoctorsReserveUser")
    Observable<BaseResponse<Object>> setDoctorsReserveUser(@FieldMap Map<String, Object> fields);

    // 获取预约用户
    @FormUrlEncoded
    @POST("doctors/getDoctorsReserveUser")
    Observable<BaseResponse<GetDoctorsReserveUserBean>> getDoctorsReserveUser(@FieldMap Map<String, Object> fields);

    // 获取预约列表
    @FormUrlEncoded
    @POST("doctors/getDoctorsReserveList")
    Observable<BaseResponse<GetDoctorsReserveList>> getDoctorsReserveList(@FieldMap Map<String, Object> fields);

    // 获取首页搜索列表
    @FormUrlEncoded
    @POST("College/search")
    Observable<BaseResponse<GetCollege>> collegeSearch(@FieldMap Map<String, Object> fields);

    // 更多推荐医生
    @FormUrlEncoded
    @POST("index/getGoodDoctorsListMore")
    Observable<BaseResponse<DoctorsListBean>> getDoctorsList(@FieldMap Map<String, Object> fields);

    // 获取活动详情
    @FormUrlEncoded
    @POST("College/getActivityDetail")
    Observable<BaseResponse<CommonEntity>> getActivityDetail(@FieldMap Map<String, Object> fields);

    // 获取公告详情
    @FormUrlEncoded
    @POST("College/getNoticeDetail")
    Observable<BaseResponse<CommonEntity>> getNoticeDetail(@FieldMap Map<String, Object> fields);

    // 设置个人病历
    @FormUrlEncoded
    @POST("user/userCase")
    Observable<BaseResponse<Object>> userCase(@FieldMap Map<String, Object> fields);

    // 获取个人病历
    @POST("user/userCaseInfo")
    Observable<BaseResponse<UserCaseInfo>> getUserCaseInfo();

    // 设置病历备注
    @FormUrlEncoded
    @POST("doctors/UserCaseAdvisoryRemark")
    Observable<BaseResponse<Object>> userCaseAdvisoryRemark(@FieldMap Map<String, Object> fields);

    // 获取我的收藏
    @FormUrlEncoded
    @POST("College/getCollect")
    Observable<BaseResponse<Object>> getCollect(@FieldMap Map<String, Object> fields);

    // 校园点赞或取消点赞
    @FormUrlEncoded
    @POST("College/getCollegeLike")
    Observable<BaseResponse<Object>> getCollegeLike(@FieldMap Map<String, Object> fields);

    // 提交医嘱
    @FormUrlEncoded
    @POST("Doctors/advice")
    Observable<BaseResponse<Object>> setDoctorsAdvice(@FieldMap Map<String, Object> fields);

    // 获取文章详情
    @FormUrlEncoded
    @POST("Apply/getArticleDetail")
    Observable<BaseResponse<CollegeDetailBean>> getArticleDetail(@FieldMap Map<String, Object> fields);

    // 获取文章评论列表
    @FormUrlEncoded
    @POST("Apply/DoctorArticleCommlist")
    Observable<BaseResponse<SchoolCommentBean>> doctorArticleCommlist(@FieldMap Map<String, Object> fields);


    // 获取商品优惠券列表
    @POST("goods/getCouponList")
    Observable<BaseResponse<GetCouponList>> getCouponList();


    // 收藏商品
    @FormUrlEncoded
    @POST("College/collect_goods")
    Observable<BaseResponse<Object>> collect_goods(@FieldMap Map<String, Object> fields);

    // 获取顶级分类列表
    @FormUrlEncoded
    @POST("goods/getCatListWeb")
    Observable<BaseResponse<GetCatListWebBean>> getCatListWeb(@FieldMap Map<String, Object> fields);

    // 获取优惠券列表
    @POST("goods/getCouponListWeb")
    Observable<BaseResponse<GetCouponList>> getCouponListWeb();

    // 获取我的商品收藏
    @FormUrlEncoded
    @POST("College/myGoodsCollect")
    Observable<BaseResponse<MyGoodsCollect>> getMyGoodsCollect(@FieldMap Map<String, Object> fields);

    // 提醒
    @FormUrlEncoded
    @POST("Doctors/reminder")
    Observable<BaseResponse<Object>> setReminder(@FieldMap Map<String, Object> fields);

    // 发布文章
    @FormUrlEncoded
    @POST("Apply/sendArticle")
    Observable<BaseResponse<Object>> sendArticle(@FieldMap Map<String, Object> fields);

    // 发起会诊
    @FormUrlEncoded
    @POST("doctors/userConsultation")
    Observable<BaseResponse<Object>> userConsultation(@FieldMap Map<String, Object> fields);

    // 会诊详情
    @FormUrlEncoded
    @POST("doctors/userConsultationinfo")
    Observable<BaseResponse<UserConsultationInfo>> userConsultationInfo(@FieldMap Map<String, Object> fields);

    // 获取会诊列表
    @FormUrlEncoded
    @POST("doctors/userConsultationList")
    Observable<BaseResponse<GetDoctorsAdvisoryListBean>> userConsultationList(@FieldMap Map<String, Object> fields);

    // 设置会诊信息
    @FormUrlEncoded
    @POST("doctors/userConsultationadd")
    Observable<BaseResponse<Object>> userConsultationadd(@FieldMap Map<String, Object> fields);

    // 发起会诊支付
    @FormUrlEncoded
    @POST("doctors/userConsultationpay")
    Observable<BaseResponse<PayBean>> userConsultationpay(@FieldMap Map<String, Object> fields);

    // 会诊详情
    @FormUrlEncoded
    @POST("doctors/userConsultationListInfo")
    Observable<BaseResponse<UserConsultationListInfoBean>> userConsultationListInfo(@FieldMap Map<String, Object> fields);

    // 我的代发+预约
    @FormUrlEncoded
    @POST("doctors/getUserReservationList")
    Observable<BaseResponse<GetUserReservationList>> getUserReservationList(@FieldMap Map<String, Object> fields);

    // 预约
    @FormUrlEncoded
    @POST("Doctors/userReservation")
    Observable<BaseResponse<UserReservationBean>> userReservation(@FieldMap Map<String, Object> fields);

    // 科室医生排班
    @FormUrlEncoded
    @POST("doctors/getDepartmentDoctors")
    Observable<BaseResponse<GetDepartmentDoctors>> getDepartmentDoctors(@FieldMap Map<String, Object> fields);

    // 获取医院科室
    @FormUrlEncoded
    @POST("doctors/getHospitalDepartment")
    Observable<BaseResponse<GetHospitalDepartmentBean>> getHospitalDepartment(@FieldMap Map<String, Object> fields);

    // 预约单
    @FormUrlEncoded
    @POST("doctors/addDoctorsReserve")
    Observable<BaseResponse<AddDoctorsReserveBean>> addDoctorsReserve(@FieldMap Map<String, Object> fields);

    // 会诊单接诊
    @FormUrlEncoded
    @POST("doctors/DoctorsAdvisoryIsShift")
    Observable<BaseResponse<DoctorPayBean>> addDoctorsAdvisoryIsShift(@FieldMap Map<String, Object> fields);

    // 委托单支付
    @FormUrlEncoded
    @POST("doctors/addUserCaseAdvisory")
    Observable<BaseResponse<UserPayBean>> addUserCaseAdvisory(@FieldMap Map<String, Object> fields);

    // 获取单次积分详情
    @FormUrlEncoded
    @POST("Userscorelog/userScoreLog")
    Observable<BaseResponse<UserScoreLogBean>> userScoreLog(@FieldMap Map<String, Object> fields);

    // 设置推送注册id
    @FormUrlEncoded
    @POST("user/setRegistrationId")
    Observable<BaseResponse<Object>> setRegistrationId(@FieldMap Map<String, Object> fields);

    // 我的代发+预约
    @FormUrlEncoded
    @POST("doctors/getDoctorsReserveUserList")
    Observable<BaseResponse<DoctorsReserveUserBean>> getDoctorsReserveUserList(@FieldMap Map<String, Object> fields);

    // 获取诊室信息
    @FormUrlEncoded
    @POST("doctors/getDoctorsInfo")
    Observable<BaseResponse<GetDoctorsInfoBean>> getDoctorsInfo(@FieldMap Map<String, Object> fields);

    // 诊室信息编辑
    @FormUrlEncoded
    @POST("user/setDoctorsInfo")
    Observable<BaseResponse<Object>> setDoctorsInfo(@FieldMap Map<String, Object> fields);

    // 设置签名
    @FormUrlEncoded
    @POST("user/setSign")
    Observable<BaseResponse<Object>> setSign(@FieldMap Map<String, Object> fields);

    // 医生评分
    @FormUrlEncoded
    @POST("doctors/doctorsStar")
    Observable<BaseResponse<Object>> doctorsStar(@FieldMap Map<String, Object> fields);

    // 预约评分
    @FormUrlEncoded
    @POST("Doctors/userReservationStar")
    Observable<BaseResponse<Object>> setCommentStar(@FieldMap Map<String, Object> fields);

    // 获取个人信息
    @GET("user/profile")
    Observable<BaseResponse<Object>> getUserProfile(@Query("nickname") String nickname);

    // 修改个人信息
    @FormUrlEncoded
    @POST("user/profile")
    Observable<BaseResponse<Object>> changeUserProfile(@FieldMap Map<String, Object> fields);

    // 获取委托单列表
    @POST("Doctors/adviceUserlist")
    Observable<BaseResponse<List<AdviceUserlistBean>>> adviceUserlist();

    // 获取委托单详情
    @FormUrlEncoded
    @POST("Doctors/adviceUserInfo")
    Observable<BaseResponse<AdviceUserInfo>> adviceUserInfo(@FieldMap Map<String, Object> fields);

    // 获取用户处方列表
    @FormUrlEncoded
    @POST("order/getUserPrescriptionList")
    Observable<BaseResponse<MsgUserPrescriptionListBean>> getUserPrescriptionList(@FieldMap Map<String, Object> fields);

    // 提交提方
    @FormUrlEncoded
    @POST("order/adviceUserOrderPreview")
    Observable<BaseResponse<OneKeyOrderPreviewBean>> adviceUserOrderPreview(@FieldMap Map<String, Object> fields);

    // 提交提方支付
    @FormUrlEncoded
    @POST("order/adviceUserAddOrder")
    Observable<BaseResponse<AdviceUserAddOrderBean>> adviceUserAddOrder(@FieldMap Map<String, Object> fields);

    // 智能配药用户详情
    @FormUrlEncoded
    @POST("order/orderCheckingUserInfo")
    Observable<BaseResponse<CheckingUserInfoBean>> orderCheckingUserInfo(@FieldMap Map<String, Object> fields);

    @POST("index/about")
    Observable<BaseResponse<AboutEntity>> about();

    //* 添加校园评论
    @FormUrlEncoded
    @POST("college/addCollegeComm")
    Observable<BaseResponse<Object>> addCollegeComm(@FieldMap Map<String, Object> fields);

    //* 获取校园评论列表
    @FormUrlEncoded
    @POST("College/CollegeCommlist")
    Observable<BaseResponse<SchoolCommentBean>> getCollegeCommlist(@FieldMap Map<String, Object> fields);

    //* 删除校园评论
    @FormUrlEncoded
    @POST("college/delCollegeComm")
    Observable<BaseResponse<Object>> delCollegeComm(@FieldMap Map<String, Object> fields);

    //* 添加文章评论
    @FormUrlEncoded
    @POST("Apply/addDoctorArticleComm")
    Observable<BaseResponse<Object>> addDoctorArticleComm(@FieldMap Map<String, Object> fields);

    //* 删除文章评论
    @FormUrlEncoded
    @POST("Apply/delDoctorArticleComm")
    Observable<BaseResponse<Object>> delDoctorArticleComm(@FieldMap Map<String, Object> fields);

    /**
     * Each map entry becomes one form pair, with its value written in its string form. The payload
     * is typed as Object, so callers get whatever structure the converter produces and must
     * inspect it themselves instead of reading typed fields.
     */
    @FormUrlEncoded
    @POST("index/alilogin")
    Observable<BaseResponse<Object>> alilogin(@FieldMap Map<String, Object> fields);

    // 申请入驻
    @FormUrlEncoded
    @POST("Apply/applySettle")
    Observable<BaseResponse<Object>> applySettle(@FieldMap Map<String, Object> fields);

    /**
     * Parses into GetDoctorsAdvisoryList, which differs from GetDoctorsAdvisoryListBean returned
     * by userConsultationList and from GetUserDoctorsAdvisoryList returned by
     * getUserDoctorsAdvisoryList. Moving a screen between these endpoints therefore also means
     * changing the parsed type. An empty map still sends a valid form-encoded request that simply
     * carries no fields.
     */
    @FormUrlEncoded
    @POST("doctors/getDoctorsAdvisoryList")
    Observable<BaseResponse<GetDoctorsAdvisoryList>> getDoctorsAdvisoryList(@FieldMap Map<String, Object> fields);

    // 获取云诊室列表
    @FormUrlEncoded
    @POST("doctors/getDoctorsReservationList")
    Observable<BaseResponse<GetConsultationRoomBean>> getConsultationRoomList(@FieldMap Map<String, Object> fields);

    // 获取云诊室信息
    @FormUrlEncoded
    @POST("doctors/getDoctorsReservationInfo")
    Observable<BaseResponse<GetConsultationDetailBean>> getDoctorsReservationInfo(@FieldMap Map<String, Object> fields);

    // 获取图文咨询信息
    @FormUrlEncoded
    @POST("doctors/getDoctorsAdvisoryInfo")
    Observable<BaseResponse<GetDoctorsAdvisoryInfo>> getDoctorsAdvisoryInfo(@FieldMap Map<String, Object> fields);

    // 获取用户咨询列表
    @FormUrlEncoded
    @POST("doctors/getUserDoctorsAdvisoryList")
    Observable<BaseResponse<GetUserDoctorsAdvisoryList>> getUserDoctorsAdvisoryList(@FieldMap Map<String, Object> fields);


    // 申请停止云诊室
    @FormUrlEncoded
    @POST("index/jiesan")
    Observable<BaseResponse<Object>> destroyRoom(@FieldMap Map<String, Object> fields);

    // 更新图片
    @FormUrlEncoded
    @POST("college/update_image")
    Observable<BaseResponse<Object>> update_image(@FieldMap Map<String, Object> fields);

    // 粉丝列表
    @FormUrlEncoded
    @POST("user/fans")
    Observable<BaseResponse<FansBean>> getFans(@FieldMap Map<String, Object> fields);

    // 微信授权换取 access_token
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXLoginBean> getWxToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code,
            @Query("grant_type") String grantType);
}
