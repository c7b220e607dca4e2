/*
 * Builds endpoint URLs once and keeps each as a String constant, either on AppConfig itself or on
 * the nested ApiEndpoints holder. Each URL comes from api(), which joins the base-address string
 * resource, "api/" and an endpoint name. AppConfig and ApiEndpoints are initialised separately, so
 * ApiEndpoints' URLs are built only when something first reads that class, for example through
 * getShareIndex. Some endpoints, such as banner, region and serviceInfo, appear on both classes
 * with equal values. The two instance methods, getUseCard and getVideoCacheDir, are reached
 * through INSTANCE.
 */
package com.dramevia.wk;

import win.zwping.plib.Util;

/**
 * desc : 接口地址与全局配置
 * <p>
 * The base address is the resource {@code api_base_url}; every endpoint is that base plus "api/" plus its name.
 * Callers reach an endpoint here as a static field ({@code AppConfig.banner}, {@code ApiEndpoints.goodsPage}) or a
 * static getter ({@code ApiEndpoints.getBanner()}).
 */
public final class AppConfig {

    /**
     * Java runs static initialisers in source order, so this is created before the URL fields
     * below. The private constructor makes this the only instance, and callers use it for the two
     * non-static methods.
     */
    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    /**
     * Reads the resource on each call and adds no separator before "api/", so the base value must
     * end with "/". For example, a base of "B/" and the name "login" give "B/api/login". The
     * method is package-private, so only code in com.dramevia.wk can build further URLs this way.
     */
    static String api(String name) {
        return Util.getApp().getString(R.string.api_base_url) + "api/" + name;
    }

    /**
     * Each field is computed once during AppConfig's class initialisation, and Util.getApp() is
     * called at that moment. WkApplication.onCreate calls Util.init as its first step.
     */
    public static final String banner = api("banner");
    public static final String region = api("region");
    public static final String serviceInfo = api("serviceInfo");
    public static final String goodsPage = api("goodsPage");
    public static final String profession = api("profession");
    public static final String goodsChange = api("goodsChange");
    public static final String directionList = api("directionList");
    public static final String examOutline = api("examOutline");
    /**
     * The field name differs from the endpoint name: getExamDoDtl holds the URL built from
     * "examDoDtl".
     */
    public static final String getExamDoDtl = api("examDoDtl");
    public static final String canYouShare = api("canYouShare");
    public static final String shareRedPacket = api("shareRedPacket");
    public static final String receiveRedPacket = api("receiveRedPacket");
    public static final String valuable = api("valuable");
    public static final String liveHistoryList = api("liveHistoryList");
    public static final String liveHistoryUrl = api("liveHistoryUrl");
    public static final String liveInfo = api("liveInfo");
    public static final String liveSubscribe = api("liveSubscribe");
    public static final String uploadRcImg = api("uploadRcImg");
    /* 离线观看分钟数上报 */
    public static final String OFFLINE_TOTAL = api("offlineTotal");

    /**
     * Returns AppConfig's own serviceInfo, which equals ApiEndpoints.getServiceInfo() because both
     * are built from the same name.
     */
    public static String getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Reading an ApiEndpoints field here triggers that class's initialisation, which builds all of
     * its URL fields on first use.
     */
    public static String getShareIndex() {
        return ApiEndpoints.shareIndex;
    }

    public static String getUserExam() {
        return ApiEndpoints.userExam;
    }

    public static String getExamineIndex() {
        return ApiEndpoints.examineIndex;
    }

    /**
     * Sequence number of the push alias operations (set at sign-in, removed at sign-out).
     */
    public static int envCode() {
        // Returns the fixed value 1 on every call; nothing in this class changes it.
        return 1;
    }

    /**
     * This is an instance method, unlike the static getters, so callers reach it through INSTANCE.
     */
    public String getUseCard() {
        return ApiEndpoints.useCard;
    }

    /**
     * Folder of the downloaded videos, ending with a separator.
     */
    public String getVideoCacheDir() {
        // Asks the Context on each call for its external files directory named "video" and appends
        // "/" to that File's string form, so a file name can be joined on directly.
        return Util.getApp().getExternalFilesDir("video") + "/";
    }

