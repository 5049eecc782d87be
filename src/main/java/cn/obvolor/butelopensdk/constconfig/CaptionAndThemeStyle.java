package cn.obvolor.butelopensdk.constconfig;

/** A caption or theme pushed by the host, with its look. */
public class CaptionAndThemeStyle {
    public int state;
    public String content;
    public int size;
    public String color;
    public int align;
    public double bottomMargin;
    public int speed;
    public String bgcolor;
    public double bgopacity;
}
