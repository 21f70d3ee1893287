package ua.belvavex.mdmaillite.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The pay poll's rule for an answer that is not premium. The service stand-in answers an unknown
 * token with 401, so this service answers access_token_info with ok=false, as the real one does.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInPayServiceTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ok\":false,\"user\":null,\"error\":{\"message\":\"Invalid token\",\"code\":1}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("mdmail.service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ua/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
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
