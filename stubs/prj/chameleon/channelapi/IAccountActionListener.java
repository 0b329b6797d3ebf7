/*
 * Stand-in for the channel framework's account listener (outside code): the game hands it in at
 * login and hears of logouts that the channel SDK starts by itself.
 */
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
