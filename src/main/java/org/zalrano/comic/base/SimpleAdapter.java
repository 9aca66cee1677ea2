/*
 * Adapter for a single holder class, made by reflection through the class's public constructor
 * that takes a ViewGroup; every holder is built by calling that constructor.
 */
package org.zalrano.comic.base;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class SimpleAdapter extends MultipleAdapter {
    public SimpleAdapter(Class<? extends MViewHolder> clazz) {

        Constructor con = null;
        try {
            con = clazz.getConstructor(ViewGroup.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // If the lookup or the construction fails, the creator returns null and MultipleAdapter
        // falls back to ErrorViewHolderRelease.
        final Constructor finalCon = con;
        setViewHolderCreator(new ViewHolderCreator() {
            @Override
            public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MViewHolder mvh = null;
                try {
                    mvh = (MViewHolder) finalCon.newInstance(parent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mvh;
            }
        });
    }
}
