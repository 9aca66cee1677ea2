/*
 * Shows a bottom-left dialog with four picture-quality choices, kept as one shared instance from
 * getInstance. The choices map to page widths 900, 800, 700 and 600. A tap highlights the chosen
 * button, saves the matching width type in PageWidthConfig and passes the width to the listener;
 * getPageUrl reads that width when building page addresses. On open the buttons reflect
 * PageWidthConfig.getWidth(), and onDestroy drops the shared instance.
 */
package org.zalrano.comic.module.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalrano.comic.R;
import org.zalrano.comic.module.reader.menu.PageWidthConfig;

/**
 * 图片质量设置对话框
 *
 */
public class PictureQualityDialog extends DialogFragment {

    /**
     * Shared instance. It is volatile so the unlocked check in getInstance sees an instance made
     * on another thread.
     */
    public static volatile PictureQualityDialog instance = null;

    private Context activity;
    private ImageView closeButton;
    private TextView originButton;
    private TextView highButton;
    private TextView middleButton;
    private TextView lowButton;
    /**
     * 切换图片质量回调
     */
    private OnQualitySelectedListener listener;
    private int selectedQuality;
    private int defaultQuality = -1;

    /**
     * Each tap reads the listener at that moment, so it can be set before or after showing; a null
     * listener is skipped.
     */
    public void setListener(OnQualitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Double-checked creation: only the first caller while instance is null builds the dialog.
     * Later calls return that same dialog until onDestroy clears it.
     */
    public static PictureQualityDialog getInstance() {
        if (instance == null) {
            synchronized (PictureQualityDialog.class) {
                if (instance == null) {
                    Bundle args = new Bundle();
                    instance = new PictureQualityDialog();
                    instance.setArguments(args);
                }
            }
        }
        return instance;
    }

    public PictureQualityDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A dimAmount of 0 leaves the screen behind the dialog undarkened.
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);

        // Pins the dialog to the bottom-left corner of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        dialogWindow.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        // Window set-up runs here, before the dialog's content is set, as requestWindowFeature
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Hides the navigation bar while the dialog is open and lays out as if it were hidden.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 获取布局
        View view = inflater.inflate(R.layout.dialog_reader_picture_quality_setting, container, false);

        originButton = view.findViewById(R.id.tv_quality_origin);
        highButton = view.findViewById(R.id.tv_quality_high);
        middleButton = view.findViewById(R.id.tv_quality_middle);
        lowButton = view.findViewById(R.id.tv_quality_low);
        closeButton = view.findViewById(R.id.iv_reader_menu_close);

        // Highlights the button whose width equals the saved width. A width outside the four
        // leaves no button highlighted.
        selectQuality(PageWidthConfig.getWidth());

        // Each button repeats one pattern for its width: highlight it, save its width type in
        // PageWidthConfig, then pass the width to the listener if one is set.
        originButton.setOnClickListener(v -> {
            selectQuality(900);
            PageWidthConfig.setWidthType(PageWidthConfig.TYPE_ORIGIN);
            if (listener != null) listener.onQualitySelected(900);
        });

        highButton.setOnClickListener(v -> {
            selectQuality(800);
            PageWidthConfig.setWidthType(PageWidthConfig.TYPE_HIGH);
            if (listener != null) listener.onQualitySelected(800);
        });

        middleButton.setOnClickListener(v -> {
            selectQuality(700);
            PageWidthConfig.setWidthType(PageWidthConfig.TYPE_MIDDLE);
            if (listener != null) listener.onQualitySelected(700);
        });

        lowButton.setOnClickListener(v -> {
            selectQuality(600);
            PageWidthConfig.setWidthType(PageWidthConfig.TYPE_LOW);
            if (listener != null) listener.onQualitySelected(600);
        });

        // Closing only dismisses, because each tap has already saved its choice.
        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the shared instance is let go with its activity; getInstance makes a new one
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 切换质量
     * @param widthType 宽度类型
     */
    private void selectQuality(int widthType) {
        // The argument is a width of 900, 800, 700 or 600, compared with each button's width. For
        // example, 700 selects and colours only the middle button and gives the other three the
        // normal colour.
        this.selectedQuality = widthType;
        this.originButton.setSelected(widthType == 900);
        this.highButton.setSelected(widthType == 800);
        this.middleButton.setSelected(widthType == 700);
        this.lowButton.setSelected(widthType == 600);
        // Colours are read through the dialog's context, so this may run only once the dialog
        // exists, as it does from onCreateView and the taps.
        this.originButton.setTextColor(
                this.getDialog().getContext()
                        .getResources()
                        .getColor(
                                widthType == 900
                                        ? R.color.text_color_reader_btn_selected
                                        : R.color.text_color_reader_btn_normal
                        )
        );
        this.highButton.setTextColor(
                this.getDialog().getContext()
                        .getResources()
                        .getColor(
                                widthType == 800
                                        ? R.color.text_color_reader_btn_selected
                                        : R.color.text_color_reader_btn_normal
                        )
        );
        this.middleButton.setTextColor(
                this.getDialog().getContext()
                        .getResources()
                        .getColor(
                                widthType == 700
                                        ? R.color.text_color_reader_btn_selected
                                        : R.color.text_color_reader_btn_normal
                        )
        );
        this.lowButton.setTextColor(
                this.getDialog().getContext()
                        .getResources()
                        .getColor(
                                widthType == 600
                                        ? R.color.text_color_reader_btn_selected
                                        : R.color.text_color_reader_btn_normal
                        )
        );
    }

    /**
     * 回调接口
     */
    public interface OnQualitySelectedListener {

        /**
         * 选择图片质量
         * @param quality 质量
         */
        void onQualitySelected(int quality);
    }
}
