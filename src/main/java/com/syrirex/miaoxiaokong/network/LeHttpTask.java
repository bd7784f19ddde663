/*
 * AsyncTask base that lets a task start only when the device is online. executeRun asks the
 * application object for its connection state; when connected it can show a progress dialog with
 * the given message, then starts the task. When offline it returns null without running, and shows
 * a no-network prompt unless the task was created for a fragment.
 */
package com.syrirex.miaoxiaokong.network;

import android.content.Context;
import android.os.AsyncTask;

import com.syrirex.miaoxiaokong.app.AppApplication;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

public abstract class LeHttpTask<Params, Progress, Result>   extends
            AsyncTask<Params, Progress, Result> {

    private Context context;
    private boolean isProgress, isFragment;
    private String message;

    /**
     * isProgress decides whether executeRun shows the dialog with message; isfragment set to true
     * suppresses the offline prompt.
     */
    public LeHttpTask(final Context context, final boolean isProgress, boolean isfragment, String message) {
        super();

        this.context = context;
        this.isProgress = isProgress;
        isFragment = isfragment;
        this.message  = message;


    }
    /**
     * Call this instead of execute to get the connectivity check. The application context must be
     * an AppApplication, and a null return means the task never started.
     */
    public final AsyncTask<Params, Progress, Result> executeRun(Params... params) {
        if (((AppApplication) context.getApplicationContext()).isNetworkConnected()) {
            if (isProgress) {
                PromptManager.showProgressDialog(context,null,message);
            }

            return super.execute(params);

        } else {
            // For fragment tasks, nothing is shown here and the caller has to handle the null
            // return itself.
            if (!isFragment){
                PromptManager.showNoNetWork(context);
            }

            return null;
        }
    }
}
