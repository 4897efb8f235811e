/*
 * Declares an abstract BaseActivity subtype that adds no members of its own.
 */
package com.jd.healthy.smartmedical.base.ui.activity;

public abstract class BaseNavigationActivity extends BaseActivity {

}
