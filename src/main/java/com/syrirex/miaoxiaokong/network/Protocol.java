/*
 * Maps each ProtocolService constant to a full request URL. Each constant's toString gives a path,
 * except POST_REPLY, whose toString is a complete URL. generateUrl picks the host by comparing the
 * constant's ordinal with six boundary constants, so declaration order decides the host: moving or
 * inserting a constant can move it to another host. The host strings are public, non-final
 * statics, so reassigning one changes every URL built after that.
 */
package com.syrirex.miaoxiaokong.network;

public class Protocol
{
	// 默认服务器请求地址
	public static String DEFAULT_SERVICE_HOST = "http://www.appportal.example/appservice";
	/**
	 * Not a host prefix: POST_REPLY.toString returns it unchanged as the whole URL.
	 */
	public static String DEFAULT_HOST_REPLY_POST = "http://www.appportal.example/plugin.php?id=appapi";
	/**
	 * Prefix for USER_REGIST through DELETE_ALL_MESSAGS.
	 */
	public static String DEFAULT_USER_HOST = "http://user.appportal.example";
	/**
	 * Prefix for GET_ALL_TOPICS through PRAISE_TOPIC.
	 */
	public static String DEFAULT_HUATI_HOST = "http://ps.appportal.example";
	/**
	 * Prefix for GET_ACTION_MEETINGS through ACTION_SIGNIN.
	 */
	public static String DEFAULT_ACTION_HOST = "http://act.appportal.example";
	/**
	 * Prefix for GUANFEI_CALCULATE through GUIDE_GET_MY_DISCUSS, which includes PATENT_SEARCH and
	 * every GUIDE_ constant.
	 */
	public static String DEFAULT_TOOLS_HOST = "http://tools.appportal.example";
	/**
	 * Prefix for EXAM_PAST_CATALOGUE through the last constant, WRITE_EXPERIENCE.
	 */
	public static String DEFAULT_EXAM_HOST = "http://exam.appportal.example";
	
	// 用户头像
	public static String USER_IMAGE_URL_FMT = "http://www.appportal.example/uc_server/avatar.php?uid=%s&size=middle";
	
	// 协议服务类型
	public static enum ProtocolService
	{
		/**
		 * Because every constant overrides toString, toString() returns a path rather than the
		 * constant's name; use name() to get the name. This constant reads DEFAULT_HOST_REPLY_POST
		 * each time it is called, so it picks up any reassignment.
		 */
		POST_REPLY
		{
			@Override
			public String toString()
			{
				return DEFAULT_HOST_REPLY_POST;
			}
		},
		
