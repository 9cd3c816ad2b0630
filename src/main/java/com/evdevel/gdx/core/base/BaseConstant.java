/*
 * Mutable static sizes: a 960x540 design resolution and an 800x480 default screen.
 */
package com.evdevel.gdx.core.base;

public class BaseConstant {

    //界面长宽 不等比例绘制
    public static int BASE_WIDTH = 960;

    public static int BASE_HEIGHT = 540;

    //手机长宽 适配
    public static int SCREEN_WIDTH = 800;

    public static int SCREEN_HEIGHT = 480;

}
