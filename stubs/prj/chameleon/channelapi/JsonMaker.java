/*
 * Stand-in for the channel framework's JSON builder (outside code): the login answer that the game
 * receives, built from the arguments.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
                                               boolean newUser, String others) {
        JSONObject login = new JSONObject();
        try {
            login.put("uid", uid);
            login.put("name", name);
            login.put("session", sessionID);
            login.put("channel", channel);
            login.put("newUser", newUser);
            login.put("others", others);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return login;
    }
}
