// Stand-in for the afinal HTTP library's callback (AjaxCallBack, obfuscated name f.a_2), as the
// app's fork of it calls back: a(count, current) on progress, then a(result) and b(result) on
// success, a(error, code, message) on failure.
package net.tsz.afinal.f;

public abstract class a_2<T> {
    private boolean progress = true;
    private int rate = 1000;

    /** progress(report, rate in ms) */
    public a_2<T> a(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    /** onLoading(count, current) */
    public void a(long count, long current) {
    }

    /** The result has arrived. */
    public void a(T t) {
    }

    /** onSuccess */
    public void b(T t) {
    }

    /** onFailure(error, errorNo, message) */
    public void a(Throwable t, int errorNo, String strMsg) {
    }
}
