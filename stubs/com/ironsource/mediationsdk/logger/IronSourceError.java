// Stand-in for a library type used only by the library code merged into androidx.activity.PostedValueAction.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