		/**
		 * UPLOAD_AVATAR through REPLY_LIST (ordinals 1 to 7) sit below USER_REGIST, so they fall
		 * to the last branch and get DEFAULT_SERVICE_HOST.
		 */
		UPLOAD_AVATAR
		{
			@Override
			public String toString()
			{
				return "/modfiyUserinfo.php";
			}
		},
		USER_LOGIN
		{
			@Override
			public String toString()
			{
				return "/userLogin.php";
			}
		},
		ARTICLE_LIST
		{
			@Override
			public String toString()
			{
				return "/articleList.php";
			}
		},
		FORUM_LIST
		{
			@Override
			public String toString()
			{
				return "/forumList.php";
			}
		},
		THREAD_LIST
		{
			@Override
			public String toString()
			{
				return "/threadList.php";
			}
		},
		CONTENT_DETAIL
		{
			@Override
			public String toString()
			{
				return "/contentDetail.php";
			}
		},
		REPLY_LIST
		{
			@Override
			public String toString()
			{
				return "/replyList.php";
			}
		},
        /**
         * Lowest boundary in generateUrl: from here up to DELETE_ALL_MESSAGS, URLs use
         * DEFAULT_USER_HOST.
         */
        USER_REGIST
		{
			@Override
			public String toString()
			{
				return "/apiapp/regApp";
			}
		},
		USER_PROFILE
		{
			@Override
			public String toString()
			{
				return "/apiapp/getUserInfo";
			}
		},
		ADD_TAG
		{
			@Override
			public String toString()
			{
				return "/apiapp/addUserTag";
			}
		},
		DELETE_TAG
		{
			@Override
			public String toString()
			{
				return "/apiapp/delTag";
			}
		},
		ADD_WORK
		{
			@Override
			public String toString()
			{
				return "/apiapp/addwork";
			}
		},
		MODIFY_WORK
		{
			@Override
			public String toString()
			{
				return "/apiapp/modifWork";
			}
		},
		DELETE_WORK
		{
			@Override
			public String toString()
			{
				return "/apiapp/delWork";
			}
		},
		ADD_EDUCATION
		{
			@Override
			public String toString()
			{
				return "/apiapp/addEdu";
			}
		},
		MODIFY_EDUCATION
		{
			@Override
			public String toString()
			{
				return "/apiapp/modifEdu";
			}
		},
		DELETE_EDUCATION
		{
			@Override
			public String toString()
			{
				return "/apiapp/delEdu";
			}
		},
		MODIFY_CONTACTS
		{
			@Override
			public String toString()
			{
				return "/apiapp/updateUserContact";
			}
		},
		MODIFY_BASEINFO
		{
			@Override
			public String toString()
			{
				return "/apiapp/updateUserInfo";
			}
		},
		MODIFY_INTRO
		{
			@Override
			public String toString()
			{
				return "/apiapp/updateUserInstro";
			}
		},
		GET_PROVINCE
		{
			@Override
			public String toString()
			{
				return "/openapi/getChinaProvince";
			}
		},
		GET_CITY
		{
			@Override
			public String toString()
			{
				return "/openapi/getChinaCity";
			}
		},
		GET_RECOMMENDS
		{
			@Override
			public String toString()
			{
				return "/apiapp/getUserRecommendFriend";
			}
		},
		GET_NEARBY_USERS
		{
			@Override
			public String toString()
			{
				return "/apiapp/getUserNearby";
			}
		},
		GET_FRIENDS
		{
			@Override
			public String toString()
			{
				return "/apiapp/getMyfriend";
			}
		},
		CHANGE_PWD
		{
			@Override
			public String toString()
			{
				return "/apiapp/editUserPassword";
			}
		},
		FEED_BACK
		{
			@Override
			public String toString()
			{
				return "/apiapp/setFeedback";
			}
		},
		CHECK_UPDATE
		{
			@Override
			public String toString()
			{
				return "/openapi/checkupdate";
			}
		},
		SEND_MESSAGE
		{
			@Override
			public String toString()
			{
				return "/apiapp/sendMessage";
			}
		},
		/**
		 * Shares its path with REQ_ADD_FRIEND; both sit in the user-host range, so they produce
		 * the same URL.
		 */
		ADD_FRIEND
		{
			@Override
			public String toString()
			{
				return "/apiapp/addFriend";
			}
		},
		GET_REQUEST_LIST
		{
			@Override
			public String toString()
			{
				return "/apiapp/getReqfriend";
			}
		},
		REFUSE_FRIEND_REQUEST
		{
			@Override
			public String toString()
			{
				return "/apiapp/refuseRequest";
			}
		},
		AGREE_FRIEND_REQUEST
		{
			@Override
			public String toString()
			{
				return "/apiapp/agreeFriend";
			}
		},
		DELETE_MY_FRIEND
		{
			@Override
			public String toString()
			{
				return "/apiapp/deleteFrield";
			}
		},
		REQ_ADD_FRIEND
		{
			@Override
			public String toString()
			{
				return "/apiapp/addFriend";
			}
		},
		PRAISE_TAG
		{
			@Override
			public String toString()
			{
				return "/apiapp/setTagPraise";
			}
		},
		
