/*
 * Abstract ViewModel base that stores the application Context from BaseApplication at
 * construction, for subclasses to use through the protected field.
 */
package com.jd.healthy.smartmedical.base.vm;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jd.healthy.smartmedical.base.BaseApplication;

public abstract class BaseViewModel extends ViewModel {

    protected Context context;

    /**
     * viewModel基类，通用属性和逻辑
     */
    public BaseViewModel() {
        context = BaseApplication.getContext();
    }

}