    /**
     * Holds most of the endpoint URLs. Its private constructor leaves only static members in use,
     * and its fields are initialised apart from AppConfig's, on first access.
     */
    public static final class ApiEndpoints {

        private ApiEndpoints() {
        }

        public static final String login = api("login");
        public static final String verifyCode = api("verifyCode");
        public static final String register = api("register");
        public static final String resetPwd = api("resetPwd");
        public static final String agreement = api("agreement");
        public static final String serviceInfo = api("serviceInfo");
        public static final String region = api("region");
        public static final String banner = api("banner");
        public static final String mainIndex = api("mainIndex");
        public static final String goodsIndex = api("goodsIndex");
        public static final String goodsMore = api("goodsMore");
        public static final String goodsPage = api("goodsPage");
        public static final String vodUrl = api("vodUrl");
        public static final String addComment = api("addComment");
        public static final String admire = api("admire");
        public static final String addCourse = api("addCourse");
        public static final String createOrder = api("createOrder");
        public static final String payOrder = api("payOrder");
        public static final String myOrderList = api("myOrderList");
        public static final String userInfo = api("userInfo");
        public static final String payList = api("payList");
        public static final String rechargeOrder = api("rechargeOrder");
        public static final String payResult = api("payResult");
        public static final String exam = api("exam");
        public static final String wrongExam = api("wrongExam");
        public static final String saveExam = api("saveExam");
        public static final String userExam = api("userExam");
        public static final String userExamWrong = api("userExamWrong");
        public static final String delWrong = api("delWrong");
        public static final String examineIndex = api("examineIndex");
        public static final String examineIndexNew = api("examineIndexNew");
        public static final String shareIndex = api("shareIndex");
        public static final String shareInfo = api("shareInfo");
        /**
         * The endpoint name is "shareInvite", not the field's name; shareInfoUrl() returns this
         * value.
         */
        public static final String shareInfoUrl = api("shareInvite");
        public static final String invitedInfo = api("invitedInfo");
        public static final String cardList = api("cardList");
        public static final String cardRow = api("cardRow");
        public static final String useCard = api("useCard");
        public static final String coinWork = api("coinWork");
        public static final String feedback = api("feedback");
        public static final String faqIndex = api("faqIndex");
        public static final String commonProblemList = api("commonProblemList");
        public static final String chapterWeight = api("chapterWeight");
        public static final String liveList = api("liveList");
        public static final String interactIndex = api("interactIndex");
        public static final String interactAdmire = api("interactAdmire");
        public static final String askQuestion = api("askQuestion");

        /**
         * Each getter below returns one field unchanged. Names such as examApi or delWrongUrl
         * differ in style from the get-prefixed ones but behave the same way.
         */
        public static String getServiceInfo() {
            return serviceInfo;
        }

        public static String getRegion() {
            return region;
        }

        public static String getBanner() {
            return banner;
        }

        public static String getMainIndex() {
            return mainIndex;
        }

        public static String getPayResult() {
            return payResult;
        }

        public static String examApi() {
            return exam;
        }

        public static String wrongExamApi() {
            return wrongExam;
        }

        public static String saveExamApi() {
            return saveExam;
        }

        public static String getUserExamWrong() {
            return userExamWrong;
        }

        public static String delWrongUrl() {
            return delWrong;
        }

        public static String getShareInfo() {
            return shareInfo;
        }

        public static String shareInfoUrl() {
            return shareInfoUrl;
        }

        public static String invitedInfoUrl() {
            return invitedInfo;
        }

        public static String getCardList() {
            return cardList;
        }

        public static String getCardRow() {
            return cardRow;
        }

        public static String coinWork() {
            return coinWork;
        }

        public static String feedbackUrl() {
            return feedback;
        }

        public static String getChapterWeight() {
            return chapterWeight;
        }

        public static String getInteractIndex() {
            return interactIndex;
        }

        public static String getInteractAdmire() {
            return interactAdmire;
        }
    }
}
