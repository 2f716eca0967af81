// Stand-in for a library type used only by the library code merged into androidx.activity.s_2.
package reports;

public class ReportSendQueue {
    public Object transport;
}
