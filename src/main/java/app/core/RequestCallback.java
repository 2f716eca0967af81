package app.core;

import database.DbError;
import database.DbReference;
import database.ValueListener;
import dbdata.DataSnap;
import dbdata.QueryTarget;
import nodes.ParentNode;

/* Listener that reports a database error under the stored label */
public final class RequestCallback implements ValueListener {
	/**
	 * Set only by the reporter constructor. It stays null when the QueryTarget constructor is
	 * used.
	 */
	public String label;
	public final Object target;

	public RequestCallback(QueryTarget target) {
		this.target = target;
	}

	public RequestCallback(DatabaseErrorReporter reporter, String label) {
		target = reporter;
		this.label = label;
	}

	@Override
	public void onResult(DataSnap snap) {
		// Children mean the lastMessage node already exists. push() creates a unique key, and the
		// report goes to "lastMessage/key", so the existing entry is not overwritten. For
		// example, "Timeout" gets the child "Timeout/<pushed key>".
		if(!((ParentNode) snap.node).children.isEmpty()) {
			// An entry already exists, so a new key is appended to the message
			DatabaseErrorReporter reporter = (DatabaseErrorReporter) target;
			DbReference nested = reporter.rootReference.child(reporter.lastMessage)
					.push();

			DatabaseErrorReporter.reportSimpleError(reporter, reporter.rootReference.child(
							reporter.lastMessage + "/" + nested.getKey()),
					label);
		}else {
			DatabaseErrorReporter reporter = (DatabaseErrorReporter) target;
			DatabaseErrorReporter.reportSimpleError(reporter, reporter.rootReference.child(reporter.lastMessage),
					label);
		}
	}

	/**
	 * A failed read still reports, under the plain lastMessage path.
	 */
	@Override
	public void onFailure(DbError e) {
		DatabaseErrorReporter reporter = (DatabaseErrorReporter) target;
		DatabaseErrorReporter.reportSimpleError(reporter, reporter.rootReference.child(reporter.lastMessage),
				label);
	}
}
