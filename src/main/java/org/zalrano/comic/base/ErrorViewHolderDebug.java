/*
 * Fallback holder returned by MultipleAdapter's default creator; it inflates no_layout and binds
 * no data.
 */
package org.zalrano.comic.base;

import android.view.ViewGroup;
import android.widget.TextView;

import org.zalrano.comic.R;

public class ErrorViewHolderDebug extends MViewHolder {

	private TextView mTv;

	public ErrorViewHolderDebug(ViewGroup parent) {
		super(parent, R.layout.no_layout);
	}

	@Override
	public void onBind(Object object, int position) {
	}

}
