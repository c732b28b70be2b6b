/*
 * Supplies the RxJava schedulers for background I/O and for the Android main thread, as one object
 * callers can hold.
 */
package fight.tips.ingstance.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
