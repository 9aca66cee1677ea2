/*
 * Holder that MultipleAdapter uses when its creator returns null, inflating no_layout and binding
 * no data.
 */
package org.zalrano.comic.base;

import android.view.ViewGroup;
import android.widget.TextView;

import org.zalrano.comic.R;

public class ErrorViewHolderRelease extends MViewHolder {

	private TextView mTv;

	public ErrorViewHolderRelease(ViewGroup parent) {
		super(parent, R.layout.no_layout);
	}

	@Override
	public void onBind(Object object, int position) {

	}

}
