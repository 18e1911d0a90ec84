package com.privavo.spokesman.module.main.fragment;

/**
 * The 备货中 tab of OrderFind: FragmentOrderFind's list with its own instance.
 */
public class FragmentOrderFindTwo extends FragmentOrderFind {

    public static FragmentOrderFindTwo instance;

    @Override
    protected void setInstance() {
        instance = this;
    }
}
