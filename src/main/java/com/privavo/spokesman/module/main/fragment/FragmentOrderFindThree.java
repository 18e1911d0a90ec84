package com.privavo.spokesman.module.main.fragment;

/**
 * The 配送中 tab of OrderFind: FragmentOrderFind's list with its own instance.
 */
public class FragmentOrderFindThree extends FragmentOrderFind {

    public static FragmentOrderFindThree instance;

    @Override
    protected void setInstance() {
        instance = this;
    }
}
