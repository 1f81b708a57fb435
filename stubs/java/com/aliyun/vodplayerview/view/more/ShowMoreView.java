// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * The "more" panel: speed choice (radio buttons with the app's ids rb_speed_normal,
 * rb_speed_onequartern, rb_speed_onehalf, rb_speed_twice), a barrage button, brightness and
 * volume bars (0-100).
 */
public class ShowMoreView extends LinearLayout {
    public interface OnLightSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnVoiceSeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    public final RadioGroup speedGroup;
    public final Button barrageButton;
    public final SeekBar brightnessBar;
    public final SeekBar voiceBar;

    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context);
        setOrientation(VERTICAL);
        speedGroup = new RadioGroup(context);
        speedGroup.setOrientation(HORIZONTAL);
        String[] names = {"rb_speed_normal", "rb_speed_onequartern", "rb_speed_onehalf", "rb_speed_twice"};
        String[] labels = {"1.0X", "1.25X", "1.5X", "2.0X"};
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(context.getResources().getIdentifier(names[i], "id", context.getPackageName()));
            button.setText(labels[i]);
            speedGroup.addView(button);
            if (SpeedValue.values()[i] == value.getSpeed()) {
                button.setChecked(true);
            }
        }
        addView(speedGroup);
        barrageButton = new Button(context);
        barrageButton.setText("弹幕");
        addView(barrageButton);
        brightnessBar = new SeekBar(context);
        brightnessBar.setMax(100);
        addView(brightnessBar);
        voiceBar = new SeekBar(context);
        voiceBar.setMax(100);
        voiceBar.setProgress(value.getVolume());
        addView(voiceBar);
    }

    public void setOnSpeedCheckedChangedListener(RadioGroup.OnCheckedChangeListener listener) {
        speedGroup.setOnCheckedChangeListener(listener);
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        barrageButton.setOnClickListener(v -> listener.onBarrageClick());
    }

    public void setBrightness(int brightness) {
        brightnessBar.setProgress(brightness);
    }

    public void setVoiceVolume(float volume) {
        voiceBar.setProgress((int) (volume * 100));
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStop(seekBar);
            }
        });
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        voiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgress(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStart(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStop(seekBar);
            }
        });
    }
}
