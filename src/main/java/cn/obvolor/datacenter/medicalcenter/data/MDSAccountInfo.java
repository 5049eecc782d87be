package cn.obvolor.datacenter.medicalcenter.data;

/**
 * The meeting account in use: its number (nube), the platform's access token and the shown name.
 * All empty while no account is logged in.
 */
public class MDSAccountInfo {
	public String nube = "";
	public String accessToken = "";
	public String nickName = "";

	public String getNube() {
		return nube;
	}
}
