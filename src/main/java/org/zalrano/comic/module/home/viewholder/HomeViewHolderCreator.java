/*
 * Maps home list entries to view holders: a non-empty list starting with a Campaign becomes a
 * banner (type 1), a PortalSection of type "book" becomes a book section (type 2), and
 * getItemViewType returns -1 for anything else. The last banner holder made is kept in a field.
 */
package org.zalrano.comic.module.home.viewholder;

import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.mobvista.msdk.out.Campaign;

import java.util.List;

import org.zalrano.comic.base.MViewHolder;
import org.zalrano.comic.base.MultipleAdapter;
import org.zalrano.comic.bean.portal.PortalSection;

public class HomeViewHolderCreator extends MultipleAdapter.ViewHolderCreator {

    private  BannerViewHolder bannerHolder;

    @Override
    public int getItemViewType(Object data, int position) {
        // Only the first element is checked, so a list of 3 campaigns gives 1, while an empty list
        // falls through to -1.
        if((data instanceof List)
                && ((List) data).size() != 0
                && ((List) data).get(0) instanceof Campaign){
            return 1;
        }else if((data instanceof PortalSection)
                && ((PortalSection) data).getType().equals("book")){
            return 2;
        }else{
            return - 1;
        }
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d("viewType=" + viewType);
        MViewHolder holder = null;
        switch (viewType) {
            case 1:
                bannerHolder = new BannerViewHolder(parent);
                holder = bannerHolder;
                break;
            case 2:
                holder = new BookSectionViewHolder(parent);
                break;
        }
        return holder;
    }
}
