package ua.belvavex.mdmaillite.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        server = new ServiceStandIn(0);
        server.start();
        System.setProperty("mdmail.service.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("mdmail.service.url");
    }

    @Test
    public void aNonPremiumAnswerStopsThePoll() throws Exception {
        ServiceController<CheckInPayService> poll = Robolectric.buildService(CheckInPayService.class).create();
        CheckInPayService service = poll.get();
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        poll.destroy();
    }
}
