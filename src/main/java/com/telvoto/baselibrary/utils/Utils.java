/*
 * Keeps login and profile values in one private SharedPreferences file through getString/putString
 * and getBoolean/putBoolean, writing with apply(). isLogin depends only on the saved uid, and
 * cleanUp wipes the file but keeps the privacy flag. The remaining methods need no stored values:
 * click throttling on a shared timestamp, device and app info, HTML handling, number and time
 * formatting, and file, asset and content-Uri work. Methods that go through appContext accept a
 * null Context and use the BaseApplication instance instead.
 */
package com.telvoto.baselibrary.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.telvoto.baselibrary.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 登录信息、用户资料（SharedPreferences）以及设备、时间、文件等常用方法。
 * String 取值在没有保存时返回 ""，boolean 取值返回 false。
 */
public class Utils {
    /**
     * Name of the preferences file; a different name would leave every value already saved on a
     * device unread.
     */
    private static final String SP_NAME = "ccmtv_user";

    /**
     * Stored key names; changing a value here makes data saved under the old name invisible to the
     * getters.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_TYPE_NAME = "login_type_name";
    private static final String KEY_MOB_YZ = "mob_yz";
    private static final String KEY_UNIONID = "unionid";
    private static final String KEY_WXLOGIN_HEADIMGURL = "wxlogin_headimgurl";
    private static final String KEY_PRIVACY_FLAG = "privacy_flag";
    private static final String KEY_VERIFY_TOKEN = "verify_token";
    private static final String KEY_USER_ICON = "user_icon";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_SEX = "sex";
    private static final String KEY_ID_CARD = "id_card";
    private static final String KEY_USER_IDENTITY = "user_identity";
    private static final String KEY_GP_TYPE = "gp_type";
    private static final String KEY_USER_ROLE_ID = "user_role_id";
    private static final String KEY_USER_ROLE_NAME = "user_role_name";
    private static final String KEY_DANWEI = "danwei";
    private static final String KEY_DEPARTMENT_MAX_ID = "department_max_id";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ZHICHENG = "zhicheng";
    private static final String KEY_HYLEIBIE = "hyleibie";
    private static final String KEY_BIG_KESHI = "big_keshi";
    private static final String KEY_SMALL_KESHI = "small_keshi";
    private static final String KEY_HOSPITAL_ID = "hospital_id";
    private static final String KEY_HOSPITAL_NAME = "hospital_name";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_PERSONAL_MONEY = "personalmoney";
    private static final String KEY_COUNT_MONEY = "countmoney";
    private static final String KEY_COUNT_PERSONAL_MONEY = "countpersonalmoney";
    private static final String KEY_INTEGRAL = "integral";
    private static final String KEY_TOTAL_INTEGRAL = "total_integral";
    private static final String KEY_VIP_FLAG = "vip_flag";
    private static final String KEY_VIP_END_TIME = "vip_end_time";
    private static final String KEY_CURRENT_DAY_MONY_FLG = "current_day_mony_flg";
    private static final String KEY_ISDOCEXAM = "isdocexam";
    private static final String KEY_FANSCOUNT = "fanscount";
    private static final String KEY_ATTENTIONCOUNT = "attentioncount";
    private static final String KEY_FUNCTION_EDITOR = "function_editor";
    private static final String KEY_MEETING_ID = "meeting_id";
    private static final String KEY_MEETING_NAME = "meeting_name";
    private static final String KEY_MEETING_PASSWORD = "meeting_password";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_SIGN_IN_NUM = "sign_in_num";
    private static final String KEY_EVENT_DETAILS_STATUS = "event_details_status";
    private static final String KEY_RUN_BACKSTAGE = "whether_or_not_run_backstage";
    private static final String KEY_COMMON_DATA = "common_data";
    /**
     * A prefix, not a whole key: saveFacePhoto appends the uid, so each user gets a separate
     * entry.
     */
    private static final String KEY_FACE_PHOTO = "face_photo_";

