package app.core;

import updatestate.InstallStateListener;

/* Install state listener bound to the in-app update manager */
public final class InAppUpdateListener implements InstallStateListener {
	public final InAppUpdateManager manager;

	public InAppUpdateListener(InAppUpdateManager manager) {
		this.manager = manager;
	}
}
