// Stand-in for JPush's CmdMessage (cn.jpush).
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
