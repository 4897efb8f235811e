/*
 * Background thread that copies the assets "models" folder into the directory given at
 * construction, using FileUtils.copyAssets, which logs failures.
 */
package galverex.support;

import android.content.Context;

public final class ModelCopyThread extends Thread {

    public final Context context;
    public final String assetDir;

    public ModelCopyThread(Context context, String assetDir) {
        super();
        this.context = context;
        this.assetDir = assetDir;
    }

    @Override
    public final void run() {
        FileUtils.copyAssets(context, "models", assetDir);
    }
}
