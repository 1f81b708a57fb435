package com.telvoto.baselibrary.config;

import android.os.Environment;

/**
 * Server addresses and request names.
 * <p>
 * The server base {@link #interface_URL} comes from the system property {@code ccmtv.server}
 * (for example {@code -Dccmtv.server=http://127.0.0.1:8080/}); when the property is not set the
 * base is this machine, {@code http://127.0.0.1:8080/}. A set but empty property leaves the base
 * empty. Every endpoint and web page below is the base plus a plain path, read once when this
 * class is loaded, so the property must be set before the first use.
 * <p>
 * A request name ("act") is the text of its own field name.
 */
public class Urls {
    private static final String SERVER_PROPERTY = "ccmtv.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** 服务器根地址，以 "/" 结尾（为空时不加） */
    public static String interface_URL = serverBase();

    /** 本地文件根目录 */
    public static String ccmtvapp_basesdcardpath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccmtvapp";

    // ---------------- 接口地址 ----------------
    public static String CCMTVAPP = interface_URL + "api/CCMTVAPP";
    public static String CCMTVAPPTP = interface_URL + "api/CCMTVAPPTP";
    public static String CCMTVAPPNEW = interface_URL + "api/CCMTVAPPNEW";
    public static String CCMTVAPP_Commodity = interface_URL + "api/CCMTVAPP_Commodity";
    public static String CCMTVAPP_Gengwenwen = interface_URL + "api/CCMTVAPP_Gengwenwen";
    public static String CCMTVAPP_GpApi = interface_URL + "api/CCMTVAPP_GpApi";
    public static String CCMTVAPP_PUTHApi = interface_URL + "api/CCMTVAPP_PUTHApi";
    public static String CCMTVAppPayNew = interface_URL + "api/CCMTVAppPayNew";
    public static String CERTIFBASEPHOTO = interface_URL + "api/CERTIFBASEPHOTO";
    public static String CERTIFYID = interface_URL + "api/CERTIFYID";
    public static String CERTIFYRESULT = interface_URL + "api/CERTIFYRESULT";
    public static String CollegeLearning = interface_URL + "api/CollegeLearning";
    public static String GpApplyfordelay = interface_URL + "api/GpApplyfordelay";
    public static String Hospital_training = interface_URL + "api/Hospital_training";
    public static String Medical_examination = interface_URL + "api/Medical_examination";
    public static String TestHelpStar = interface_URL + "api/TestHelpStar";
    public static String ccmtvapp_Myphoto = interface_URL + "api/ccmtvapp_Myphoto";

    // ---------------- 网页地址 ----------------
    public static String CCMTV_URL = interface_URL + "web/course";
    public static String privacy = interface_URL + "web/privacy";
    public static String userprivacy = interface_URL + "web/userprivacy";
    public static String uploadprivacy = interface_URL + "web/uploadprivacy";
    public static String integral_rules = interface_URL + "web/integral_rules";

    // ---------------- 来源 ----------------
    /** 注册短信的 source 值 */
    public static String uregister = "uregister";

