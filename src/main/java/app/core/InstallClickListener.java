/*
 * Handles the Install action by asking the bound update service to complete the update for this
 * app's package. The work is posted onto the service connection's handler.
 */
package app.core;

import android.view.View;

import appupdate.ServiceTask;
import appupdate.UpdateManager;
import appupdate.UpdateService;

import com.google.android.gms.tasks.TaskCompletionSource;

import playservice.BoundService;

/* Completes a downloaded update when the "Install" action is clicked */
public final class InstallClickListener implements View.OnClickListener {
	public final InAppUpdateManager manager;

	public InstallClickListener(InAppUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View view) {
		UpdateManager appUpdateManager = manager.appUpdateManager;
		// Does nothing when no update manager has been set on the owning manager.
		if (appUpdateManager != null) {
			String packageName = appUpdateManager.context.getPackageName();
			UpdateService service = appUpdateManager.service;
			BoundService connection = service.connection;
			// Without a bound connection the request cannot be sent, so unavailability is reported
			// instead.
			if (connection == null) {
				UpdateService.reportUnavailable();
			} else {
				UpdateService.logger.log("completeUpdate(%s)", packageName);
				TaskCompletionSource source = new TaskCompletionSource<>();
				ServiceTask completeTask = new ServiceTask(service, source, source, packageName, 1);
				// The completion task is wrapped in a second task and posted to the connection's
				// handler, so it runs on that handler's thread.
				ServiceTask postedTask = new ServiceTask(connection, source, source, completeTask, 2);
				connection.handler().post(postedTask);
				source.getTask();
			}
		}
	}
}
