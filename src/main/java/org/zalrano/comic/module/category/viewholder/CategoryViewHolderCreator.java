/*
 * Supplies category rows to the shared multi-type adapter: the adapter asks the creator for a
 * holder, and the holder inflates the category item layout. Each bind casts the row's data to a
 * Collection and shows its title and icon. The holder keeps the parent's Context from construction
 * for the image request.
 */
package org.zalrano.comic.module.category.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.zalrano.comic.R;
import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.collection.Collection;
import org.zalrano.comic.utils.ImageLoader;

public class CategoryViewHolderCreator extends MultipleAdapter.ViewHolderCreator {
    
    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The type argument is ignored, so every type routed to this creator gets a category row.
        return new CategoryViewHolder(parent);
    }
    
    public class CategoryViewHolder extends MViewHolder {
        @BindView(R.id.tv_category)
        TextView mTvCategory;
        @BindView(R.id.iv_category)
        ImageView mIvCategory;
        private Context context;
        
        public CategoryViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comic_category);
            context = parent.getContext();
        }
        
        @Override
        public void onBind(Object o, int position) {
            // Rows handed to this holder must carry Collection data; any other type throws
            // ClassCastException here.
            Collection item = (Collection) o;
            bindCollection(item, position);
        }
    
        public void bindCollection(Collection item, int position){
            // A null item returns before anything on the row is set.
            if(item==null){
                return;
            }
            mTvCategory.setText(item.getTitle());
            // Without an icon, or with an empty icon id, the title is shown but no image is
            // requested, and the recycled row's icon is cleared.
            Glide.clear(mIvCategory);
            if(null==item.getIcon()){
                return;
            }
            String url = item.getIcon().getId();
            if(TextUtils.isEmpty(item.getIcon().getId())){
                return;
            }
    
            // The icon is requested at 70 by 70 dp, with the icon id used as the URL.
            ImageLoader.request(context,url)
                    .setWidthDp(70)
                    .setHeightDp(70)
                    .into(mIvCategory);
        }
    }
}
