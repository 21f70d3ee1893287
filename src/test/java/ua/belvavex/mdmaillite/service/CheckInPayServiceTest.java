package ua.belvavex.mdmaillite.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.belvavex.mdmaillite.TestSupport.await;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.service.ServiceStandIn;

/**
 * The pay poll's rule for an answer that is not premium: the service's token check says ok=false.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInPayServiceTest {
    private static ServiceStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServiceStandIn.startForApp(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stopForApp();
    }

    @Test
    public void aNonPremiumAnswerStopsThePoll() throws Exception {
        ServiceController<CheckInPayService> poll = Robolectric.buildService(CheckInPayService.class).create();
        CheckInPayService service = poll.get();
        // await idles the main looper until isStoppedBySelf returns true. It gives up with an
        // AssertionError after 600 rounds of 50 ms.
        assertTrue(await(() -> shadowOf(service).isStoppedBySelf()));
        // Destroying the controller ends the service's lifecycle so it does not outlive the test.
        poll.destroy();
    }
}
