package standin.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An account of the server stand-in ({@link CloudServer}): what the app sent at sign-up and since.
 */
public class Account {
    public final long id;
    public final String email;
    /** The password as the app sends it (its MD5 text). */
    public String password;
    public boolean verified;
    /** The profile in the fields of the app's UserInfoModel. */
    public final JsonObject profile = new JsonObject();
    /** Sent to the app at sign-up (RIP-AS-TM-TOKEN); the app polls auth/verify/mail/md5(e-mail:tmToken). */
    public String tmToken;
    /** The secret of the verification link in the sign-up mail. */
    public String confirmCode;
    /** The forgot-password code last mailed, or null. */
    public String resetCode;
    /** Third-party sign-ins bound to this account: method ("Facebook") to the provider's user id. */
    public final Map<String, String> thirdParty = new ConcurrentHashMap<>();
    /** Invitations to share the inviter's devices, by invitation id. */
    public final Map<Long, Invitation> invitations = new ConcurrentHashMap<>();
    /**
     * What the push service would deliver to this account's phone, as MyJpushReceiver reads its extra JSON:
     * {"alert": text, "extras": {"typeId", "fId", "hostUserId", "sendTime"}}.
     */
    public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();

    public Account(long id, String email, String password) {
        this.id = id;
        this.email = email;
        this.password = password;
        profile.addProperty("userId", id);
        profile.addProperty("email", email);
    }

    /** An invitation from the account {@link #from}: answer 0 while open, then InvitedBean's type (2 accepted, 3 rejected). */
    public static class Invitation {
        public final long id;
        public final long from;
        public volatile int answer;

        public Invitation(long id, long from) {
            this.id = id;
            this.from = from;
        }
    }
}
