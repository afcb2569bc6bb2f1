package com.backend;

import com.d.cv;
import com.d.el;
import com.d.p;
import com.ixsavo.BackendException;
import com.ixsavo.BackendObject;
import com.ixsavo.RemoteService;
import com.ixsavo.ServerCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the app: a stored object of the class "_User" with a username, a password (sent only
 * when signing up) and, once signed up or logged in, a session token. The logged-in user is kept
 * in the app's files, so it is still the current user after a restart.
 */
public class BackendUser extends BackendObject
{
    /**
     * Null is a valid value here (no one logged in), so the flag below tells "not read yet" apart
     * from "no user".
     */
    private static BackendUser currentUser;
    private static boolean currentUserLoaded;

    private String password;
    private String sessionToken;

    public BackendUser()
    {
        super("_User");
    }

    /**
     * The logged-in user, or null.
     */
    public static synchronized BackendUser C()
    {
        if (!currentUserLoaded)
        {
            // The flag is set before the file is read. A missing or unreadable file is then not
            // read again until reloadCurrentUser(). A user built while loading that calls C() gets
            // null back instead of starting a second read.
            currentUserLoaded = true;
            currentUser = loadCurrentUser();
        }
        return currentUser;
    }

    /**
     * Forgets the user held in memory, so the next C() reads it from the app's files again (as
     * at a start of the app).
     */
    public static synchronized void reloadCurrentUser()
    {
        currentUserLoaded = false;
        currentUser = null;
    }

    /**
     * Logs out: the current user and its session are dropped here and on the server.
     */
    public static void E()
    {
        // Read before the clear, because setCurrentUser(null) drops the user from memory and
        // deletes the stored copy.
        BackendUser user = C();
        setCurrentUser(null);
        if (user != null && user.sessionToken != null)
        {
            final JSONObject params = new JSONObject();
            try
            {
                params.put("sessionToken", user.sessionToken);
            }
            catch (JSONException e)
            {
                throw new IllegalArgumentException(e);
            }
            // Local state is already cleared, so a failed server logout does not bring the user
            // back. No callback hears of the failure.
            ServerCommand.inBackground(new Callable() {
                public Object call() throws Exception {
                    return new ServerCommand("logout", params).performAndWait();
                }
            }, null);
        }
    }

    /**
     * A query on the users.
     */
    public static cv J()
    {
        return new cv("_User");
    }

    /**
     * Logs in in the background; the user becomes the current user.
     */
    public static void a(final String username, final String password, p callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                JSONObject params = new JSONObject();
                params.put("username", username);
                params.put("password", password);
                JSONObject result = (JSONObject) new ServerCommand("login", params).performAndWait();
                // fromJSON makes a BackendUser only for className "_User", so the login reply must
                // carry that class or this cast fails.
                BackendUser user = (BackendUser) fromJSON(result);
                // A reply without a token fails here, before the user becomes current.
                user.sessionToken = result.getString("sessionToken");
                setCurrentUser(user);
                return user;
            }
        }, callback);
    }

    public String A()
    {
        return e("username");
    }

    public void a(String username)
    {
        a("username", (Object) username);
    }

    public void t(String password)
    {
        this.password = password;
    }

    public String getSessionToken()
    {
        return sessionToken;
    }

    /**
     * Whether this is the logged-in user with a session.
     */
    public boolean b()
    {
        BackendUser current = C();
        // Users are compared by objectId, so a copy loaded from the file or fetched again counts
        // as the same user.
        return sessionToken != null && current != null && current.j() != null && current.j().equals(j());
    }

    public BackendUser F() throws BackendException
    {
        return (BackendUser) s();
    }

    /**
     * Signs up in the background; the user becomes the current user.
     */
    public void a(el callback)
    {
        ServerCommand.inBackground(new Callable() {
            public Object call() throws Exception {
                o();
                return null;
            }
        }, callback);
    }

    @Override
    protected String saveCommand()
    {
        // A user without an id is signed up rather than created, and is updated once it has one.
        return j() == null ? "signup" : "update";
    }

    @Override
    protected void addSaveParams(JSONObject data) throws JSONException
    {
        // The password goes out only with the signup, never with an update.
        if (j() == null && password != null)
            data.put("password", password);
    }

    @Override
    protected void afterSave(JSONObject result) throws JSONException
    {
        if (result.has("sessionToken"))
        {
            sessionToken = result.getString("sessionToken");
            // Once a session exists, the password is no longer held in memory.
            password = null;
            setCurrentUser(this);
        }
        else if (b())
        {
            // Saving the current user rewrites the stored copy with the new fields. Saving any
            // other user leaves the file alone.
            setCurrentUser(this);
        }
    }

    private static File currentUserFile()
    {
        // Without an app context nothing is stored, and the current user lives only in memory.
        if (RemoteService.getContext() == null)
            return null;
        return new File(RemoteService.getContext().getFilesDir(), "currentUser");
    }

    private static synchronized void setCurrentUser(BackendUser user)
    {
        currentUser = user;
        // Marks the user as loaded, so a later C() cannot replace this user with what the file
        // holds.
        currentUserLoaded = true;
        File file = currentUserFile();
        if (file == null)
            return;
        if (user == null)
        {
            file.delete();
            return;
        }
        try
        {
            JSONObject json = user.toJSON();
            // toJSON() carries no session token, so it is added here. loadCurrentUser() takes it
            // out again before the fields are read.
            json.put("sessionToken", user.sessionToken);
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                out.write(json.toString().getBytes("UTF-8"));
            }
            finally
            {
                out.close();
            }
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        catch (IOException e)
        {
            // A partly written file is deleted so the next start finds no user. The user in memory
            // stays current.
            file.delete();
        }
    }

    private static BackendUser loadCurrentUser()
    {
        File file = currentUserFile();
        if (file == null || !file.exists())
            return null;
        try
        {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file length, and n counts the bytes actually read in
            // case the stream ends early.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            try
            {
                while (n < bytes.length)
                {
                    int r = in.read(bytes, n, bytes.length - n);
                    if (r < 0)
                        break;
                    n += r;
                }
            }
            finally
            {
                in.close();
            }
            JSONObject json = new JSONObject(new String(bytes, 0, n, "UTF-8"));
            String token = json.has("sessionToken") ? json.getString("sessionToken") : null;
            // Removed so that mergeFromServer() does not store the token as a field.
            json.remove("sessionToken");
            BackendUser user = (BackendUser) fromJSON(json);
            user.sessionToken = token;
            return user;
        }
        catch (IOException e)
        {
            // An unreadable file counts as no user. The file itself is left in place.
            return null;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
