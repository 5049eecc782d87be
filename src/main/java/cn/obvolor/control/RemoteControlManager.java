package cn.obvolor.control;

/** Remote control of this terminal by a PC host; the host agent keeps a reference but sends it nothing yet. */
public class RemoteControlManager {
}
