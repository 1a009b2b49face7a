// Stand-in for the Android host that starts the app: it runs the stand-in payment server on
// 127.0.0.1 and launches the app under Robolectric (Application ss, then MainActivity through
// create, start and resume), printing the app's log. Run it with the README's start command.
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendenex.gkcn.papa.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        PayServer server = new PayServer(0);
        System.setProperty("ydpay.server", server.address());
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("YdPay").stream()
                .noneMatch(item -> item.msg.startsWith("initSDK")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }
}
