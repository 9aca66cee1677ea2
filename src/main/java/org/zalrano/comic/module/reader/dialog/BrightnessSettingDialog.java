/*
 * Shows a dialog with a seek bar for the reader's screen brightness, kept as one shared instance
 * from getInstance. The bar starts at the stored brightness and applies a new value to the current
 * window when the user lets go. onDestroy stores the last value and drops the shared instance.
 */
package org.zalrano.comic.module.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.zalrano.comic.R;
import org.zalrano.comic.common.utils.BrightnessUtil;
import org.zalrano.comic.common.utils.SPUtil;

/**
 * 亮度设置对话框
 *
 */
public class BrightnessSettingDialog extends DialogFragment {

    /**
     * Shared instance. It is volatile so the unlocked check in getInstance sees an instance made
     * on another thread.
     */
    public static volatile BrightnessSettingDialog instance = null;

    private Context activity;

    private SeekBar brightnessSeekBar;
    /**
     * -1 means no brightness has been chosen yet; otherwise it holds 0 to 255 from the seek bar.
     */
    private int brightness = -1;

    public static BrightnessSettingDialog getInstance() {
        if (instance == null) {
            synchronized (BrightnessSettingDialog.class) {
                if (instance == null) {
                    Bundle args = new Bundle();
                    instance = new BrightnessSettingDialog();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    public BrightnessSettingDialog() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();

        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.0f;


        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the dialog to 85% of the screen width, with its height fitted to the content. For
        // example, a 1080 px screen gives 918 px.
        dialog.getWindow().setLayout((int)
                (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // This runs before the dialog's content is set, as requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 获取布局
        View view = inflater.inflate(R.layout.dialog_reader_brightness_setting, container, false);

        // 沉浸式
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        brightnessSeekBar = view.findViewById(R.id.sb_brightness);
        initBrightness();

        return view;
    }

    private void initBrightness() {
        brightness = SPUtil.getInstance().getInt("COMIC_READER_BRIGHTNESS", -1);
        brightnessSeekBar.setMax(255);
        // With nothing stored, the bar starts at the middle, 127 of 255, but brightness stays -1.
        brightnessSeekBar.setProgress(brightness==-1?127:brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the drag ends, not on each progress change.
                brightness = seekBar.getProgress();
                BrightnessUtil.setCurWindowBrightness(getActivity(), brightness);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // brightness starts from the stored value, so closing without moving the bar stores the
        // same value back.
        SPUtil.getInstance().putInt("COMIC_READER_BRIGHTNESS", brightness);
        // the shared instance is let go with its activity; getInstance makes a new one
        if (instance == this) {
            instance = null;
        }
    }
}
