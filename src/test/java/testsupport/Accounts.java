package testsupport;

import static org.junit.Assert.assertEquals;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Signs a user up through the app's own user proxy against the stand-in server (after logging out
 * whoever an earlier test left logged in); the new user is then the logged-in user. Saves objects
 * the same way.
 */
public final class Accounts
{
    private Accounts()
    {
    }

    public static JFUser signUp(Class userType, String username)
    {
        // a new user object (the app's scratch user is one object a type for the whole run)
        JFUserProxy.logout();
        JFUserProxy user = (JFUserProxy) JFUserFactory.getInstance().createScratchObject(userType);
        // The new user starts with the app's default credit.
        user.put(JFUser.Props.RemainingCredit.toString(), JFUserFactory.default_grant_credit);
        user.setUsername(username);
        user.setPassword("secret");
        succeeds("sign-up of " + username, user::signUpInBackground);
        JFUserFactory.getInstance().resetCurrentLoginUser();
        return user;
    }

    /** Saves an object through the app's model and waits for its success. */
    public static void save(JFObject obj)
    {
        succeeds("save", obj::saveInBackground);
    }

    /**
     * The callback stores TRUE on success, or the exception itself on an error. Any answer ends
     * the wait, and the assertion then shows the exception when it was an error.
     */
    private static void succeeds(String what, Consumer<JFCallback> call)
    {
        final AtomicReference<Object> box = new AtomicReference<Object>();
        call.accept(new JFCallback() {
            public void onSuccess() { box.set(Boolean.TRUE); }
            public void onUserError(JFUserException e) { box.set(e); }
            public void onServerError(JFIOException e) { box.set(e); }
        });
        Wait.until(what, () -> box.get() != null);
        assertEquals(Boolean.TRUE, box.get());
    }
}
