/*
 * Lets a presenter get a Context from its view.
 */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;

public interface MVPView {
    Context getMVPContext();
}
