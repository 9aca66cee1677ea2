/*
 * Shows the settings screen with the cache size, the app version, and a logout row that appears
 * only when a saved AuthBean exists. onClick handles history clearing (after a confirm dialog) and
 * cache clearing in the activity itself, and passes logout and update checks to the
 * SettingPresenter. The presenter answers through onLogoutResult and onInitResult. A successful
 * logout removes the stored login and sets loggedOut, so leaving by the back icon returns
 * RESULT_OK to the caller that opened the screen with start().
 */
package org.zalrano.comic.module.mine.activity.settting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import org.zalrano.comic.R;
import org.zalrano.comic.db.BookDatabase;
import org.zalrano.comic.base.BaseActivity;
import org.zalrano.comic.base.IBasePresenter;
import org.zalrano.comic.bean.InitBean;
import org.zalrano.comic.bean.auth.AuthBean;
import org.zalrano.comic.common.utils.AppUtil;
import org.zalrano.comic.common.utils.SPUtil;
import org.zalrano.comic.module.bookshelf.dialog.DeleteConfirmDialog;
import org.zalrano.comic.network.constant.SPKeys;
import org.zalrano.comic.utils.CacheManager;

public class SettingActivity extends BaseActivity implements SettingContract.View
{

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_clear_history)
    RelativeLayout mRlClearHistory;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.rl_check_update)
    RelativeLayout mRlCheckUpdate;
    @BindView(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;
    /**
     * Created on the first history-clear tap and then reused for later taps.
     */
    private DeleteConfirmDialog clearHistoryDialog = null;
    /**
     * Read once in initView. When it is null there is no stored login: the logout row stays hidden
     * and logout() sends nothing.
     */
    private AuthBean authBean;
    public static int requestCode = 10003;
    /**
     * Set only by a successful logout. The back icon checks it to decide whether to report
     * RESULT_OK.
     */
    private boolean loggedOut = false;

    @Override
    protected IBasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Started for a result so the caller can learn from the result code that the user logged out
     * here.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.iv_back, R.id.rl_clear_history, R.id.rl_clear_cache, R.id.rl_check_update, R.id.tv_logout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                // RESULT_OK is set only after a successful logout in this session. Otherwise the
                // back icon finishes without setting a result here.
                if (loggedOut) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.rl_clear_history:
                showClearHistoryDialog();
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    private void logout() {
        if (authBean != null) {
            // The auth header is the token type and the access token joined by one space. For
            // example, "Bearer" and "abc" give "Bearer abc".
            String token = authBean.getToken_type() + " " + authBean.getAccess_token();
            Logger.d("logout");
            ((SettingContract.Presenter) mPresenter).logout(token);
        }
    }

    private void showClearHistoryDialog() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = new DeleteConfirmDialog(mContext);
        }
        // The dialog is set up again on every show. The positive button clears the reading history
        // in BookDatabase, and the negative button has no action of its own.
        clearHistoryDialog.build()
                .setTitle(getResources().getString(R.string.delete_dialog_title))
                .setMessage(String.format(getResources().getString(R.string.clear_history_hint)))
                .setPositiveButton(getResources().getString(R.string.delete_dialog_positive),
                        (View v) -> BookDatabase.getInstance().clearHistory())
                .setNegativeButton(getResources().getString(R.string.delete_dialog_negative), null)
                .show();
    }

    private void clearCache() {
        // The label is reset to "0MB" only when clearCache reports success. On failure the old
        // size text stays.
        boolean result = CacheManager.getInstance().clearCache();
        if (result) {
            mTvCacheSize.setText("0MB");
        }
    }

    private void checkUpdate() {
        ((SettingContract.Presenter) mPresenter).checkUpdate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        String cacheSize = CacheManager.getInstance().getCacheSize();
        mTvCacheSize.setText(cacheSize);


        // Takes the stored login from SPUtil under AUTHBEAN. Whether it exists decides if the
        // logout row is visible.
        authBean = SPUtil.getInstance().getObject(SPKeys.AUTHBEAN,AuthBean.class);

        mTvCurrentVersion.setText(AppUtil.getAppVersionName());

        if (authBean == null){
            mTvLogout.setVisibility(View.GONE);
        }else {
            mTvLogout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {

    }

    protected SettingContract.Presenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onLogoutResult(boolean result) {
        // A false result changes nothing, so the row stays and the user can try again. On success
        // the row is hidden, the stored login is removed, and loggedOut records it for the back
        // icon.
        if (result){
            mTvLogout.setVisibility(View.GONE);
            SPUtil.getInstance().remove(SPKeys.AUTHBEAN,true);
            loggedOut = true;
        }

    }

    @Override
    public void onInitResult(InitBean initBean) {
        // A null initBean shows no dialog. Otherwise the server's Android build number is compared
        // with the installed version code. For example, server 12 and app 10 show the download
        // prompt, while app 12 or higher shows the "already newest" dialog.
        if (initBean != null){
            int version = initBean.getClients().getAndroid().getBuild();
            int currentVersion = AppUtil.getAppVersionCode();
            if (currentVersion < version){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.update_mention);
                builder.setMessage(R.string.new_version_available);
                // Download opens a fixed address with ACTION_VIEW, so whatever app handles that
                // URI takes over, and then the dialog closes.
                builder.setPositiveButton(R.string.download, (dialog, which) -> {
                    Uri uri = Uri.parse("https://app-download.example/");
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    dialog.dismiss();
                });
                builder.setNegativeButton(R.string.search_cancel, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setCancelable(true);
                builder.create().show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.update_mention);
                builder.setMessage(R.string.already_new_version);
                builder.setPositiveButton(R.string.label_Ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setCancelable(true);
                builder.create().show();
            }

        }
    }


}
