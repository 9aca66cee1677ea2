/*
 * Slides a photo source menu up from the bottom of the screen with take-photo, pick-photo and
 * cancel entries, and dims the rest of the window with a separate mask view. Showing adds the mask
 * to the anchor's window before the popup appears, and dismissing removes the mask before the
 * popup closes, so show and dismiss keep the mask in step with the popup. Take and pick calls go
 * to the listener, which decides whether to dismiss; cancel only dismisses.
 */
package org.zalrano.comic.module.mine.activity.userprofile.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.zalrano.comic.R;

public class PicturePickerPopup extends PopupWindow {

    protected Context context;
    private View contentView;
    private View maskView;
    private WindowManager windowManager;


    private TextView takePhotoView;
    private TextView pickPhotoView;
    private TextView cancelView;

    private PicturePickerListener listener = null;

    public PicturePickerPopup(Context context, PicturePickerListener listener) {
        super(context);
        // init sets size, focus, background and animation, and keeps the window manager that
        // adding and removing the mask rely on.
        init(context);

        contentView =
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.select_picture_dialog, null);
        setContentView(contentView);

        takePhotoView = contentView.findViewById(R.id.tv_take_photo);
        pickPhotoView = contentView.findViewById(R.id.tv_pick_photo);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(view -> dismiss());

        this.listener = listener;
        pickPhotoView.setOnClickListener(view -> {
            // Neither pick nor take dismisses the popup here.
            if (listener != null) {
                listener.onPickPhoto();
            }
        });
        takePhotoView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTakePhoto();
            }
        });
        setContentView(contentView);
    }

    private void init(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        applyWindowLayoutType();
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key input such as back.
        setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        this.setAnimationStyle(R.style.Animations_BottomPush);
    }

    /**
     * setWindowLayoutType needs API 23; the sub-panel type keeps the popup above the panel-type
     * mask attached to the same window token.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void applyWindowLayoutType() {
        this.setWindowLayoutType(
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returning early while showing stops a second mask from being added over the first.
        if (isShowing()) {
            return;
        }
        addMaskView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isShowing()) {
            return;
        }
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // The mask goes first so no dim layer outlives the popup.
        removeMaskView();

        super.dismiss();
    }

    public void show(Activity activity) {
        // Anchoring at the decor view with bottom and horizontal-center gravity and zero offsets
        // puts the full-width popup on the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public interface PicturePickerListener {
        void onTakePhoto();

        void onPickPhoto();
    }

    // Dims the screen behind the popup with a translucent full-size view
    private void addMaskView(IBinder token) {
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // The anchor's window token attaches the mask to that window, which a panel-type window
        // needs.
        mLayoutParams.token = token;
        mLayoutParams.windowAnimations = android.R.style.Animation_Toast;

        maskView = new View(context);
        // ARGB black with alpha 0x7f, 127 of 255, so about half opaque.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setFitsSystemWindows(false);

        // Back while the mask has key focus removes only the mask and consumes the key.
        maskView.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeMaskView();
                return true;
            }
            return false;
        });

        windowManager.addView(maskView, mLayoutParams);
    }

    private void removeMaskView() {
        // The null check lets removal run twice, for example after back removed the mask and
        // dismiss runs later, without touching the window manager again.
        if (null != maskView) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }
}
