package com.jrummyapps.android.animatedsvgview;

public final class R {
  public static final class styleable {
    public static final int[] AnimatedSvgView = { 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017 };
    public static final int AnimatedSvgView_animatedSvgFillColors = 9;
    public static final int AnimatedSvgView_animatedSvgFillStart = 4;
    public static final int AnimatedSvgView_animatedSvgFillTime = 5;
    public static final int AnimatedSvgView_animatedSvgGlyphStrings = 6;
    public static final int AnimatedSvgView_animatedSvgImageSizeX = 0;
    public static final int AnimatedSvgView_animatedSvgImageSizeY = 1;
    public static final int AnimatedSvgView_animatedSvgTraceColors = 7;
    public static final int AnimatedSvgView_animatedSvgTraceResidueColors = 8;
    public static final int AnimatedSvgView_animatedSvgTraceTime = 2;
    public static final int AnimatedSvgView_animatedSvgTraceTimePerGlyph = 3;
  }
  public static final class attr {
    public static final int animatedSvgFillColors = 2130772017;
    public static final int animatedSvgFillStart = 2130772012;
    public static final int animatedSvgFillTime = 2130772013;
    public static final int animatedSvgGlyphStrings = 2130772014;
    public static final int animatedSvgImageSizeX = 2130772008;
    public static final int animatedSvgImageSizeY = 2130772009;
    public static final int animatedSvgTraceColors = 2130772015;
    public static final int animatedSvgTraceResidueColors = 2130772016;
    public static final int animatedSvgTraceTime = 2130772010;
    public static final int animatedSvgTraceTimePerGlyph = 2130772011;
  }
}
