// Stand-in for the Android host that starts the app: it runs the stand-in payment server on
// 127.0.0.1 and launches the app under Robolectric (Application ss, then MainActivity through
// create, start and resume) until YdPay's init is answered. Run it with the README's start
// command, which prints the app's log.
import com.bravitor.pay.AppTestBase;

import org.junit.Test;

public class AppHost extends AppTestBase {

    @Test
    public void start() {
        startApp();
    }
}
