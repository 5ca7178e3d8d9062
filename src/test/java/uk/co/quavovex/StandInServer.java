package uk.co.quavovex;

import org.junit.rules.ExternalResource;

import uk.co.quavovex.data.network.ApiRedirect;
import uk.co.quavovex.standin.ApiServer;

/**
 * Test rule: starts the API stand-in on a free port, points the app at it through the
 * quavovex.api.url property for the test, and stops it afterwards.
 */
public class StandInServer extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        System.setProperty(ApiRedirect.PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(ApiRedirect.PROPERTY);
        server.stop();
    }

    public ApiServer server() {
        return server;
    }
}
