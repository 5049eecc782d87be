package cn.obvolor.butelopensdk.constconfig;

/** One view of a host layout. */
public class ViewInfo {
    public int id;
    public String nube;
    public String name;
    public int type;
}
