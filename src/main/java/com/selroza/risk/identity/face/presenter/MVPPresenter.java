/*
 * Lifecycle calls that a host forwards to the presenters it owns.
 */
package com.selroza.risk.identity.face.presenter;

public interface MVPPresenter {
    void onStrart();

    void onStop();

    void onDestroy();
}
