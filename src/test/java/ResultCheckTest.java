/*
 * Runs the app's PUTME and admission checks through Phone against a results server started as a
 * child Java process and reached as the emulator's HTTP proxy. Each test walks from the menu to a
 * form, types a registration number, presses Check, and asserts the next screen: a result form, a
 * "Login Incorrect" alert, or a network error alert. Failure cases change the shared proxy port or
 * the default ProxySelector for a single step and restore them in finally. The server and
 * serverPort are set once before all tests and read by the helpers.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** PUTME and admission checks in the running app against the results stand-in in stubs/. */
public class ResultCheckTest {
    private static Process server;
    private static String serverPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the OS pick a port, and freePort closes its socket before returning. The
        // server binds that port straight after, so it is only likely to be free.
        serverPort = String.valueOf(freePort());
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/ResultsServer.java", serverPort).redirectErrorStream(true).start();
        // readLine blocks until the child prints its first line, so no test starts before the
        // server listens. Error output is merged into this stream, so a startup failure shows up
        // in the assertion below.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertEquals("Results stand-in listening on port " + serverPort, line);
        // The app's URLs stay as written; the emulator's connections go through the stand-in.
        System.setProperty("http.proxyHost", "localhost");
        // serverPort is kept so that withNoServer can point the proxy back here after its step.
        System.setProperty("http.proxyPort", serverPort);
    }

    @AfterClass
    public static void stopStandIn() {
        // Stops the child process started in startStandIn.
        server.destroy();
    }

    @Test
    public void putmeCheckShowsEachFieldAndGoesBack() {
        check(openPutmeForm(), "2019123456");
        assertResultAndGoBack("PUTME Result", "PUTME",
                "Name: Ada Obi", "Reg. No: 2019123456", "UTME Score: 245", "PUTME Score: 68", "Status: Passed");
    }

    @Test
    public void putmeRejectionAndNetworkFailureReturnToTheForm() {
        Form form = openPutmeForm();
        // Both numbers should bring a "Login Incorrect" alert, the empty one included. After each
        // alert the form must still hold the typed text.
        String[] numbers = {"2000000001", ""};
        for (int i = 0; i < numbers.length; i++) {
            check(form, numbers[i]);
            Phone.dismiss(Phone.waitFor(Alert.class, "Login Incorrect"));
            assertEquals(numbers[i], ((TextField) Phone.waitFor(Form.class, "Check PUTME Result").get(0)).getString());
        }

        // The proxy port now has no listener, so the connection is refused and the app should show
        // its network problem alert.
        withNoServer(() -> check(form, "2019123456"));
        assertNetworkProblem();
        Phone.waitFor(Form.class, "Check PUTME Result");

        withNetworkDenied(() -> check(form, "2019123456"));
        assertNetworkProblem();
        Phone.waitFor(Form.class, "Check PUTME Result");
    }

    @Test
    public void admissionCheckShowsEachFieldAndGoesBack() {
        check(openAdmissionForm(), "2019123456");
        assertResultAndGoBack("Undergraduate Regular Result", "Admission",
                "Name: Ada Obi", "Reg. No: 2019123456", "Programme: Computer Science", "Status: Admitted");
    }

    @Test
    public void admissionRejectionAndNetworkFailureReturnToTheList() {
        Form form = openAdmissionForm();
        // A rejected admission check returns to the Admission list, not to the form as PUTME does.
        check(form, "2019123456999");
        Phone.dismiss(Phone.waitFor(Alert.class, "Login Incorrect"));
        Phone.waitFor(List.class, "Admission");

        // Selecting the list's current item reopens the same form before the next failing check.
        Phone.command(List.SELECT_COMMAND, Phone.current());
        Phone.waitFor(Form.class, form.getTitle());
        withNoServer(() -> check(form, "2019123456"));
        assertNetworkProblem();
        Phone.waitFor(List.class, "Admission");

        Phone.command(List.SELECT_COMMAND, Phone.current());
        Phone.waitFor(Form.class, form.getTitle());
        withNetworkDenied(() -> check(form, "2019123456"));
        assertNetworkProblem();
        Phone.waitFor(List.class, "Admission");
    }

    @Test
    public void loaderThreadEndsOnceTheResultIsShown() {
        Form form = openPutmeForm();
        // The emulator shows an Alert without hiding the screen beneath, so loaders of earlier
        // rejected checks may still run; this check's loader must not add to them.
        Phone.pause(200);
        // Counts the threads that have a LoadingCanvas frame now, left over from earlier loaders.
        int before = loaderThreads();
        check(form, "2019123456");
        Phone.waitFor(Form.class, "PUTME Result");
        // Gives the loader up to 50 × 20 ms = 1 s to end after the result appears.
        for (int i = 0; i < 50 && loaderThreads() > before; i++) {
            Phone.pause(20);
        }
        assertEquals(before, loaderThreads());

        // A loader hidden and shown again before its thread wakes keeps a single thread.
        LoadingCanvas loader = new LoadingCanvas();
        loader.showNotify();
        Phone.pause(50);
        loader.hideNotify();
        loader.showNotify();
        Phone.pause(300);
        // This loader is never put on the display, so exactly one new thread is expected.
        // hideNotify below ends it so later counts are not affected.
        assertEquals(before + 1, loaderThreads());
        loader.hideNotify();
    }

    private static Form openPutmeForm() {
        Phone.startAtMenu();
        Phone.key(Canvas.FIRE);
        Phone.command(List.SELECT_COMMAND, Phone.waitFor(List.class, "PUTME"));
        return Phone.waitFor(Form.class, "Check PUTME Result");
    }

    private static Form openAdmissionForm() {
        Phone.startAtMenu();
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.command(List.SELECT_COMMAND, Phone.waitFor(List.class, "Admission"));
        return Phone.waitFor(Form.class, "Check Regular Undergraduate Result");
    }

    /** Types the number into the form's field and presses Check, then waits for the reply's screen. */
    private static void check(Form form, String number) {
        ((TextField) form.get(0)).setString(number);
        Phone.command("Check");
        // Waits while the form or the loading canvas is shown, for at most 500 × 20 ms = 10 s. Any
        // other screen counts as the reply.
        for (int i = 0; i < 500 && (Phone.current() == form || Phone.current() instanceof LoadingCanvas); i++) {
            Phone.pause(20);
        }
    }

    /** The result screen holds each field as its own item; Go Back leads to the list, Back to the menu. */
    private static void assertResultAndGoBack(String title, String listTitle, String... fields) {
        Form result = Phone.waitFor(Form.class, title);
        assertEquals(fields.length, result.size());
        for (int i = 0; i < fields.length; i++) {
            // The app ends each field's text with a newline, so "Status: Passed" must read
            // "Status: Passed\n".
            assertEquals(fields[i] + "\n", ((StringItem) result.get(i)).getText());
        }
        Phone.command("Go Back");
        Phone.waitFor(List.class, listTitle);
        Phone.command("Back");
        Phone.waitFor(MenuCanvas.class);
    }

    private static void assertNetworkProblem() {
        Alert alert = Phone.waitFor(Alert.class, "Error");
        assertEquals("Network problem! Try again", alert.getString());
        Phone.dismiss(alert);
    }

    /** Runs the step with the connections pointed at a port where nothing listens. */
    private static void withNoServer(Runnable step) {
        try {
            // freePort returns a port whose socket is already closed, so nothing listens there.
            System.setProperty("http.proxyPort", String.valueOf(freePort()));
            step.run();
        } finally {
            System.setProperty("http.proxyPort", serverPort);
        }
    }

    /** Runs the step with every connection refused, as when the user denies the app network access. */
    private static void withNetworkDenied(Runnable step) {
        ProxySelector allowed = ProxySelector.getDefault();
        // Every proxy lookup throws a SecurityException. The connection then fails inside the
        // app's connection code, which should end in the same network problem alert as a refused
        // connection.
        ProxySelector.setDefault(new ProxySelector() {
            public java.util.List<Proxy> select(URI uri) {
                throw new SecurityException("network access denied");
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
        } finally {
            ProxySelector.setDefault(allowed);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int loaderThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Threads are matched by class name. The break counts a thread once, however many
                // LoadingCanvas frames its stack holds.
                if (frame.getClassName().equals("LoadingCanvas")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
