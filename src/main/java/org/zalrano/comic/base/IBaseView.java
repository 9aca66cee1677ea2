/*
 * Loading-feedback contract; BaseActivity leaves both methods empty.
 */
package org.zalrano.comic.base;

public interface IBaseView {

    /**
     * 展示加载提示
     * @param msg
     */
    void showLoading(String msg);

    void hideLoading();



}
