package com.privavo.spokesman.module.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * A factory's company pictures, shown as InfoPicsAdapter shows the licence pictures.
 */
public class InfoPicsTwoAdapter extends InfoPicsAdapter {

    public InfoPicsTwoAdapter(List<String> list, Context context) {
        super(list, context);
    }
}