		GET_ALL_MESSAGES
		{
			@Override
			public String toString()
			{
				return "/apiapp/getMessage";
			}
		},
		GET_MESSAGE_DETAIL
		{
			@Override
			public String toString()
			{
				return "/apiapp/getPmView";
			}
		},
		DELETE_ALL_MESSAGS
		{
			@Override
			public String toString()
			{
				return "/apiapp/clearAllMsgByTouid";
			}
		},
		/**
		 * Boundary for DEFAULT_HUATI_HOST, which covers this constant through PRAISE_TOPIC.
		 */
		GET_ALL_TOPICS
		{
			@Override
			public String toString()
			{
				return "/openapi/getTopicNewHot";
			}
		},
		GET_ALL_TOPICS2
		{
			@Override
			public String toString()
			{
				return "/openapi/getMyPartakeTopic";
			}
		},
		GET_MY_TOPICS
		{
			@Override
			public String toString()
			{
				return "/openapi/getMySubTopic";
			}
		},
		GET_TOPIC_DETAILS
		{
			@Override
			public String toString()
			{
				return "/openapi/getTopicInfo";
			}
		},
	SUBMIT_TOPIC
	{
			@Override
			public String toString()
			{
				return "/apiapp/subTopic";
			}
	},
	REPLY_TOPIC
	{
		@Override
		public String toString()
		{
			return "/apiapp/replyTopic";
		}
	},
	DELETE_TOPIC
	{
		@Override
		public String toString()
		{
			return "/apiapp/deleteTopic";
		}
	},
	PRAISE_TOPIC
	{
		@Override
		public String toString()
		{
			return "/apiapp/settopicsstate";
		}
	},
	/**
	 * Boundary for DEFAULT_ACTION_HOST, which covers this constant through ACTION_SIGNIN,
	 * including the /api/ paths.
	 */
	GET_ACTION_MEETINGS
	{
		@Override
		public String toString()
		{
			return "/openapi/getActList";
		}
	},
	GET_ACTION_DETAILS
	{
		@Override
		public String toString()
		{
			return "/openapi/getactdetail";
		}
	},
	REQUEST_CAPTCHA
	{
		@Override
		public String toString()
		{
			return "/api/sendMobileCaptcha";
		}
	},
	ACTION_APPLY
	{
		@Override
		public String toString()
		{
			return "/api/setApply";
		}
	},
	ACTION_WRITE_COMMENT
	{
		@Override
		public String toString()
		{
			return "/api/setComment";
		}
	},
	GET_ACTION_ATTRS
	{
		@Override
		public String toString()
		{
			return "/openapi/getActAttr";
		}
	},
	SUBMIT_ACTION_ATTRS
	{
		@Override
		public String toString()
		{
			return "/api/setActAttrOptionSelected";
		}
	},
	ACTION_SIGNIN
	{
		@Override
		public String toString()
		{
			return "/api/qrcodeSignin";
		}
	},
	/**
	 * Boundary for DEFAULT_TOOLS_HOST; everything from here up to, but not including,
	 * EXAM_PAST_CATALOGUE uses it.
	 */
	GUANFEI_CALCULATE
	{
		@Override
		public String toString()
		{
			return "/annual/compute";
		}
	},
	PATENT_SEARCH
	{
		@Override
		public String toString()
		{
			return "/Apiweb/webGain";
		}
	},
	/**
	 * The GUIDE_ constants get the tools host only because they are declared between
	 * GUANFEI_CALCULATE and EXAM_PAST_CATALOGUE.
	 */
	GUIDE_GET_DATA
	{
		@Override
		public String toString()
		{
			return "/openapi/getGuideData";
		}
	},
	GUIDE_GET_CHAPTER
	{
		@Override
		public String toString()
		{
			return "/openapi/getChapter";
		}
	},
	GUIDE_GET_DETAILS
	{
		@Override
		public String toString()
		{
			return "/openapi/discussInfo";
		}
	},
	GUIDE_ADD_COMMENT
	{
		@Override
		public String toString()
		{
			return "/apiapp/replyDiscuss";
		}
	},
	GUIDE_GET_COMMENTS
	{
		@Override
		public String toString()
		{
			return "/openapi/getDiscuss";
		}
	},
	GUIDE_ADD_COLLECT
	{
		@Override
		public String toString()
		{
			return "/apiapp/collDiscuss";
		}
	},
	GUIDE_GET_COLLECTS
	{
		@Override
		public String toString()
		{
			return "/openapi/getCollect";
		}
	},
	GUIDE_SEARCH
	{
		@Override
		public String toString()
		{
			return "/openapi/searchDiscuss";
		}
	},
	GUIDE_GET_SEARCH_DETAILS
	{
		@Override
		public String toString()
		{
			return "//openapi/searchDetails";
		}
	},
	GUIDE_GET_HOT_DISCUSS
	{
		@Override
		public String toString()
		{
			return "/openapi/hotDiscuss";
		}
	},
	GUIDE_GET_MY_DISCUSS
	{
		@Override
		public String toString()
		{
			return "/openapi/getMyDiscuss";
		}
	},
	/**
	 * Highest boundary: this constant and every constant after it, including any appended at the
	 * end, go to DEFAULT_EXAM_HOST.
	 */
	EXAM_PAST_CATALOGUE
	{
		@Override
		public String toString()
		{
			return "/openapi/pastExam";
		}
	},
	EXAM_PAST_LIST
	{
		@Override
		public String toString()
		{
			return "/openapi/examList";
		}
	},
	EXAM_CATEGORY_CATALOGUE
	{
		@Override
		public String toString()
		{
			return "/openapi/categoryExam";
		}
	},
	/**
	 * Although its path is under /apiapp/, its position puts it on the exam host.
	 */
	COLLECT_QUESTION
	{
		@Override
		public String toString()
		{
			return "/apiapp/actCollect";
		}
	},
	EXAM_OUTLINE
	{
		@Override
		public String toString()
		{
			return "/openapi/outlinExam";
		}
	},
	EXAM_OUTLINE_DETAIL
	{
		@Override
		public String toString()
		{
			return "/openapi/outlineCotent";
		}
	},
	EXAM_OUTLINE_QUESTIONS
	{
		@Override
		public String toString()
		{
			return "/openapi/relaedExam";
		}
	},
	EXAM_ERROR_LISTS
	{
		@Override
		public String toString()
		{
			return "/openapi/wringExam";
		}
	},
	EXAM_COLLECT_LISTS
	{
		@Override
		public String toString()
		{
			return "/openapi/collectExam";
		}
	},
	EXAM_SUBMIT_ANSWERS
	{
		@Override
		public String toString()
		{
			return "/openapi/resExam";
		}
	},
	EXAM_EXPERIENCES
	{
		@Override
		public String toString()
		{
			return "/openapi/expExam";
		}
	},
	GET_QUESTION_ITEM
	{
		@Override
		public String toString()
		{
			return "/openapi/getQuestion";
		}
	},
	/**
	 * Last constant; a new constant added after it lands on the exam host.
	 */
	WRITE_EXPERIENCE
	{
		@Override
		public String toString()
		{
			return "/apiapp/replyExp";
		}
	};
	}
	
