package a2;

import java.util.concurrent.Callable;

import q3.o_2;

/** A token fetch for installation h that can be run again (q) after h's cached ID file is cleared. */
public final class q_2 {
    public final p4.d_2 h;
    private final Callable<Object> work;

    public q_2(p4.d_2 h, Callable<Object> work) {
        this.h = h;
        this.work = work;
    }

    /** Runs the fetch again; its result or failure completes the returned task. */
    public o_2 q() {
        o_2 task = new o_2();
        try {
            task.c(work.call());
        } catch (Exception e) {
            synchronized (task.a) {
                task.c = true;
                task.f = e;
            }
        }
        return task;
    }
}
