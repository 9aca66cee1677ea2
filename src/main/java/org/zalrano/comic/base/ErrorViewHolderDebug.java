package org.zalrano.comic.base;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fallback holder returned by the default ViewHolderCreator. Binding it does nothing.
 */
public class ErrorViewHolderDebug extends MViewHolder {

	private TextView mTv;

	public ErrorViewHolderDebug(ViewGroup parent) {
		super(parent, 0);
	}

	@Override
	public void onBind(Object object, int position) {
	}

}
