package com.privavo.spokesman.module.main.fragment;

/**
 * The 已完成 tab of OrderFind: FragmentOrderFind's list with its own instance.
 */
public class FragmentOrderFindFour extends FragmentOrderFind {

    public static FragmentOrderFindFour instance;

    @Override
    protected void setInstance() {
        instance = this;
    }
}
