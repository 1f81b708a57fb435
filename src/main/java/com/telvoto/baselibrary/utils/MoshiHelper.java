/*
 * Parses JSON text into model objects and lists with one lazily created Moshi instance that
 * includes the Kotlin reflection adapter factory. convert strips nested "data" wrappers and passes
 * the inner text to convertObj. convertJsonArr builds a parameterized List type for arrays. Each
 * public method catches its own parse errors, logs them, and returns null or an empty list instead
 * of throwing.
 */
package com.telvoto.baselibrary.utils;

import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 文本 → 模型（Moshi；有生成的 JsonAdapter 时用它，否则按 Kotlin 反射）。
 */
public class MoshiHelper {
    private static final String TAG = "MoshiHelper";
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MoshiHelper instance;

    private final Moshi moshi;

    private MoshiHelper() {
        moshi = new Moshi.Builder()
                .add(new KotlinJsonAdapterFactory())
                .build();
    }

    public static MoshiHelper getInstance() {
        if (instance == null) {
            synchronized (MoshiHelper.class) {
                if (instance == null) {
                    instance = new MoshiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 解析对象。level 为对象所在的层级：1 表示 json 本身就是该对象，
     * 每多一层先取一次 "data" 字段，例如 2 表示取 {"data": {...}} 中的 data。
     * 解析失败返回 null。
     */
    public <T> T convert(int level, Class<T> clazz, String json) {
        try {
            String text = json;
            // Level 3 on {"data":{"data":{"id":1}}} runs twice and leaves {"id":1}, and level 1 or
            // below skips the loop. A missing "data" key or non-object text throws here and ends
            // in null.
            for (int i = 1; i < level; i++) {
                text = new JSONObject(text).get("data").toString();
            }
            return convertObj(clazz, text);
        } catch (Exception e) {
            LogUtil.e(TAG, "convert " + clazz.getName() + ": " + e);
            return null;
        }
    }

    /** JSON 对象 → T；解析失败返回 null */
    public <T> T convertObj(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonAdapter<T> adapter = moshi.adapter(clazz);
            return adapter.fromJson(json);
        } catch (Exception e) {
            LogUtil.e(TAG, "convertObj " + clazz.getName() + ": " + e);
            return null;
        }
    }

    /** JSON 数组 → List&lt;T&gt;；为空或解析失败返回空列表 */
    public <T> List<T> convertJsonArr(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            Type type = Types.newParameterizedType(List.class, clazz);
            JsonAdapter<List<T>> adapter = moshi.adapter(type);
            List<T> list = adapter.fromJson(json);
            // The result is copied into an ArrayList, so callers get a list they can modify. A
            // JSON null body gives an empty list.
            return list == null ? new ArrayList<T>() : new ArrayList<>(list);
        } catch (Exception e) {
            LogUtil.e(TAG, "convertJsonArr " + clazz.getName() + ": " + e);
            return new ArrayList<>();
        }
    }
}
