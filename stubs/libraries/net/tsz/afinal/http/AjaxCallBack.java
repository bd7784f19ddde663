// Stand-in for afinal's AjaxCallBack: what FinalHttp.post reports on the main thread;
// each method does nothing unless overridden.
package net.tsz.afinal.http;

/**
 * Unlike afinal's class, this has no onStart and no progress switch.
 */
public class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
