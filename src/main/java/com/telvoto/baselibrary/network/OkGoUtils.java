/*
 * Static helpers that send requests through OkGo. Two post overloads send form fields data
 * (paramsJson passed through getBase64 twice) and datacheck (account and device details encoded
 * the same way). The third post overload sends a JSON body with identity headers taken from the
 * stored verify token. Upload helpers add files to the same form encoding, and download helpers
 * save a file under a cache folder through OkDownload.
 */
package com.telvoto.baselibrary.network;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvoto.baselibrary.R;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.base.BaseApplication;
import com.telvoto.baselibrary.network.callback.CommonLoadingCallback;
import com.telvoto.baselibrary.network.callback.CommonStringCallback;
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback;
import com.telvoto.baselibrary.toast.UIToast;
import com.telvoto.baselibrary.utils.Base64utils;
import com.telvoto.baselibrary.utils.LogUtil;
import com.telvoto.baselibrary.utils.RxActivityUtils;
import com.telvoto.baselibrary.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OkGoUtils {
    public static void post(String reqUrl, String paramsJson, CommonStringCallback commonStringCallback) {
        try {
            // data is built before paramsJson is parsed; if paramsJson is not valid JSON, the
            // parse throws, the catch prints it, and the request is never sent, so the callback
            // never runs.
            String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
            JSONObject params = new JSONObject(paramsJson);
            JSONObject dataCheckObj = new JSONObject();
            // A present but empty uid aborts the request and routes the user to the account view;
            // a missing uid key sends the request with only the device fields.
            if (params.has("uid")) {
                if (TextUtils.isEmpty(params.getString("uid"))) {
                    // If the current activity is not a BaseActivity, the cast throws into the
                    // catch below, and neither toast nor account view appears.
                    BaseActivity baseActivity = (BaseActivity) RxActivityUtils.currentActivity();
                    UIToast.showMessage(R.string.label_login_27);
                    BaseApplication.getInstance().showAccountView(baseActivity);
                    return;
                } else {
                    dataCheckObj.put("userAccount", Utils.getAccount());
                    dataCheckObj.put("password", Utils.getPassword());
                    dataCheckObj.put("mobphone", Utils.getPhone());
                    dataCheckObj.put("sourceflag", Utils.getLogin_type());
                }
            }
            dataCheckObj.put("version", Utils.packageName());
            // Brand and model are joined with no separator, e.g. brand "Acme" and model "X1" give
            // "AcmeX1".
            dataCheckObj.put("model", android.os.Build.BRAND + android.os.Build.MODEL);
            dataCheckObj.put("systemversion", android.os.Build.VERSION.RELEASE);
            dataCheckObj.put("source", "Android");

            // Logs the raw parameters before encoding, at error level.
            LogUtil.e("接口数据上行", paramsJson);
            String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

            PostRequest request = OkGo.post(reqUrl)
                    .params("data", data);
            request.params("datacheck", datacheck);
            // Runs asynchronously; results arrive only through the callback.
            request.execute(commonStringCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the overload above, plus a loginType field and closing the loading dialog on
     * the abort path.
     */
    public static void post(String reqUrl, String paramsJson, CommonStringLoadingCallback commonStringCallback) {
        try {
            String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
            JSONObject params = new JSONObject(paramsJson);
            JSONObject dataCheckObj = new JSONObject();
            if (params.has("uid")) {
                if (TextUtils.isEmpty(params.getString("uid"))) {
                    BaseActivity baseActivity = (BaseActivity) RxActivityUtils.currentActivity();
                    // The dialog is closed here because the request is never executed, so no
                    // callback would close it.
                    baseActivity.hideLoadingDialog();
                    UIToast.showMessage(R.string.label_login_27);
                    BaseApplication.getInstance().showAccountView(baseActivity);
                    return;
                } else {
                    dataCheckObj.put("userAccount", Utils.getAccount());
                    dataCheckObj.put("password", Utils.getPassword());
                    dataCheckObj.put("mobphone", Utils.getPhone());
                    dataCheckObj.put("sourceflag", Utils.getLogin_type());
                    dataCheckObj.put("loginType", Utils.getLogin_type_name());
                }
            }
            dataCheckObj.put("version", Utils.packageName());
            dataCheckObj.put("model", Build.BRAND + Build.MODEL);
            dataCheckObj.put("systemversion", Build.VERSION.RELEASE);
            dataCheckObj.put("source", "Android");

            LogUtil.e("接口数据上行", paramsJson);
            String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

            PostRequest request = OkGo.post(reqUrl)
                    .params("data", data);
            request.params("datacheck", datacheck);
            request.execute(commonStringCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a JSON body instead of encoded form fields, with no uid check. If the verify token is
     * empty, no headers are added at all.
     */
    public static void post(String reqUrl, String paramsJson, CommonLoadingCallback commonCallback) {
        // Created outside the try, but executed only inside it, so bad token or parameter JSON
        // stops the request silently.
        PostRequest request = OkGo.post(reqUrl);
        try {
            String verify = Utils.getVerifyToken();

            if (!TextUtils.isEmpty(verify)) {
                JSONObject dataCheckObj = new JSONObject(verify);
                HttpHeaders headers = new HttpHeaders();
                //把校验信息中的用户、机构和token放入请求头
                if (dataCheckObj.has("uid")) {
                    headers.put("X-User-Id", dataCheckObj.getString("uid"));
                } else if (dataCheckObj.has("userId")) {
                    headers.put("userId", dataCheckObj.getString("userId"));
                }
                if (dataCheckObj.has("org_id")) {
                    headers.put("X-Org-Id", dataCheckObj.getString("org_id"));
                } else if (dataCheckObj.has("orgId")) {
                    headers.put("orgId", dataCheckObj.getString("orgId"));
                }
                if (dataCheckObj.has("token")) {
                    headers.put("X-token", dataCheckObj.getString("token"));
                }
                headers.put("X-Channel-Id", "APP");
                request.headers(headers);
            }
            Gson gson = new Gson();
            // Copies only the top-level keys of paramsJson; empty or null paramsJson leaves the
            // map empty, so the body becomes "{}".
            Map<String, Object> hashMap = new HashMap<>();
            if (!TextUtils.isEmpty(paramsJson)) {
                JSONObject object = new JSONObject(paramsJson);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    hashMap.put(key, object.get(key));
                }
            }
            request.upJson(gson.toJson(hashMap));
            request.execute(commonCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike post, it does not parse paramsJson, has no uid check, and puts only account and
     * password into datacheck; the file goes in the field named file.
     */
    public static void uploadFile(String reqUrl, String paramsJson, File file, CommonStringLoadingCallback commonStringCallback) {
        String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
        JSONObject dataCheckObj = new JSONObject();
        try {
            dataCheckObj.put("userAccount", Utils.getAccount());
            dataCheckObj.put("password", Utils.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

        PostRequest request = OkGo.post(reqUrl)
                .params("data", data);
        request.params("datacheck", datacheck);
        request.params("file", file);
        request.execute(commonStringCallback);
    }

    /**
     * Same as above, but the file goes in a field named by key.
     */
    public static void uploadFile(String reqUrl, String paramsJson, String key, File file, CommonStringLoadingCallback commonStringCallback) {
        String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
        JSONObject dataCheckObj = new JSONObject();
        try {
            dataCheckObj.put("userAccount", Utils.getAccount());
            dataCheckObj.put("password", Utils.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

        PostRequest request = OkGo.post(reqUrl)
                .params("data", data);
        request.params("datacheck", datacheck);
        request.params(key, file);
        request.execute(commonStringCallback);
    }

    /**
     * Files are named by list position, so three files become file0, file1 and file2; an empty
     * list still sends the request with no file fields.
     */
    public static void uploadFiles(String reqUrl, String paramsJson, List<File> files, CommonStringLoadingCallback commonStringCallback) {
        String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
        JSONObject dataCheckObj = new JSONObject();
        try {
            dataCheckObj.put("userAccount", Utils.getAccount());
            dataCheckObj.put("password", Utils.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

        PostRequest request = OkGo.post(reqUrl)
                .params("data", data);
        request.params("datacheck", datacheck);
        for (int i = 0; i < files.size(); i++) {
            request.params("file" + i, files.get(i));
        }
        request.execute(commonStringCallback);
    }

    /**
     * Field names are key plus the index, e.g. key "img" gives img0, img1.
     */
    public static void uploadFiles(String reqUrl, String paramsJson, String key, List<File> files, CommonStringLoadingCallback commonStringCallback) {
        String data = Base64utils.getBase64(Base64utils.getBase64(paramsJson));
        JSONObject dataCheckObj = new JSONObject();
        try {
            dataCheckObj.put("userAccount", Utils.getAccount());
            dataCheckObj.put("password", Utils.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String datacheck = Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString()));

        PostRequest request = OkGo.post(reqUrl)
                .params("data", data);
        request.params("datacheck", datacheck);
        for (int i = 0; i < files.size(); i++) {
            request.params(key + i, files.get(i));
        }
        request.execute(commonStringCallback);
    }

    /**
     * 下载文件
     *
     * @param fileName   文件名(带后缀名)
     * @param url        下载地址
     * @param filefolder 文件路径（从ccmtvCache下开始）
     */
    public static void downloadFile(String fileName, String url, String filefolder, DownloadListener downloadListener) {
        // Sets the folder on the shared OkDownload instance, so it also applies to any task
        // started later without its own folder.
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccmtvCache/" + filefolder + "/");
        File folderDocument = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccmtvCache/" + filefolder + "/");
        if (!folderDocument.exists()) {
            folderDocument.mkdirs();
        }
        File existDocument = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ccmtvCache/" + filefolder + "/" + fileName);
        // An older file with the same name is deleted first so the download starts from an empty
        // file, e.g. folder "docs" and name "a.pdf" clear out docs/a.pdf under the cache folder.
        if (existDocument.exists()) {
            existDocument.delete();
        }
        GetRequest request = OkGo.get(url);
        // The url serves as the task tag; save stores the task record before the listener is
        // registered and the download starts.
        OkDownload.request(url, request)
                .fileName(fileName)
                .save()
                .register(downloadListener)
                .start();
    }


    /**
     * 下载文件
     *
     * @param fileName   文件名(带后缀名)
     * @param url        下载地址
     * @param filefolder 文件路径（从ccmtvCache下开始）
     */
    public static void newdownloadFile(Context context, String fileName, String url, String filefolder, DownloadListener downloadListener) {
        // Same flow as downloadFile, but rooted in the app's own external files directory from
        // getExternalFilesDir, which needs no storage permission on current Android versions.
        OkDownload.getInstance().setFolder(context.getExternalFilesDir(null) + "/ccmtvCache/" + filefolder + "/");
        File folderDocument = new File(context.getExternalFilesDir(null) + "/ccmtvCache/" + filefolder + "/");
        if (!folderDocument.exists()) {
            folderDocument.mkdirs();
        }
        File existDocument = new File(context.getExternalFilesDir(null) + "/ccmtvCache/" + filefolder + "/" + fileName);
        if (existDocument.exists()) {
            existDocument.delete();
        }
        GetRequest request = OkGo.get(url);
        OkDownload.request(url, request)
                .fileName(fileName)
                .save()
                .register(downloadListener)
                .start();
    }
}
