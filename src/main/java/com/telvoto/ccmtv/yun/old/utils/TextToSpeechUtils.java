/*
 * Holds one process-wide TextToSpeech engine behind a lazily created singleton. Once the engine
 * reports that it is ready, its language is set to Chinese.
 */
package com.telvoto.ccmtv.yun.old.utils;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 文字转语音（中文）。
 */
public class TextToSpeechUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile TextToSpeechUtils instance;
    private TextToSpeech textToSpeech;

    private TextToSpeechUtils() {
    }

    public static TextToSpeechUtils getInstance() {
        if (instance == null) {
            synchronized (TextToSpeechUtils.class) {
                if (instance == null) {
                    instance = new TextToSpeechUtils();
                }
            }
        }
        return instance;
    }

    public void initTextToSpeech(Activity activity) {
        // Only the first call builds the engine; later calls, from any activity, return at once.
        if (textToSpeech != null) {
            return;
        }
        // The application context keeps the engine from holding a reference to the activity.
        textToSpeech = new TextToSpeech(activity.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If initialisation fails, the language is left untouched.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                }
            }
        });
    }
}
