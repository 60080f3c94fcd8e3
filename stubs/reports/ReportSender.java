package reports;

/**
 * Stand-in for a library's forced sender that app.concurrent.DispatchTask (kind 4) runs: its
 * transport.
 */
public class ReportSender {
    public e3.r_2 transport;
}
