/*
 * Collects the server addresses the app calls into one constants interface. These are the .do
 * endpoints for login, registration, contacts, job search, referrals, messages, commissions and
 * profile editing, plus base paths for avatar, city and banner images. Fields declared in an
 * interface are implicitly public, static and final, so any class can read them as
 * AppConstant.NAME. Because they are compile-time constant strings, the compiler copies their
 * values into each class that uses them, so a changed address takes effect only where those
 * classes are recompiled. Every address uses plain http and sits on one of three hosts, for API
 * calls, user images and stored media.
 */
package com.syrirex.miaoxiaokong.app;

/**
 * Declares constants only, no methods; the public static final written on each field repeats what
 * an interface field already has.
 */
public interface AppConstant {

	/**
	 * Login and registration each come as a pair: the first constant of the pair requests a
	 * verification code, and the second submits that code with the login or registration data.
	 */
	public  static final String LOGIN_CHECK="http://api.jobs-app.example/updateloginbycode.do";//发送登录验证码请求验证码
	public  static final String LOGIN="http://api.jobs-app.example/login/userlogin.do";//手机验证码登录
	public  static final String REGISTER_CHECK="http://api.jobs-app.example/updateVerificationCodeByM.do";//注册发送验证码
	public  static final String REGISTER="http://api.jobs-app.example/register/adduserinfo.do";//提交注册信息
	public  static final String Myinfo="http://api.jobs-app.example/register/saveuserinfo.do";//保存用户信息
	/**
	 * GET_CITY and GET_CITYLIST hold the same address but are separate constants, so editing one
	 * leaves the other unchanged.
	 */
	public  static final String GET_CITY="http://api.jobs-app.example/xml/ReadCitiesxml.do";//首页
	public  static final String GET_ACONSTTEBIE="http://api.jobs-app.example/myperson/findrecperson.do";//通讯录专属人脉
	public  static final String GET_CONSTACTMY="http://api.jobs-app.example/myperson/findmyperson.do";//通讯录我的人脉
	public  static final String GET_CONSTACTWORK="http://api.jobs-app.example/myperson/findsameworkper.do";//共同经历
	public  static final String GET_PROV="http://api.jobs-app.example/xml/ReadProvincesxml.do";//获取省级信息
	public  static final String GET_CITYLIST="http://api.jobs-app.example/xml/ReadCitiesxml.do";//获取地市信息
	public  static final String GET_POSTIONTYPE="http://api.jobs-app.example/job/findallleibie.do";//职位类别
	public  static final String GET_POSITIONLIST="http://api.jobs-app.example/job/findjoblist.do";//查询职位列表
	public  static final String GET_POSITIONDETAILS="http://api.jobs-app.example/job/findjobinfobyid.do";//查询职位详情
	public  static final String GET_ENTDETAILS="http://api.jobs-app.example/job/findcompanyinfobyid.do";//查询企业详情
	public  static final String GET_ENTPOSITIONLIST="http://api.jobs-app.example/job/findjobsbyid.do";//查询是内荐职位
	public  static final String FINDJOBBYALL="http://api.jobs-app.example/job/findjobbyall.do";//查询出推荐职位
	public  static final String TUJIIANWO="http://api.jobs-app.example/refferals/savemyself.do";//推荐加入友荐-推荐我
	public  static final String ADD_TUIJIANTA="http://api.jobs-app.example/refferals/saverefferalsper.do";//友荐内推荐好友
	public  static final String TUIJIANTAWANSHAN="http://api.jobs-app.example/refferals/saveuserinfo.do";//完善推荐他人信息
	public  static final String GET_MESSAGEUSER="http://api.jobs-app.example/usermsg/findKuserReferralsSuccessNumByid.do";//获取接受系统或他人推荐信息
	public  static final String GET_MESSAGELIST="http://api.jobs-app.example/usermsg/findKUserMessageByid.do";//获取接受系统或他人推荐信息列表
	public static final String DELETE_MESSAGE="http://api.jobs-app.example/usermsg/deleteKUserMessageByumeid.do";//删除消息
	public static final String GET_YONGJINWO="http://api.jobs-app.example/usermoney/findKuserReferralsWOById.do";//我的佣金
	public static final String GET_YONGJINTA="http://api.jobs-app.example/usermoney/findKuserReferralsTAById.do";//他和他的佣金
	public static final String JIESHOURUZHI="http://api.jobs-app.example/refferals/updatestate.do";//更新状态接受入职
	public static final String GETMYINFO="http://api.jobs-app.example/user/findKuserinfobyurid.do";//获取个人信息
	public static final String UPDATE_USERNAME="http://api.jobs-app.example/user/updateUserInfoNameById.do";//修改用户的真实实名
	public static final String UPDATEPWD="http://api.jobs-app.example/user/updateKUserReginfopwdById.do";//修改密码
	/**
	 * Email and mobile changes follow the same code-then-submit pairing: UPDATEEMAIL_CHECK goes
	 * with UPDATEEMAIL and UPDATEMOBILE_CHECK with UPDATEMOBILE. The two code senders sit at the
	 * API root rather than under the user path.
	 */
	public static final String UPDATEEMAIL_CHECK="http://api.jobs-app.example/updatesendEmailCode.do";//修改邮箱发送验证码
	public static final String UPDATEEMAIL="http://api.jobs-app.example/user/updateUserReginfoemailById.do";//修改邮箱
	public static final String UPDATEMOBILE_CHECK="http://api.jobs-app.example/updatesendCode.do";//修改手机发送验证码
	public static final String UPDATEMOBILE="http://api.jobs-app.example/user/updateKUserReginfotelById.do";//修改手机号
	public static final String UPDATE_WEIXIN="http://api.jobs-app.example/user/updateUserinfoweixinById.do";//修改微信号
	/**
	 * Project, work, education and expected-job records each have their own add, get, update and
	 * delete addresses under the user path, so a caller must pick the constant that matches both
	 * the record type and the operation.
	 */
	public static final String ADD_PROJ="http://api.jobs-app.example/user/saveKUserProjectById.do";//添加项目
	public static final String GET_PROJ="http://api.jobs-app.example/user/findKUserProjectById.do";//查询项目
	public static final String DELETE_PROJ="http://api.jobs-app.example/user/deleteKUserProjectByworkuoId.do";//删除项目
	public static final String UPDATE_PROJ="http://api.jobs-app.example/user/updateKUserProjectByworkuoId.do";//修改项目
	public static final String ADD_WORK="http://api.jobs-app.example/user/saveKUserWorkInfoById.do";//添加工作
	public static final String GET_WORK="http://api.jobs-app.example/user/findKUserWorkInfoByurId.do";//查询工作
	public static final String DELETE_WORK="http://api.jobs-app.example/user/deleteKUserWorkInfoByworkId.do";//删除我的工作
	public static final String UPDATE_WORK="http://api.jobs-app.example/user/updateKUserWorkInfoByworkId.do";//修改我的工作
	public static final String ADD_EDUCATION="http://api.jobs-app.example/user/saveKUserEduById.do";//添加教育经历
	public static final String UPDATE_EDUCATION="http://api.jobs-app.example/user/updateKUserEduByeduId.do";//修改教育经历
	public static final String DELETE_EDUCATION="http://api.jobs-app.example/user/deleteKUserEduByeduId.do";//删除教育经历
	public static final String GET_EDUCATION="http://api.jobs-app.example/user/findKUserEduById.do";//获取教育经历
	public static final String ADD_QIWANGWORK="http://api.jobs-app.example/user/saveKUserWorkById.do";//添加期望工作
	public static final String QIWANGWORKLIST="http://api.jobs-app.example/user/findKUserWorkById.do";//获取期望工作列表
	public static final String UPDATEUSERINFO="http://api.jobs-app.example/user/updateKUserInfoByurId.do";//修改个人信息
	public static final String DELETE_QIWANGWORK="http://api.jobs-app.example/user/deleteKUserWorkByworkuoId.do";//删除期望工作
	public static final String UPDATE_QIWANGWORK="http://api.jobs-app.example/user/updateKUserWorkByworkuoId.do"; //修改期望工作信息
	/**
	 * Commission reads sit under the usermoney path, while TIXIAN, which also changes money state,
	 * sits under the refferals path with the referral endpoints.
	 */
	public static final String GET_YONGJINUSER="http://api.jobs-app.example/usermoney/findKuserMoneyById.do";//查询佣金信息
	public static final String TIXIAN="http://api.jobs-app.example/refferals/updategetmoney.do";//提现接口
	public static final String UPDATE_MONDEY="http://api.jobs-app.example/usermoney/updatemoney.do";//修改佣金信息
	public static final String GETWEIXIN="http://api.jobs-app.example/refferals/findweixin.do";//根据城市判断是否显示微信号
	/**
	 * USER_LOGO, CITY_LOGO and BANNER_URI are directory prefixes ending in a slash rather than
	 * endpoints, so a file name appended directly gives the full image address; a leading slash on
	 * that name would produce a double slash.
	 */
	public static final String USER_LOGO="http://img.jobs-app.example/upload/photo/";//用户头像
	public static final String CITY_LOGO="http://oss.jobs-app.example/upload/co/";//城市图片
	public static final String RANKINGLIST="http://api.jobs-app.example/usermsg/findpaihangbang.do";//排行榜
	public static final String POSITION_GETINFO="http://api.jobs-app.example/refferals/findmyinfo.do";//未登录情况下获取个人信息接口
	public static final String GET_VERSION="http://api.jobs-app.example/usermsg/findBanBen.do";//版本更新接口
	public static final String PILIANGTUIJIAN="http://api.jobs-app.example/refferals/updatereffermany.do";//未登录情况下批量推荐
	public static final String BANNER_URI="http://oss.jobs-app.example/images/banner/android/";//banner链接地址

	
	
	
	
}
