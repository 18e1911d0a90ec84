package com.privavo.spokesman.module.main.fragment;

/**
 * The 已退单 tab of OrderFind: FragmentOrderFind's list with its own instance.
 */
public class FragmentOrderFindFive extends FragmentOrderFind {

    public static FragmentOrderFindFive instance;

    @Override
    protected void setInstance() {
        instance = this;
    }
}