    // ---------------- act ----------------
    public static String activitiesAdd = "activitiesAdd";
    public static String activitiesCode = "activitiesCode";
    public static String activitiesFileOssJudge = "activitiesFileOssJudge";
    public static String activitiesGetLocationList = "activitiesGetLocationList";
    public static String activitiesGetShareList = "activitiesGetShareList";
    public static String activitiesLocationDelete = "activitiesLocationDelete";
    public static String activitiesPlayVideo = "activitiesPlayVideo";
    public static String activitiesSelct = "activitiesSelct";
    public static String activitiesSign = "activitiesSign";
    public static String activitiesSubmitLeave = "activitiesSubmitLeave";
    public static String activitiesUpload = "activitiesUpload";
    public static String activitiesUploadVideo = "activitiesUploadVideo";
    public static String activitiesWork = "activitiesWork";
    public static String activitysDeleteFile = "activitysDeleteFile";
    public static String activitysScreenWhere = "activitysScreenWhere";
    public static String activitysSpeakerUserList = "activitysSpeakerUserList";
    public static String activitysUploadFile = "activitysUploadFile";
    public static String addRecomment = "addRecomment";
    public static String adduserlikedepartment = "adduserlikedepartment";
    public static String aliossfileupload = "aliossfileupload";
    public static String alipayInfo = "alipayInfo";
    public static String appIndexQrCode = "appIndexQrCode";
    public static String app_sendsms = "app_sendsms";
    public static String ArticleSubmitAnswer = "ArticleSubmitAnswer";
    public static String attention = "attention";
    public static String cashierBill = "cashierBill";
    public static String cashierCashquery = "cashierCashquery";
    public static String cashierPayMoney = "cashierPayMoney";
    public static String ccmtvAbout = "ccmtvAbout";
    public static String ChapterCommentAdd = "ChapterCommentAdd";
    public static String ChapterCommentList = "ChapterCommentList";
    public static String ChapterNoteAdd = "ChapterNoteAdd";
    public static String ChapterNoteList = "ChapterNoteList";
    public static String checkCheat = "checkCheat";
    public static String checkIsUnionHospital = "checkIsUnionHospital";
    public static String checkMobphoneBindingUnionid = "checkMobphoneBindingUnionid";
    public static String checkMobphoneRegisterStatus = "checkMobphoneRegisterStatus";
    public static String checkpointstorage = "checkpointstorage";
    public static String cloudCollection = "cloudCollection";
    public static String codecheck = "codecheck";
    public static String collectionList = "collectionList";
    public static String completePayment = "completePayment";
    public static String costDetails = "costDetails";
    public static String CourseCompleteUpdate = "CourseCompleteUpdate";
    public static String dailyExamList = "dailyExamList";
    public static String deleteData = "deleteData";
    public static String deletepointorder = "deletepointorder";
    public static String deleteUpload = "deleteUpload";
    public static String delFatherAndChilds = "delFatherAndChilds";
    public static String delMyCollection = "delMyCollection";
    public static String deluploadedvideo = "deluploadedvideo";
    public static String disasterSave = "disasterSave";
    public static String doVideo = "doVideo";
    public static String editcreatoruploadeddocumentation = "editcreatoruploadeddocumentation";
    public static String editcreatoruploadedvideo = "editcreatoruploadedvideo";
    public static String editorialauthorexpert = "editorialauthorexpert";
    public static String editorialusercreatorexpert = "editorialusercreatorexpert";
    public static String edituploadedvideo = "edituploadedvideo";
    public static String examByQRcode = "examByQRcode";
    public static String examCardDetails = "examCardDetails";
    public static String examDisasterSubmit = "examDisasterSubmit";
    public static String examStart = "examStart";
    public static String examSubmit = "examSubmit";
    public static String examDocQualificationDetails = "examDocQualificationDetails";
    public static String examstarcart = "examstarcart";
    public static String examstarcatalogue = "examstarcatalogue";
    public static String examstarchoice = "examstarchoice";
    public static String examstarcontenturl = "examstarcontenturl";
    public static String examstarhasbought = "examstarhasbought";
    public static String exitVerification = "exitVerification";
    public static String feedBack = "feedBack";
    public static String getActivities = "getActivities";
    public static String getActivitiesDetail = "getActivitiesDetail";
    public static String getActivitiesUsers = "getActivitiesUsers";
    public static String getalivideoinfo = "getalivideoinfo";
    public static String getAppAdList = "getAppAdList";
    public static String getAudioInfo = "getAudioInfo";
    public static String getauthorexpert = "getauthorexpert";
    public static String getAuxData = "getAuxData";
    public static String getBaseFaceStatus = "getBaseFaceStatus";
    public static String getcolumntypelist = "getcolumntypelist";
    public static String getcontactus = "getcontactus";
    public static String getCreateUploadVideo = "getCreateUploadVideo";
    public static String getcreatorupload = "getcreatorupload";
    public static String getcreatoruploademanuscriptmanagement = "getcreatoruploademanuscriptmanagement";
    public static String getDataList = "getDataList";
    public static String getExamDetails = "getExamDetails";
    public static String getExamDetails207 = "getExamDetails207";
    public static String getexperthomepage = "getexperthomepage";
    public static String getExpertOnly = "getExpertOnly";
    public static String getFatherAndChilds = "getFatherAndChilds";
    public static String getFeedback = "getFeedback";
    public static String getFeedbackDetails = "getFeedbackDetails";
    public static String getFeedbackLists = "getFeedbackLists";
    public static String getfollowusers = "getfollowusers";
    public static String getHomeFuncList = "getHomeFuncList";
    public static String getInformation = "getInformation";
    public static String getinvitefriends = "getinvitefriends";
    public static String getIsOALiveEntrance = "getIsOALiveEntrance";
    public static String getListEndTask = "getListEndTask";
    public static String getlistgiftcards = "getlistgiftcards";
    public static String getManageCollection = "getManageCollection";
    public static String getmemberlistdetaile = "getmemberlistdetaile";
    public static String getminedata = "getminedata";
    public static String getMyCashier = "getMyCashier";
    public static String getMyMedal = "getMyMedal";
    public static String getNewScreenData = "getNewScreenData";
    public static String getNoStartTask = "getNoStartTask";
    public static String getOALiveInfo = "getOALiveInfo";
    public static String getPaperList = "getPaperList";
    public static String getpointdetail = "getpointdetail";
    public static String getpointlist = "getpointlist";
    public static String getpointorderdetail = "getpointorderdetail";
    public static String getpointorders = "getpointorders";
    public static String getpointsaccount = "getpointsaccount";
    public static String getpointscheckin = "getpointscheckin";
    public static String getPptTestExam = "getPptTestExam";
    public static String getPurchased = "getPurchased";
    public static String getQuestionUserUploadFileUrl = "getQuestionUserUploadFileUrl";
    public static String getRecommentList = "getRecommentList";
    public static String getshareprocessing = "getshareprocessing";
    public static String getshareuploadevip = "getshareuploadevip";
    public static String getSignNum = "getSignNum";
    public static String getSpeakerNew = "getSpeakerNew";
    public static String getTaskExam = "getTaskExam";
    public static String getTaskExamOne = "getTaskExamOne";
    public static String getTaskInfo = "getTaskInfo";
    public static String getTaskPptInfo = "getTaskPptInfo";
    public static String getTeachers = "getTeachers";
    public static String getTypes = "getTypes";
    public static String getuploadedvideo = "getuploadedvideo";
    public static String getuploademanuscriptmanagement = "getuploademanuscriptmanagement";
    public static String getUploadRules = "getUploadRules";
    public static String getuploadvideotranscoding = "getuploadvideotranscoding";
    public static String getusercreatorexpert = "getusercreatorexpert";
    public static String getuserdocumentation = "getuserdocumentation";
    public static String getUserInfo = "getUserInfo";
    public static String getUsersNew = "getUsersNew";
    public static String getUserSystemList = "getUserSystemList";
    public static String getVideoAuthorIntroduce = "getVideoAuthorIntroduce";
    public static String getvideodubbing = "getvideodubbing";
    public static String getVideoExamList = "getVideoExamList";
    public static String getVideoExamQuestion = "getVideoExamQuestion";
    public static String getVideoExamSynopsis = "getVideoExamSynopsis";
    public static String getVideoExpert = "getVideoExpert";
    public static String getVideoPlayAuth = "getVideoPlayAuth";
    public static String getYesStartTask = "getYesStartTask";
    public static String giftcarddetails = "giftcarddetails";
    public static String giftcardgiving = "giftcardgiving";
    public static String giftcardmessageedit = "giftcardmessageedit";
    public static String givegiftcard = "givegiftcard";
    public static String gpRole = "gpRole";
    public static String gpRoleList = "gpRoleList";
    public static String hosDepartment = "hosDepartment";
    public static String hosDepartment_o = "hosDepartment_o";
    public static String hosName = "hosName";
    public static String hosProvince = "hosProvince";
    public static String imgfileupload = "imgfileupload";
    public static String infoWholeReadFlg = "infoWholeReadFlg";
    public static String integrationAllRecord = "integrationAllRecord";
    public static String isPerfectdata = "isPerfectdata";
    public static String lookVideoLog = "lookVideoLog";
    public static String mediaExamAttachmentDelete = "mediaExamAttachmentDelete";
    public static String mediaExamAttachmentUpload = "mediaExamAttachmentUpload";
    public static String medicalRecordDetail = "medicalRecordDetail";
    public static String missSignLog = "missSignLog";
    public static String morelist = "morelist";
    public static String myAttention = "myAttention";
    public static String myBooksOrder = "myBooksOrder";
    public static String myColleague = "myColleague";
    public static String myRefundList = "myRefundList";
    public static String noticeInfoList = "noticeInfoList";
    public static String paperUserPostStatus = "paperUserPostStatus";
    public static String passcheck = "passcheck";
    public static String personaladdresslist = "personaladdresslist";
    public static String questionFeedback = "questionFeedback";
    public static String questionUserDeleteFile = "questionUserDeleteFile";
    public static String questionUserUploadFile = "questionUserUploadFile";
    public static String recommendAttention = "recommendAttention";
    public static String recordDzsRead = "recordDzsRead";
    public static String redeemgiftcard = "redeemgiftcard";
    public static String redeempoint = "redeempoint";
    public static String remindpointexpress = "remindpointexpress";
    public static String scan_valid = "scan_valid";
    public static String searchexamstarcatalogue = "searchexamstarcatalogue";
    public static String searchSystemFuncList = "searchSystemFuncList";
    public static String secvideoRelevant = "secvideoRelevant";
    public static String seeMedal = "seeMedal";
    public static String sendMesg = "sendMesg";
    public static String signLight = "signLight";
    public static String signnreminder = "signnreminder";
    public static String simulationExamCardDetails = "simulationExamCardDetails";
    public static String StudyLearnTime = "StudyLearnTime";
    public static String submitActivityRecord = "submitActivityRecord";
    public static String submitData = "submitData";
    public static String taskPlayComplete = "taskPlayComplete";
    public static String taskUploadDelete = "taskUploadDelete";
    public static String TaskSubmitAnswer = "TaskSubmitAnswer";
    public static String taskVideoPlayLog = "taskVideoPlayLog";
    public static String taskVideoSign = "taskVideoSign";
    public static String TeachersChapterInfo = "TeachersChapterInfo";
    public static String training_test_start = "training_test_start";
    public static String training_test_submit = "training_test_submit";
    public static String trainStudy = "trainStudy";
    public static String ulogin = "ulogin";
    public static String updateDownApp = "updateDownApp";
    public static String updateexamstarchoice = "updateexamstarchoice";
    public static String updateMedicalRecord = "updateMedicalRecord";
    public static String updatepointaddress = "updatepointaddress";
    public static String updateTel = "updateTel";
    public static String updateUserCustomModule = "updateUserCustomModule";
    public static String userGetQuestionForm = "userGetQuestionForm";
    public static String userverified = "userverified";
    public static String videodubbingfileuploads = "videodubbingfileuploads";
    public static String VideoPlay = "VideoPlay";
    public static String videorecordingremarks = "videorecordingremarks";
    public static String videoShare = "videoShare";
    public static String videoSubmitAnswer = "videoSubmitAnswer";
    public static String video_play_act = "video_play_act";

    private static String serverBase() {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null) {
            return DEFAULT_SERVER;
        }
        base = base.trim();
        if (base.length() > 0 && !base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }
}
