package com.ixdatix.adapter;

import android.content.Context;

import com.ixdatix.bean.MagazineBean;
import com.ixdatix.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists magazines as DisplayNewsAdapter lists papers: name and logo, a tap opening the site.
 */
public class DisplayMagazineAdapter extends DisplayNewsAdapter {

    public DisplayMagazineAdapter(Context context, List<MagazineBean> list) {
        super(context, new ArrayList<NewsBean>());
        for (MagazineBean magazine : list) {
            getData().add(new NewsBean(magazine.getMagz_name(), magazine.getMagz_logo(), magazine.getMagz_url(), null, magazine.getMagz_edition()));
        }
    }
}
