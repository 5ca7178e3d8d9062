package uk.co.quavovex.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.quavovex.StandInServer;
import uk.co.quavovex.data.json.LoginResponse;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public StandInServer api = new StandInServer();

    private LoginResponse signIn(String username, String password) {
        // The reply body is a JSON string; Gson maps it onto LoginResponse.
        String body = new ConnectionHelper(RuntimeEnvironment.getApplication()).sendLogin(username, password, null);
        return new Gson().fromJson(body, LoginResponse.class);
    }

    @Test
    public void theRightPasswordSignsTheUserIn() {
        LoginResponse response = signIn("jturner", "Spade-42");

        assertTrue(response.isSuccess());
        assertEquals(101, response.getUser().getUserId());
        assertTrue(response.getUser().getRoles().contains("App_Engineer"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        LoginResponse response = signIn("jturner", "Spade-43");

        assertFalse(response.isSuccess());
        assertEquals("Invalid username or password", response.getError());
    }
}
