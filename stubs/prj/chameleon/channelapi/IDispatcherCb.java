/*
 * Stand-in for the channel framework's result callback (outside code): the framework hands one to
 * each call and the plug-in reports a code and its JSON through it.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
