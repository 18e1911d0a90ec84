package com.privavo.spokesman.common.base;

/**
 * Base of the screens that hold fragments (getSupportFragmentManager): replies as BaseActivity.
 */
public class BaseFragmentActivity extends BaseAppCompatActivity {
}
