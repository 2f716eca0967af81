// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

/**
 * Abstract and empty here, unlike the datatransport library's concrete class, which implements
 * onStartJob and onStopJob.
 */
public abstract class JobInfoSchedulerService extends JobService {
}
