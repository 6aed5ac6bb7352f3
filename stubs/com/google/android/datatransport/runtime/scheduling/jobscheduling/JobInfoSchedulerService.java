// Stands in for the transport library's JobService that runs a scheduled log upload.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import app.core.DispatchRunnable;
import app.shell.ServiceTask;

import routing.Destination;

import transport.Uploader;

/** Runs attempt "attemptNumber" of the upload to "backendName"; the job finishes when it ends (DispatchRunnable 26). */
public class JobInfoSchedulerService extends JobService {
    // The last Uploader made: the system makes this service, so it finds its uploader here.
    public static volatile Uploader uploader;

    @Override
    public boolean onStartJob(JobParameters params) {
        Uploader current = uploader;
        // With no uploader set, this stub does no work and returns false, unlike the library,
        // which sets up its own runtime and starts the upload.
        if (current == null) {
            return false;
        }
        PersistableBundle extras = params.getExtras();
        new Thread(new ServiceTask(current, new Destination(extras.getString("backendName")),
                extras.getInt("attemptNumber"), new DispatchRunnable(26, this, params), 1)).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Ask for the job again later.
        return true;
    }
}