	// 根据协议服务类型生成URL
	public static String generateUrl(final ProtocolService type)
	{
		// Every branch below assigns url, so the method never returns this initial null.
		String url = null;
		// Checked first because POST_REPLY has ordinal 0 and would otherwise reach the final else
		// and be prefixed with DEFAULT_SERVICE_HOST. For a null type this test is false, and the
		// next ordinal() call throws NullPointerException.
		if (type == ProtocolService.POST_REPLY){
			url = type.toString();
		}else if (type.ordinal() >= ProtocolService.EXAM_PAST_CATALOGUE.ordinal()){
			url = String.format("%s%s", DEFAULT_EXAM_HOST, type.toString());
		}else if (type.ordinal() >= ProtocolService.GUANFEI_CALCULATE.ordinal()){
			url = String.format("%s%s", DEFAULT_TOOLS_HOST, type.toString());
		}else if (type.ordinal() >= ProtocolService.GET_ACTION_MEETINGS.ordinal()){
			url = String.format("%s%s", DEFAULT_ACTION_HOST, type.toString());
		}else if (type.ordinal() >= ProtocolService.GET_ALL_TOPICS.ordinal()){
			url = String.format("%s%s", DEFAULT_HUATI_HOST, type.toString());
		}else if (type.ordinal() >= ProtocolService.USER_REGIST.ordinal()){
			url = String.format("%s%s", DEFAULT_USER_HOST, type.toString());
		}else{
			// Reached by ordinals 1 to 7 only; for example, USER_LOGIN gives DEFAULT_SERVICE_HOST
			// followed by "/userLogin.php".
			url = String.format("%s%s", DEFAULT_SERVICE_HOST, type.toString());
		}
		
		return url;
	}

}