    /** 请求来源，与请求校验里的 source 相同 */
    private static final String SOURCE = "Android";
    /** 渠道，与请求头 X-Channel-Id 相同 */
    private static final String CHANNEL_ID = "APP";

    /** 两次点击的最小间隔（毫秒） */
    private static final long CLICK_INTERVAL = 500;
    /**
     * −1 means no click has been let through yet, so the first fastClick call returns true
     * whatever the clock reads.
     */
    private static long lastClickTime = -1;

    /** 登录流程中打开的页面，登录完成后一起关闭 */
    public static List<Activity> loginActivitys = new ArrayList<>();

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. 13812345678 matches;
     * 12812345678, "+8613812345678" and numbers with spaces do not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Fetched from the application on each access, so the stored values are reachable without a
     * caller's Context.
     */
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing key and a stored null both read back as "", which isLogin and the String
        // getters treat as not set.
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    private static void putString(String key, String value) {
        // Null is stored as "", so a read never has to tell a saved null from a missing key.
        // apply() updates the in-memory values at once and writes the file in the background.
        sp().edit().putString(key, value == null ? "" : value).apply();
    }

    private static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    private static void putBoolean(String key, boolean value) {
        // Like putString, this returns before the value reaches disk.
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Null falls back to the application context, which is why methods that call this accept a
     * null Context.
     */
    private static Context appContext(Context context) {
        return context != null ? context : BaseApplication.getInstance();
    }

    // ---------------- 登录状态 ----------------

    public static boolean isLogin() {
        // Logged in means a non-empty uid is saved; cleanUp removes it, so this is false right
        // after logout.
        return !TextUtils.isEmpty(getUid());
    }

    /**
     * 退出登录：清除登录信息和用户资料，保留隐私协议的同意状态。
     */
    public static void cleanUp() {
        // Captured before the edit, because the clear() below removes it from the file.
        String privacyFlag = getPrivacyFlag();
        // An Editor applies clear() before its own puts, whatever order they are called in, so the
        // flag put in the same edit survives while everything else is dropped.
        sp().edit().clear().putString(KEY_PRIVACY_FLAG, privacyFlag).apply();
    }

    public static String getUid() {
        return getString(KEY_UID);
    }

    /**
     * Saving null or "" stores "", which leaves isLogin false.
     */
    public static void saveUid(String uid) {
        putString(KEY_UID, uid);
    }

    public static String getAccount() {
        return getString(KEY_ACCOUNT);
    }

    public static void saveAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    public static String getPassword() {
        return getString(KEY_PASSWORD);
    }

    public static void savePassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public static String getPhone() {
        return getString(KEY_PHONE);
    }

    public static void savePhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    /**
     * 用户名；没有保存时为登录账号。
     */
    public static String getUserName(Context context) {
        String userName = getString(KEY_USER_NAME);
        // No saved name gives the account instead, e.g. userName unset and account "13812345678"
        // gives "13812345678". If both are unset the result is "".
        return TextUtils.isEmpty(userName) ? getAccount() : userName;
    }

    public static void saveUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public static String getLogin_type() {
        return getString(KEY_LOGIN_TYPE);
    }

    public static void saveLogin_type(String loginType) {
        putString(KEY_LOGIN_TYPE, loginType);
    }

    public static String getLogin_type_name() {
        return getString(KEY_LOGIN_TYPE_NAME);
    }

    public static void saveLogin_type_name(String loginTypeName) {
        putString(KEY_LOGIN_TYPE_NAME, loginTypeName);
    }

    public static String getMob_yz() {
        return getString(KEY_MOB_YZ);
    }

    public static void saveMob_yz(String mobYz) {
        putString(KEY_MOB_YZ, mobYz);
    }

    public static String getUnionid() {
        return getString(KEY_UNIONID);
    }

    public static void saveUnionid(String unionid) {
        putString(KEY_UNIONID, unionid);
    }

    public static void saveWxlogin_headimgurl(String url) {
        putString(KEY_WXLOGIN_HEADIMGURL, url);
    }

    /** 隐私协议："1" 为已同意 */
    public static String getPrivacyFlag() {
        return getString(KEY_PRIVACY_FLAG);
    }

    public static void setPrivacyFlag(String flag) {
        putString(KEY_PRIVACY_FLAG, flag);
    }

    /** 人脸验证接口返回的校验信息（JSON 文本） */
    public static String getVerifyToken() {
        return getString(KEY_VERIFY_TOKEN);
    }

    public static void saveVerifyToken(String token) {
        putString(KEY_VERIFY_TOKEN, token);
    }

    /**
     * A constant, not a stored value, so it does not change after cleanUp.
     */
    public static String getSource() {
        return SOURCE;
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    // ---------------- 用户资料 ----------------

    public static String getUserIcon() {
        return getString(KEY_USER_ICON);
    }

    public static void saveUserIcon(String icon) {
        putString(KEY_USER_ICON, icon);
    }

    public static String getReal_name() {
        return getString(KEY_REAL_NAME);
    }

    public static void saveReal_name(String realName) {
        putString(KEY_REAL_NAME, realName);
    }

    public static void saveSex(String sex) {
        putString(KEY_SEX, sex);
    }

    public static void saveId_card(String idCard) {
        putString(KEY_ID_CARD, idCard);
    }

    public static void saveUserIdentity(String identity) {
        putString(KEY_USER_IDENTITY, identity);
    }

    public static String getGp_type() {
        return getString(KEY_GP_TYPE);
    }

    public static void saveGp_type(String gpType) {
        putString(KEY_GP_TYPE, gpType);
    }

    public static String getUserRoleId() {
        return getString(KEY_USER_ROLE_ID);
    }

    public static void saveUserRoleId(String roleId) {
        putString(KEY_USER_ROLE_ID, roleId);
    }

    public static String getUserRoleName() {
        return getString(KEY_USER_ROLE_NAME);
    }

    public static void saveUserRoleName(String roleName) {
        putString(KEY_USER_ROLE_NAME, roleName);
    }

    public static void saveDanwei(String danwei) {
        putString(KEY_DANWEI, danwei);
    }

    public static void saveDepartmentMaxId(String departmentMaxId) {
        putString(KEY_DEPARTMENT_MAX_ID, departmentMaxId);
    }

    public static void saveAddress(String address) {
        putString(KEY_ADDRESS, address);
    }

    public static void saveZhicheng(String zhicheng) {
        putString(KEY_ZHICHENG, zhicheng);
    }

    public static void saveHyleibie(String hyleibie) {
        putString(KEY_HYLEIBIE, hyleibie);
    }

    public static void saveStrBigKeShi(String keshi) {
        putString(KEY_BIG_KESHI, keshi);
    }

    public static void saveStrSmallKeShi(String keshi) {
        putString(KEY_SMALL_KESHI, keshi);
    }

    public static void saveHospitalId(String hospitalId) {
        putString(KEY_HOSPITAL_ID, hospitalId);
    }

    public static void saveHospitalname(String hospitalName) {
        putString(KEY_HOSPITAL_NAME, hospitalName);
    }

    public static void saveCityname(String cityName) {
        putString(KEY_CITY_NAME, cityName);
    }

    public static void savePersonalmoney(String money) {
        putString(KEY_PERSONAL_MONEY, money);
    }

    public static void saveCountmoney(String money) {
        putString(KEY_COUNT_MONEY, money);
    }

    public static void saveCountpersonalmoney(String money) {
        putString(KEY_COUNT_PERSONAL_MONEY, money);
    }

    public static void saveIntegral(String integral) {
        putString(KEY_INTEGRAL, integral);
    }

    public static String getTotalIntegral() {
        return getString(KEY_TOTAL_INTEGRAL);
    }

    public static void saveTotalIntegral(String totalIntegral) {
        putString(KEY_TOTAL_INTEGRAL, totalIntegral);
    }

    public static boolean getVipFlag() {
        // Reads false when the key was never saved, as do all boolean getters here.
        return getBoolean(KEY_VIP_FLAG);
    }

    public static void saveVipFlag(boolean vipFlag) {
        putBoolean(KEY_VIP_FLAG, vipFlag);
    }

    public static String getVipEndTime() {
        return getString(KEY_VIP_END_TIME);
    }

    public static void saveVipEndTime(String vipEndTime) {
        putString(KEY_VIP_END_TIME, vipEndTime);
    }

    /** 今天是否已签到 */
    public static boolean getCurrentDayMonyFlg() {
        return getBoolean(KEY_CURRENT_DAY_MONY_FLG);
    }

    public static void saveCurrentDayMonyFlg(boolean flag) {
        putBoolean(KEY_CURRENT_DAY_MONY_FLG, flag);
    }

    /** 是否医师考核账号 */
    public static boolean getIsdocexam() {
        return getBoolean(KEY_ISDOCEXAM);
    }

    public static void saveIsdocexam(boolean isdocexam) {
        putBoolean(KEY_ISDOCEXAM, isdocexam);
    }

    public static String getFanscount() {
        return getString(KEY_FANSCOUNT);
    }

    public static void saveFanscount(String fanscount) {
        putString(KEY_FANSCOUNT, fanscount);
    }

    public static String getAttentioncount() {
        return getString(KEY_ATTENTIONCOUNT);
    }

    public static void saveAttentioncount(String attentioncount) {
        putString(KEY_ATTENTIONCOUNT, attentioncount);
    }

    /** 常用功能是否处于编辑状态 */
    public static boolean getFunction_Editor() {
        return getBoolean(KEY_FUNCTION_EDITOR);
    }

    public static void saveFunction_Editor(boolean editing) {
        putBoolean(KEY_FUNCTION_EDITOR, editing);
    }

    public static String getMeeting_id() {
        return getString(KEY_MEETING_ID);
    }

    public static void saveMeeting_id(String meetingId) {
        putString(KEY_MEETING_ID, meetingId);
    }

    public static String getMeeting_name() {
        return getString(KEY_MEETING_NAME);
    }

    public static void saveMeeting_name(String meetingName) {
        putString(KEY_MEETING_NAME, meetingName);
    }

    public static String getMeeting_password() {
        return getString(KEY_MEETING_PASSWORD);
    }

    public static void saveMeeting_password(String meetingPassword) {
        putString(KEY_MEETING_PASSWORD, meetingPassword);
    }

    /** 已签到次数 */
    public static void saveSign(String sign) {
        putString(KEY_SIGN, sign);
    }

    public static void saveSign_in_num(String signInNum) {
        putString(KEY_SIGN_IN_NUM, signInNum);
    }

    public static void saveEvent_details_status(String status) {
        putString(KEY_EVENT_DETAILS_STATUS, status);
    }

    public static void saveWhether_or_not_run_backstage(boolean run) {
        putBoolean(KEY_RUN_BACKSTAGE, run);
    }

    public static void saveCommonData(String data) {
        putString(KEY_COMMON_DATA, data);
    }

    /** 保存用户的人脸基准照地址 */
    public static void saveFacePhoto(String uid, String url) {
        // A null uid is stored under the bare prefix; uid "42" uses the key face_photo_42.
        putString(KEY_FACE_PHOTO + (uid == null ? "" : uid), url);
    }

    // ---------------- 点击 ----------------

    /**
     * 防止重复点击：距上一次被放行的点击不足 500 毫秒时返回 false，否则返回 true。
     */
    public static synchronized boolean fastClick() {
        // uptimeMillis counts from boot and does not move when the wall clock is changed, so a
        // clock change cannot open or close the 500 ms window. synchronized keeps two threads from
        // both passing inside one window.
        long currentTime = SystemClock.uptimeMillis();
        // Only clicks that are let through update lastClickTime. Clicks at 0, 300 and 600 ms give
        // true, false, true, because 600 is measured from 0, not from the refused click at 300.
        if (lastClickTime < 0 || currentTime - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    // ---------------- 设备、应用 ----------------

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 手机厂商 */
    public static String getChangshang() {
        return Build.MANUFACTURER;
    }

    /** 系统 */
    public static String getXiTong() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /** 设备参数（JSON 文本）：品牌、型号、厂商、系统版本、SDK 版本 */
    public static String getDevice_params() {
        // Keys come out as brand, model, manufacturer, system_version and sdk_int. If a put
        // throws, the fields put before it are still returned as JSON text.
        JSONObject params = new JSONObject();
        try {
            params.put("brand", Build.BRAND);
            params.put("model", Build.MODEL);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("system_version", Build.VERSION.RELEASE);
            params.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            Context ctx = appContext(context);
            // Flag 0 asks only for the basic package record. A missing package gives null, which
            // getVersion turns into 0 and getversionName into "".
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 应用版本号（versionCode） */
    @SuppressWarnings("deprecation")
    public static int getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From Android P the long version code is read and narrowed to int; earlier releases read
        // the int field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) info.getLongVersionCode();
        }
        return info.versionCode;
    }

    public static int getVersionCode(Context context) {
        return getVersion(context);
    }

    /** 应用版本名（versionName） */
    public static String getversionName() {
        // Passing null makes packageInfo use the application context.
        PackageInfo info = packageInfo(null);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 请求里的 "version" 字段：应用版本名（所有调用处都把它作为 version 上传）。
     */
    public static String packageName() {
        return getversionName();
    }

    /**
     * 当前网络：1 WiFi，2 移动数据，3 其他或无网络。
     */
    @SuppressWarnings("deprecation")
    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) appContext(context)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as not connected and gives 3, the
        // same as an unknown network type.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 3;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    /** 本机 IPv4 地址，没有时返回 "" */
    public static String getPhoneIp() {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists its
            // interfaces. With several interfaces up, that order decides which address comes back.
            // IPv6-only devices get "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int dp2px(Context context, float dp) {
        float density = appContext(context).getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating. 1.5 dp at density 3 gives
        // 4.5 + 0.5 = 5 px; 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75 → 26.
        return (int) (dp * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Context ctx = appContext(context);
        // Looks up the platform's own status_bar_height dimension by name. When the resource is
        // absent the id is 0 and the result is 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? ctx.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // ---------------- 文本 ----------------

    /** 11 位大陆手机号 */
    public static boolean validatePhoneNumber(String phone) {
        // Null is rejected before matching; the pattern must cover the whole text, so surrounding
        // spaces fail.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    @SuppressWarnings("deprecation")
    public static CharSequence getHtml(String html) {
        // Null gives empty text instead of an exception from Html.fromHtml.
        if (html == null) {
            return "";
        }
        // FROM_HTML_MODE_LEGACY on N and later keeps the blank-line spacing between blocks that
        // the older single-argument call produces, so text looks alike across releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** 去掉 HTML 标签（以及 script、style 的内容） */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, with their content, because the general tag
        // pattern below would strip only their tags and leave the code as text. (?is) makes
        // matching case-insensitive and lets . cross line breaks.
        String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        // Then every remaining tag: "<p>Hi <b>A</b></p>" becomes "Hi A". Entities such as &amp;
        // stay as they are.
        text = text.replaceAll("(?s)<[^>]+>", "");
        return text.trim();
    }

    /** 把 HTML 片段包成适配屏幕宽度的完整页面，供 WebView 显示 */
    public static String getHtmlData(String bodyHTML) {
        // The viewport meta makes a WebView lay out at device width with zoom off. The style keeps
        // images within that width and breaks long words.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;}</style>"
                + "</head>";
        // A null body gives an empty page rather than the text "null".
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }

    /** 播放次数等数字：一万以下原样，一万及以上为 "1.2万" */
    public static String intChange2Str(int number) {
        // Values below 10000, negatives included, come back as plain digits.
        if (number < 10000) {
            return String.valueOf(number);
        }
        // One decimal place, then a trailing ".0" is dropped. 12345 → "1.2万", 15000 → "1.5万",
        // 99999 → "10.0" → "10万".
        String value = String.format(Locale.CHINA, "%.1f", number / 10000.0);
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return value + "万";
    }

    // ---------------- 时间 ----------------

    /** 当前时间戳（秒） */
    public static String getCurrentTimeStamp() {
        // Milliseconds divided by 1000 and truncated, so 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 毫秒时间戳 → 指定格式 */
    public static String milliTimeStamp2Date(long milliSeconds, String format) {
        if (TextUtils.isEmpty(format)) {
            // An empty or null format falls back to full date and time. Output uses the device's
            // default time zone, as SimpleDateFormat does unless told otherwise.
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter on each call, because SimpleDateFormat keeps internal state and one
        // shared instance cannot be used by several threads at once.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(milliSeconds));
    }

    public static String milliTimeStamp2Date(int milliSeconds, String format) {
        return milliTimeStamp2Date((long) milliSeconds, format);
    }

    /** 秒时间戳（文本）→ 指定格式；空或非数字时返回 "" */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" is treated like empty input.
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed before parsing. Text like "12.5" or "abc" fails
            // Long.parseLong and gives "".
            return milliTimeStamp2Date(Long.parseLong(seconds.trim()) * 1000, format);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 倒计时秒数 → {天, 时, 分, 秒}；不足一天时 "天" 为 ""，时、分、秒为两位。
     */
    public static String[] timeStamp2Date2(long seconds) {
        // A negative count is treated as 0, giving {"", "00", "00", "00"}.
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 90061 s is 1 day; 90061 % 86400 = 3661, so 1 h; 90061 % 3600 = 61, so 1 min and
        // 1 s. The result is {"1", "01", "01", "01"}.
        long day = seconds / (24 * 3600);
        long hour = seconds % (24 * 3600) / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return new String[]{
                day > 0 ? String.valueOf(day) : "",
                String.format(Locale.CHINA, "%02d", hour),
                String.format(Locale.CHINA, "%02d", minute),
                String.format(Locale.CHINA, "%02d", second)
        };
    }

    /** 日期文本 → 秒时间戳（文本，按 UTC，与设备时区无关：时刻 "HH:mm:ss" 得当天的秒数）；解析失败返回 "" */
    public static String date2TimeStamp(String date, String format) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(format)) {
            return "";
        }
        try {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing. Only text that does not fit the pattern
            // reaches the "" path.
            Date parsed = parser.parse(date);
            return parsed == null ? "" : String.valueOf(parsed.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** "时:分:秒"、"分:秒" 或 "秒" → 总秒数；空时为 0，格式错误抛 NumberFormatException */
    public static int getSecond(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        int seconds = 0;
        // Each part multiplies the running total by 60 and then adds itself. "1:02:03" → (1·60 +
        // 2)·60 + 3 = 3723, "90" alone gives 90, and "1:90" gives 150, because parts are not
        // range-checked.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    // ---------------- 文件 ----------------

    /**
     * 把文件改名为 newName 加上原来的扩展名，仍在原目录，例如 ("/a/clip.mp4", " clip") → "/a/ clip.mp4"。
     */
    public static boolean FixFileName(String filePath, String newName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newName)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" keeps ".gz" and a name with no dot gets no
        // extension.
        String extension = dot >= 0 ? name.substring(dot) : "";
        File target = new File(file.getParentFile(), newName + extension);
        // Renaming to the name the file already has counts as success and does not touch the file.
        if (target.equals(file)) {
            return true;
        }
        // renameTo's own result is returned; false leaves the file where it was.
        return file.renameTo(target);
    }

    /** 是否能按图片解码 */
    public static boolean isImageFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // BitmapFactory leaves outWidth and outHeight at −1 for a file it cannot read, which makes
        // this false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** 图片文件 → Base64（不换行）；失败返回 "" */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            // The whole file is read into memory before encoding. NO_WRAP leaves out the line
            // breaks that Base64.DEFAULT inserts every 76 characters.
            return Base64.encodeToString(readAll(is), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(is);
        }
    }

    /** 读取 assets 中的文本文件；失败返回 "" */
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    appContext(context).getAssets().open(fileName), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them.
                builder.append(line);
            }
        } catch (IOException e) {
            // On failure, whatever was read before the error is still returned, so a missing asset
            // gives "".
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return builder.toString();
    }

    /** 视频第一帧；失败返回 null */
    public static Bitmap getFirstThumb(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network addresses go through the overload that takes request headers (an empty map
            // here). Anything else is passed as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // The no-argument call returns the frame the platform picks as representative, or null
            // when none can be found.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Release runs in finally so the native retriever is freed whether or not a frame
                // was read. A failure to release is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片文件在媒体库中的 content Uri；媒体库中没有时先登记，仍拿不到时用 file Uri；文件不存在返回 null。
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        if (imageFile == null) {
            return null;
        }
        String filePath = imageFile.getAbsolutePath();
        ContentResolver resolver = appContext(context).getContentResolver();
        Cursor cursor = null;
        try {
            // Finds the row whose stored path column equals this file's absolute path. The first
            // match's _ID is appended to the images collection Uri.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Checked only after the lookup, so a file already gone from disk but still listed in the
        // media store still gets its content Uri.
        if (!imageFile.exists()) {
            return null;
        }
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // Registers the path with the media store. If that throws or returns null,
            // Uri.fromFile is the fallback.
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri != null ? uri : Uri.fromFile(imageFile);
    }

    /** Uri 对应的文件路径（file Uri 或媒体库中的 _data）；拿不到返回 null */
    public static String getRealPathFromURI(Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris carry the path directly. Any other Uri is asked for its _data column, which a
        // provider may not have.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives −1 when the provider did not return that column, which
                // leads to null.
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 把 content Uri 的内容复制到应用缓存目录（保留原文件名），返回复制后的路径；file Uri 直接返回路径；失败返回 null。
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        Context ctx = appContext(context);
        String fileName = getFileName(ctx, contentUri);
        // Only the last path part of the display name is kept, e.g. "a/b.jpg" becomes "b.jpg", so
        // the copy goes directly into the cache folder.
        fileName = fileName == null ? null : new File(fileName).getName();
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The external cache is preferred; the internal cache is used when the external one is
        // unavailable.
        File dir = ctx.getExternalCacheDir() != null ? ctx.getExternalCacheDir() : ctx.getCacheDir();
        // A file with the same name from an earlier copy is overwritten.
        File copyFile = new File(dir, fileName);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = ctx.getContentResolver().openInputStream(contentUri);
            // A null stream from the provider is treated as failure.
            if (is == null) {
                return null;
            }
            // The output file is created only after the input opens, so a Uri that cannot be read
            // leaves no empty file behind.
            os = new FileOutputStream(copyFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            return copyFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    private static String getFileName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // An empty or missing display name falls through to the Uri's last path segment.
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Reads to end of stream in 8 KB chunks; the whole content is held in memory, so memory use
     * grows with the file size.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = is.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * Close failures are swallowed so they cannot replace the caller's result or an exception
     * already leaving the caller.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
